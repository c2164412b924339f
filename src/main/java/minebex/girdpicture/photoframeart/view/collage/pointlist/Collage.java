package minebex.girdpicture.photoframeart.view.collage.pointlist;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.R;

/**
 * The collage layouts for 1 to 9 photos. Every photo count has the same layouts, in the same
 * order, whatever the size they are made for, so a layout index stays valid across ratios.
 */
public class Collage {

    /**
     * collageIconArray[count] holds one icon per layout for count photos, in layout order; there
     * is no layout for no photo.
     */
    public static int[][] collageIconArray = {
            {},
            {R.mipmap.collage_1_0, R.mipmap.collage_1_1, R.mipmap.collage_1_2},
            {R.mipmap.collage_2_0, R.mipmap.collage_2_1, R.mipmap.collage_2_2, R.mipmap.collage_2_3,
                    R.mipmap.collage_2_4},
            {R.mipmap.collage_3_0, R.mipmap.collage_3_1, R.mipmap.collage_3_2, R.mipmap.collage_3_3,
                    R.mipmap.collage_3_4},
            {R.mipmap.collage_4_0, R.mipmap.collage_4_1, R.mipmap.collage_4_2, R.mipmap.collage_4_3,
                    R.mipmap.collage_4_4},
            {R.mipmap.collage_5_0, R.mipmap.collage_5_1, R.mipmap.collage_5_2, R.mipmap.collage_5_3},
            {R.mipmap.collage_6_0, R.mipmap.collage_6_1, R.mipmap.collage_6_2},
            {R.mipmap.collage_7_0, R.mipmap.collage_7_1, R.mipmap.collage_7_2},
            {R.mipmap.collage_8_0, R.mipmap.collage_8_1, R.mipmap.collage_8_2},
            {R.mipmap.collage_9_0, R.mipmap.collage_9_1, R.mipmap.collage_9_2}
    };

    private static final float THIRD = 1f / 3f;

    /**
     * The layouts for the photo count given to CreateCollage.
     */
    public List<CollageLayout> collageLayoutList = new ArrayList<>();

    private final float width;
    private final float height;

    private Collage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Builds the layouts for size photos (1 to 9) inside a width x height area; any other size
     * gives an empty list. In scrapbook mode the cells are the photos' starting places.
     */
    public static Collage CreateCollage(int size, int width, int height, boolean isScrapBook) {
        Collage collage = new Collage(width, height);
        switch (size) {
            case 1:
                collage.add(collage.rect(0, 0, 1, 1));
                collage.add(collage.rect(0, 0, 1, 1)).maskPairList.add(new MaskPair(0, R.mipmap.ahihi_mask_heart));
                collage.add(collage.rect(0, 0, 1, 1)).maskPairList.add(new MaskPair(0, R.mipmap.ahihi_mask_circle));
                break;
            case 2:
                collage.add(collage.rows(2));
                collage.add(collage.columns(2));
                collage.add(collage.poly(0, 0, 0.6f, 0, 0.4f, 1, 0, 1), collage.poly(0.6f, 0, 1, 0, 1, 1, 0.4f, 1));
                collage.add(collage.rect(0, 0, 2 * THIRD, 1), collage.rect(2 * THIRD, 0, 1, 1));
                // A photo framed inside a second one that runs to the edges.
                CollageLayout inset = collage.add(collage.rect(0, 0, 1, 1), collage.rect(0.25f, 0.25f, 0.75f, 0.75f));
                inset.clearIndex = 1;
                inset.exceptionIndexArray = new int[][]{{0, 1, 2, 3}, null};
                break;
            case 3:
                collage.add(collage.rows(3));
                collage.add(collage.columns(3));
                collage.add(collage.columns(1, 2));
                collage.add(collage.rows(1, 2));
                // Two halves with a round photo over their middle.
                collage.add(collage.concat(collage.rows(2), collage.regular(0.22f, 24, 0))).clearIndex = 2;
                break;
            case 4:
                collage.add(collage.rows(2, 2));
                collage.add(collage.rows(1, 3));
                collage.add(collage.columns(1, 3));
                collage.add(collage.poly(0, 0, 1, 0, 0.5f, 0.5f), collage.poly(1, 0, 1, 1, 0.5f, 0.5f),
                        collage.poly(1, 1, 0, 1, 0.5f, 0.5f), collage.poly(0, 1, 0, 0, 0.5f, 0.5f));
                CollageLayout masked = collage.add(collage.rows(2, 2));
                masked.maskPairList.add(new MaskPair(0, R.mipmap.ahihi_mask_circle));
                masked.maskPairList.add(new MaskPair(1, R.mipmap.ahihi_mask_heart));
                masked.maskPairList.add(new MaskPair(2, R.mipmap.ahihi_mask_hexagon));
                masked.maskPairList.add(new MaskPair(3, R.mipmap.ahihi_mask_diamond));
                break;
            case 5:
                collage.add(collage.rows(2, 3));
                collage.add(collage.rows(3, 2));
                collage.add(collage.columns(2, 3));
                // Four quarters with a diamond photo over their meeting point.
                collage.add(collage.concat(collage.rows(2, 2), collage.regular(0.25f, 4, -90))).clearIndex = 4;
                break;
            case 6:
                collage.add(collage.rows(3, 3));
                collage.add(collage.rows(2, 2, 2));
                collage.add(collage.rect(0, 0, 2 * THIRD, 2 * THIRD), collage.rect(2 * THIRD, 0, 1, THIRD),
                        collage.rect(2 * THIRD, THIRD, 1, 2 * THIRD), collage.rect(0, 2 * THIRD, THIRD, 1),
                        collage.rect(THIRD, 2 * THIRD, 2 * THIRD, 1), collage.rect(2 * THIRD, 2 * THIRD, 1, 1));
                break;
            case 7:
                collage.add(collage.rows(3, 1, 3));
                collage.add(collage.concat(new PointF[][]{collage.rect(0, 0, 0.5f, 1)},
                        collage.rowsIn(0.5f, 0, 1, 1, 2, 2, 2)));
                collage.add(collage.rows(2, 3, 2));
                break;
            case 8:
                collage.add(collage.rows(4, 4));
                collage.add(collage.rows(2, 2, 2, 2));
                collage.add(collage.rows(3, 2, 3));
                break;
            case 9:
                collage.add(collage.rows(3, 3, 3));
                collage.add(collage.rows(4, 1, 4));
                collage.add(collage.columns(4, 1, 4));
                break;
            default:
                break;
        }
        return collage;
    }

