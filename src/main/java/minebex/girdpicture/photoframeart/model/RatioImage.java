/*
 * Immutable aspect-ratio entry: rX by rY (for example 4 and 3 for a 4:3 shape) plus a display
 * name. All are set only in the constructor.
 */
package minebex.girdpicture.photoframeart.model;

public class RatioImage {
    private int rX;
    private int rY;
    private String name;

    public RatioImage(int rX, int rY, String name) {
        this.rX = rX;
        this.rY = rY;
        this.name = name;
    }

    public int getrX() {
        return rX;
    }

    public int getrY() {
        return rY;
    }

    public String getName() {
        return name;
    }
}
