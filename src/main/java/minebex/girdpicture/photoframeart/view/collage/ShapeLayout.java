package minebex.girdpicture.photoframeart.view.collage;

/**
 * The shapes of one collage layout, one per photo, with the index of the shape that clears a gap
 * around itself when drawn.
 */
public class ShapeLayout {

    public Shape[] shapeArr;

    private int clearIndex = -1;

    public ShapeLayout(Shape[] shapeArr) {
        this.shapeArr = shapeArr;
    }

    /**
     * Returns the index of the clear shape, or -1 when the layout has none.
     */
    public int getClearIndex() {
        return clearIndex;
    }

    public void setClearIndex(int clearIndex) {
        this.clearIndex = clearIndex;
    }
}