    private CollageLayout add(PointF[]... shapes) {
        CollageLayout layout = new CollageLayout(new ArrayList<>(Arrays.asList(shapes)));
        collageLayoutList.add(layout);
        return layout;
    }

    private PointF[][] concat(PointF[][] first, PointF[]... more) {
        PointF[][] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /**
     * A rectangle given in fractions of the area, clockwise from its top left corner.
     */
    private PointF[] rect(float left, float top, float right, float bottom) {
        return poly(left, top, right, top, right, bottom, left, bottom);
    }

    /**
     * A polygon from x, y pairs given in fractions of the area.
     */
    private PointF[] poly(float... xy) {
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(xy[2 * i] * width, xy[2 * i + 1] * height);
        }
        return points;
    }

    /**
     * A regular polygon at the centre of the area; radius is a fraction of the shorter side and
     * startDegrees the direction of the first corner.
     */
    private PointF[] regular(float radius, int corners, float startDegrees) {
        float r = radius * Math.min(width, height);
        PointF[] points = new PointF[corners];
        for (int i = 0; i < corners; i++) {
            double angle = Math.toRadians(startDegrees + 360.0 * i / corners);
            points[i] = new PointF(width / 2f + (float) (r * Math.cos(angle)), height / 2f + (float) (r * Math.sin(angle)));
        }
        return points;
    }

    /**
     * Rows of equal height over the whole area; row i is split into counts[i] equal cells.
     */
    private PointF[][] rows(int... counts) {
        return rowsIn(0, 0, 1, 1, counts);
    }

    private PointF[][] rowsIn(float left, float top, float right, float bottom, int... counts) {
        List<PointF[]> cells = new ArrayList<>();
        float rowHeight = (bottom - top) / counts.length;
        for (int row = 0; row < counts.length; row++) {
            float cellWidth = (right - left) / counts[row];
            for (int i = 0; i < counts[row]; i++) {
                cells.add(rect(left + i * cellWidth, top + row * rowHeight,
                        left + (i + 1) * cellWidth, top + (row + 1) * rowHeight));
            }
        }
        return cells.toArray(new PointF[0][]);
    }

    /**
     * Columns of equal width over the whole area; column i is split into counts[i] equal cells.
     */
    private PointF[][] columns(int... counts) {
        List<PointF[]> cells = new ArrayList<>();
        float columnWidth = 1f / counts.length;
        for (int column = 0; column < counts.length; column++) {
            float cellHeight = 1f / counts[column];
            for (int i = 0; i < counts[column]; i++) {
                cells.add(rect(column * columnWidth, i * cellHeight, (column + 1) * columnWidth, (i + 1) * cellHeight));
            }
        }
        return cells.toArray(new PointF[0][]);
    }
}
