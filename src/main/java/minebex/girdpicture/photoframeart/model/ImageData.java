package minebex.girdpicture.photoframeart.model;

/**
 * A photo of the device's albums; imageCount is how often it is in the collage selection.
 */
public class ImageData {
    public String folderName;
    public String imagePath;
    public int imageCount = 0;
}
