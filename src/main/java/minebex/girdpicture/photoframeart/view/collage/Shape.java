package minebex.girdpicture.photoframeart.view.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;

/**
 * One photo of a collage: a polygon cell in view coordinates that shows its photo through
 * bitmapMatrix, clipped to the polygon after padding and corner rounding, or to a mask image.
 * In scrapbook mode the photo is drawn freely with bitmapMatrix and an optional nine-patch frame.
 */
public class Shape {

    public static final int SCALE_INSIDE = 0;
    public static final int SCALE_FILL = 1;
    public static final int ROTATE_RIGHT = 2;
    public static final int ROTATE_LEFT = 3;
    public static final int FLIP_HORIZONTAL = 4;
    public static final int FLIP_VERTICAL = 5;

    /**
     * Share of its cell a scrapbook photo takes at first.
     */
    private static final float SCRAPBOOK_FILL = 0.8f;

    /**
     * The visible cell (padded and rounded), for hit tests.
     */
    public Region region = new Region();

    /**
     * Bounds of the padded polygon.
     */
    public RectF bounds = new RectF();

    /**
     * Maps the photo's pixels to view coordinates.
     */
    public Matrix bitmapMatrix = new Matrix();

    private PointF[] points;
    private int[] exceptionIndex;
    private final RectF cellBounds = new RectF();
    private final Path path = new Path();
    private final Path clearPath = new Path();
    private final Path photoArea = new Path();
    private float padding;
    private CornerPathEffect cornerPathEffect;

    private Bitmap bitmap;
    private BitmapShader bitmapShader;
    private Bitmap maskBitmap;
    private final RectF maskRect = new RectF();
    private boolean fitInside;

    private boolean isScrapBook;
    private NinePatchDrawable npd;
    private Bitmap btmDelete;
    private Bitmap btmScale;
    private final float handleRadius;
    private float scrapBookScale = 1f;

    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A cell without a mask. points are relative to the drawing area, which starts at offsetX,
     * offsetY in the view; exceptionIndex lists the edges the padding leaves in place (edge i runs
     * from point i to point i + 1), or is null. index and isDelete (rebuilt after a photo was
     * removed) do not change the shape; btmDelete and btmScale are the scrapbook handles, drawn as
     * circles of screenWidth / 30 when null.
     */
    public Shape(PointF[] points, Bitmap bitmap, int[] exceptionIndex, int offsetX, int offsetY,
                 boolean isScrapBook, int index, boolean isDelete, Bitmap btmDelete, Bitmap btmScale,
                 int screenWidth) {
        this(points, bitmap, exceptionIndex, offsetX, offsetY, null, isScrapBook, index, isDelete,
                btmDelete, btmScale, screenWidth);
    }

