package minebex.girdpicture.photoframeart.view.collage.pointlist;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout of a collage: a polygon per photo, in the coordinates of the area it was made for,
 * with the masks and the clear cell of the layout.
 */
public class CollageLayout {

    /**
     * One polygon per photo; shape i holds photo i.
     */
    public List<PointF[]> shapeList;

    /**
     * The cells whose photo is clipped by a mask; empty when the layout has none.
     */
    public List<MaskPair> maskPairList = new ArrayList<>();

    int clearIndex = -1;
    int[][] exceptionIndexArray;

    public CollageLayout(List<PointF[]> shapeList) {
        this.shapeList = shapeList;
    }

    /**
     * Returns the edges of polygon index that the padding leaves in place (edge i runs from point
     * i to point i + 1), or null when every edge moves in.
     */
    public int[] getexceptionIndex(int index) {
        if (exceptionIndexArray == null || index < 0 || index >= exceptionIndexArray.length) {
            return null;
        }
        return exceptionIndexArray[index];
    }

    /**
     * Returns the index of the cell that lies over the others and clears a gap around itself, or
     * -1 when there is none.
     */
    public int getClearIndex() {
        return clearIndex;
    }
}
