package minebex.girdpicture.photoframeart.view.collage.pointlist;

/**
 * Clips the photo of one cell of a layout by a mask shape.
 */
public class MaskPair {

    /**
     * Position of the cell in its layout's shape list.
     */
    public int index;

    /**
     * Mipmap resource id of the mask, one of the ahihi_mask_* images.
     */
    public int id;

    public MaskPair(int index, int id) {
        this.index = index;
        this.id = id;
    }
}