    /**
     * A cell whose photo is clipped by maskBitmap (alpha only), fitted into the padded bounds.
     * A null maskBitmap gives a plain polygon cell.
     */
    public Shape(PointF[] points, Bitmap bitmap, int[] exceptionIndex, int offsetX, int offsetY,
                 Bitmap maskBitmap, boolean isScrapBook, int index, boolean isDelete, Bitmap btmDelete,
                 Bitmap btmScale, int screenWidth) {
        this.bitmap = bitmap;
        this.maskBitmap = maskBitmap;
        this.isScrapBook = isScrapBook;
        this.btmDelete = btmDelete;
        this.btmScale = btmScale;
        handleRadius = screenWidth / 30f;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Math.max(2f, screenWidth / 360f));
        outlinePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.parseColor("#ff6d00"));
        setPoints(points, exceptionIndex, offsetX, offsetY);
        resetMatrix(isScrapBook);
    }

    /**
     * Prepares scrapbook drawing; npd, when not null, frames the photo.
     */
    public void initScrapBook(NinePatchDrawable npd) {
        this.npd = npd;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Shows a new photo, placed as a scrapbook photo or filling the cell.
     */
    public void setBitmap(Bitmap bitmap, boolean isScrapBook) {
        this.bitmap = bitmap;
        bitmapShader = null;
        fitInside = false;
        resetMatrix(isScrapBook);
    }

    /**
     * Moves the cell to a new polygon (a layout for another ratio). A null exceptionIndex keeps
     * the current one. Padding and corner radius are kept, and the photo is fitted again, keeping
     * its rotation and flips. index, width and height do not change the shape.
     */
    public void changeRatio(PointF[] points, int[] exceptionIndex, int offsetX, int offsetY,
                            boolean isScrapBook, int index, int width, int height) {
        this.isScrapBook = isScrapBook;
        setPoints(points, exceptionIndex != null ? exceptionIndex : this.exceptionIndex, offsetX, offsetY);
        if (bitmap == null) {
            return;
        }
        if (isScrapBook) {
            resetMatrix(true);
        } else {
            fitBitmap(fitInside);
        }
    }

    public void setRadius(CornerPathEffect cornerPathEffect) {
        this.cornerPathEffect = cornerPathEffect;
        updatePaths();
    }

    /**
     * Moves every edge of the polygon in by distance, except the exception edges. The distance is
     * kept below smallestDistance so the polygon cannot turn inside out; width and height are not
     * needed.
     */
    public void scalePath(float distance, int width, int height) {
        padding = Math.min(distance, smallestDistance() * 0.9f);
        updatePaths();
    }

    /**
     * The shortest distance from the centre of the polygon (the mean of its points) to the line
     * of one of its edges.
     */
    public float smallestDistance() {
        float cx = 0;
        float cy = 0;
        for (PointF p : points) {
            cx += p.x;
            cy += p.y;
        }
        cx /= points.length;
        cy /= points.length;
        float smallest = Float.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            PointF a = points[i];
            PointF b = points[(i + 1) % points.length];
            float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
            if (length > 0) {
                float distance = Math.abs((b.x - a.x) * (a.y - cy) - (a.x - cx) * (b.y - a.y)) / length;
                smallest = Math.min(smallest, distance);
            }
        }
        return smallest;
    }

    /**
     * Draws the photo clipped to the cell. With isClear the cell first erases everything drawn
     * under it within the padding distance around it, in the layer saveLayerId the shapes are
     * drawn into, so the background shows as a gap.
     */
    public void drawShape(Canvas canvas, int width, int height, int saveLayerId, boolean isClear) {
        if (isClear) {
            canvas.drawPath(clearPath, clearPaint);
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            int count = canvas.saveLayer(maskRect, null);
            canvas.drawBitmap(maskBitmap, null, maskRect, maskPaint);
            canvas.drawBitmap(bitmap, bitmapMatrix, srcInPaint);
            canvas.restoreToCount(count);
            return;
        }
        if (bitmapShader == null) {
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            photoPaint.setShader(bitmapShader);
        }
        bitmapShader.setLocalMatrix(bitmapMatrix);
        // Only where the photo is: the clamped shader would smear its edge pixels elsewhere.
        photoArea.reset();
        photoArea.addRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW);
        photoArea.transform(bitmapMatrix);
        photoArea.op(path, Path.Op.INTERSECT);
        canvas.drawPath(photoArea, photoPaint);
    }

    /**
     * Draws the scrapbook photo with its frame, and when selected an outline with the delete
     * handle at its first corner and the scale handle at the opposite one.
     */
    public void drawShapeForScrapBook(Canvas canvas, int width, int height, boolean isSelected) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (npd != null) {
            Rect framePadding = new Rect();
            npd.getPadding(framePadding);
            npd.setBounds(-framePadding.left, -framePadding.top,
                    bitmap.getWidth() + framePadding.right, bitmap.getHeight() + framePadding.bottom);
            canvas.save();
            canvas.concat(bitmapMatrix);
            npd.draw(canvas);
            canvas.restore();
        }
        canvas.drawBitmap(bitmap, bitmapMatrix, photoPaint);
        if (isSelected) {
            float[] corners = getMappedCorners();
            Path outline = new Path();
            outline.moveTo(corners[0], corners[1]);
            for (int i = 2; i < corners.length; i += 2) {
                outline.lineTo(corners[i], corners[i + 1]);
            }
            outline.close();
            canvas.drawPath(outline, outlinePaint);
            drawHandle(canvas, btmDelete, corners[0], corners[1]);
            drawHandle(canvas, btmScale, corners[4], corners[5]);
        }
    }

    /**
     * Whether (x, y) is on the scrapbook photo.
     */
    public boolean isScrapBookSelected(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        if (!bitmapMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * Whether (x, y) is on the scale handle of the scrapbook photo.
     */
    public boolean isInCircle(float x, float y) {
        float[] corners = getMappedCorners();
        return corners != null && isNear(x, y, corners[4], corners[5], btmScale);
    }

    /**
     * Whether (x, y) is on the delete handle of the scrapbook photo.
     */
    public boolean isOnCross(float x, float y) {
        float[] corners = getMappedCorners();
        return corners != null && isNear(x, y, corners[0], corners[1], btmDelete);
    }

    /**
     * The photo's centre in view coordinates, or null without a photo.
     */
    public float[] getMappedCenter() {
        if (bitmap == null) {
            return null;
        }
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        bitmapMatrix.mapPoints(center);
        return center;
    }

    /**
     * The scrapbook photo's scale relative to where it started.
     */
    public float getScale() {
        return currentScale() / scrapBookScale;
    }

    public void bitmapMatrixGetValues(float[] values) {
        bitmapMatrix.getValues(values);
    }

    public void bitmapMatrixTranslate(float dx, float dy) {
        bitmapMatrix.postTranslate(dx, dy);
    }

    public void bitmapMatrixScale(float sx, float sy, float px, float py) {
        bitmapMatrix.postScale(sx, sy, px, py);
    }

    /**
     * Scales the scrapbook photo about its centre.
     */
    public void bitmapMatrixScaleScrapBook(float sx, float sy) {
        float[] center = getMappedCenter();
        if (center != null) {
            bitmapMatrix.postScale(sx, sy, center[0], center[1]);
        }
    }

    /**
     * Rotates the photo clockwise by degrees, about its own centre in scrapbook mode and about
     * the centre of the cell otherwise.
     */
    public void bitmapMatrixRotate(float degrees) {
        float[] center = isScrapBook ? getMappedCenter() : null;
        if (center != null) {
            bitmapMatrix.postRotate(degrees, center[0], center[1]);
        } else {
            bitmapMatrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
        }
    }

    /**
     * 0 fits the whole photo inside the cell, 1 fills the cell, 2 rotates right and 3 left by a
     * quarter turn (the photo is then fitted again the same way), 4 flips horizontally and 5
     * vertically.
     */
    public void setScaleMatrix(int direction) {
        if (bitmap == null) {
            return;
        }
        switch (direction) {
            case SCALE_INSIDE:
                fitInside = true;
                fitBitmap(true);
                break;
            case SCALE_FILL:
                fitInside = false;
                fitBitmap(false);
                break;
            case ROTATE_RIGHT:
            case ROTATE_LEFT:
                float[] center = getMappedCenter();
                bitmapMatrix.postRotate(direction == ROTATE_RIGHT ? 90 : -90, center[0], center[1]);
                fitBitmap(fitInside);
                break;
            case FLIP_HORIZONTAL:
            case FLIP_VERTICAL:
                float[] mirror = getMappedCenter();
                bitmapMatrix.postScale(direction == FLIP_HORIZONTAL ? -1 : 1,
                        direction == FLIP_VERTICAL ? -1 : 1, mirror[0], mirror[1]);
                break;
            default:
                break;
        }
    }

    private void setPoints(PointF[] points, int[] exceptionIndex, int offsetX, int offsetY) {
        this.points = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            this.points[i] = new PointF(points[i].x + offsetX, points[i].y + offsetY);
        }
        this.exceptionIndex = exceptionIndex;
        Path cell = new Path();
        addPolygon(cell, this.points);
        cell.computeBounds(cellBounds, true);
        updatePaths();
    }

    /**
     * Rebuilds the padded, rounded cell, the wider outline the clear flag erases, bounds, region
     * and the mask's place.
     */
    private void updatePaths() {
        Path inner = new Path();
        addPolygon(inner, offsetPolygon(points, padding, exceptionIndex));
        inner.computeBounds(bounds, true);
        round(inner, path);
        Path outer = new Path();
        addPolygon(outer, offsetPolygon(points, -padding, exceptionIndex));
        round(outer, clearPath);
        Region clip = new Region((int) Math.floor(bounds.left) - 1, (int) Math.floor(bounds.top) - 1,
                (int) Math.ceil(bounds.right) + 1, (int) Math.ceil(bounds.bottom) + 1);
        region.setPath(path, clip);
        if (maskBitmap != null) {
            float scale = Math.min(bounds.width() / maskBitmap.getWidth(), bounds.height() / maskBitmap.getHeight());
            float halfWidth = maskBitmap.getWidth() * scale / 2f;
            float halfHeight = maskBitmap.getHeight() * scale / 2f;
            maskRect.set(bounds.centerX() - halfWidth, bounds.centerY() - halfHeight,
                    bounds.centerX() + halfWidth, bounds.centerY() + halfHeight);
        }
    }

    private void round(Path source, Path target) {
        target.reset();
        if (cornerPathEffect == null) {
            target.set(source);
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(cornerPathEffect);
        paint.getFillPath(source, target);
    }

    private static void addPolygon(Path target, PointF[] polygon) {
        target.moveTo(polygon[0].x, polygon[0].y);
        for (int i = 1; i < polygon.length; i++) {
            target.lineTo(polygon[i].x, polygon[i].y);
        }
        target.close();
    }

    /**
     * Moves each edge along its inward normal by distance (outwards when negative), the exception
     * edges not at all, and joins neighbouring edges where their lines meet.
     */
    private static PointF[] offsetPolygon(PointF[] polygon, float distance, int[] exceptions) {
        int n = polygon.length;
        float area = 0;
        for (int i = 0; i < n; i++) {
            PointF a = polygon[i];
            PointF b = polygon[(i + 1) % n];
            area += a.x * b.y - b.x * a.y;
        }
        float side = area >= 0 ? 1 : -1;
        float[] nx = new float[n];
        float[] ny = new float[n];
        float[] d = new float[n];
        for (int i = 0; i < n; i++) {
            PointF a = polygon[i];
            PointF b = polygon[(i + 1) % n];
            float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
            if (length > 0) {
                nx[i] = -(b.y - a.y) / length * side;
                ny[i] = (b.x - a.x) / length * side;
            }
            d[i] = isException(exceptions, i) ? 0 : distance;
        }
        PointF[] result = new PointF[n];
        for (int i = 0; i < n; i++) {
            int previous = (i + n - 1) % n;
            PointF p = polygon[i];
            PointF before = polygon[previous];
            PointF after = polygon[(i + 1) % n];
            // Line of the previous edge: a1 + t * e1; line of this edge: a2 + s * e2.
            float a1x = before.x + nx[previous] * d[previous];
            float a1y = before.y + ny[previous] * d[previous];
            float e1x = p.x - before.x;
            float e1y = p.y - before.y;
            float a2x = p.x + nx[i] * d[i];
            float a2y = p.y + ny[i] * d[i];
            float e2x = after.x - p.x;
            float e2y = after.y - p.y;
            float cross = e1x * e2y - e1y * e2x;
            if (Math.abs(cross) < 1e-6f * (Math.abs(e1x) + Math.abs(e1y)) * (Math.abs(e2x) + Math.abs(e2y))) {
                result[i] = new PointF(a2x, a2y);
            } else {
                float t = ((a2x - a1x) * e2y - (a2y - a1y) * e2x) / cross;
                result[i] = new PointF(a1x + t * e1x, a1y + t * e1y);
            }
        }
        return result;
    }

    private static boolean isException(int[] exceptions, int edge) {
        if (exceptions != null) {
            for (int e : exceptions) {
                if (e == edge) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the photo over: a scrapbook photo fits inside most of its cell, a collage photo
     * fills the cell (centre crop).
     */
    private void resetMatrix(boolean asScrapBook) {
        bitmapMatrix.reset();
        if (bitmap == null) {
            return;
        }
        if (asScrapBook) {
            float scale = SCRAPBOOK_FILL * Math.min(cellBounds.width() / bitmap.getWidth(),
                    cellBounds.height() / bitmap.getHeight());
            bitmapMatrix.postScale(scale, scale);
            bitmapMatrix.postTranslate(cellBounds.centerX() - bitmap.getWidth() * scale / 2f,
                    cellBounds.centerY() - bitmap.getHeight() * scale / 2f);
            scrapBookScale = scale;
        } else {
            fitBitmap(false);
        }
    }

    /**
     * Scales and centres the photo, as currently turned, to fit inside the visible cell or to
     * fill the whole cell before padding, so it still covers when the padding changes.
     */
    private void fitBitmap(boolean inside) {
        RectF target = inside ? bounds : cellBounds;
        RectF mapped = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapMatrix.mapRect(mapped);
        if (mapped.width() <= 0 || mapped.height() <= 0) {
            return;
        }
        float scaleX = target.width() / mapped.width();
        float scaleY = target.height() / mapped.height();
        float scale = inside ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        bitmapMatrix.postScale(scale, scale, mapped.centerX(), mapped.centerY());
        bitmapMatrix.postTranslate(target.centerX() - mapped.centerX(), target.centerY() - mapped.centerY());
    }

    private float currentScale() {
        float[] values = new float[9];
        bitmapMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The photo's corners in view coordinates, clockwise from its top left, or null without a
     * photo.
     */
    private float[] getMappedCorners() {
        if (bitmap == null) {
            return null;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        bitmapMatrix.mapPoints(corners);
        return corners;
    }

    private boolean isNear(float x, float y, float cx, float cy, Bitmap handle) {
        float radius = handle != null ? Math.max(handle.getWidth(), handle.getHeight()) / 2f : handleRadius;
        return Math.hypot(x - cx, y - cy) <= radius;
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float cx, float cy) {
        if (handle != null && !handle.isRecycled()) {
            canvas.drawBitmap(handle, cx - handle.getWidth() / 2f, cy - handle.getHeight() / 2f, null);
        } else {
            canvas.drawCircle(cx, cy, handleRadius, handlePaint);
        }
    }
}
