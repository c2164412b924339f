/*
 * Draws several photos as a grid collage or a free-form scrapbook over a pattern, blurred or
 * cascaded background, and lets the user select, drag, scale, rotate, swap, replace and delete
 * them by touch. Collage supplies every layout variant for the photo count; each becomes a
 * ShapeLayout of Shape objects, currentCollageIndex picks the one drawn and edited, and shapeIndex
 * marks the selected shape in it. Touch events pass through the scale, tap and (scrapbook only)
 * rotation detectors before onTouchEvent's own drag handling, and selection changes are reported
 * through OnDoubleTapInShape. Corner radius and spacing are kept in fields and re-applied when the
 * layout or aspect ratio changes. saveBitmap renders the current layout offscreen, shifted to the
 * bitmap origin.
 */
package minebex.girdpicture.photoframeart.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import com.garbevio.huy.utils.ConvertUtil;

import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.view.collage.pointlist.Collage;
import minebex.girdpicture.photoframeart.view.collage.pointlist.MaskPair;

/**
 * Methods index shapeLayoutList and the current layout's shapeArr directly, so at least one layout
 * must exist, and shapeIndex, when not -1, must be within the current shape array.
 */
public class CollageView extends View {

    /**
     * Values for backgroundMode, read by onDraw and saveBitmap: pattern fills the drawing area
     * with patternPaint, blur stretches the cropped blurBitmap over it, and cascade draws the blur
     * plus cascadeNumber shrinking copies on top of it.
     */
    public static final int BACKGROUND_PATTERN = 0;

    public static final int BACKGROUND_BLUR = 1;

    public static final int BACKGROUND_CASCADE = 2;

    /**
     * Passed as patternIndex to setPatternPaint to drop the shader and return the pattern paint to
     * plain white.
     */
    public static final int PATTERN_SENTINEL = -1;
    static final float RATIO_CONSTANT = 1.25f;
    private static final int INVALID_POINTER_ID = 1;
    private static final int UPPER_SIZE_LIMIT = 2048;
    /**
     * Background image for blur and cascade modes; only its blurRectSrc crop is drawn, and a null
     * or recycled bitmap simply skips that background.
     */
    public Bitmap blurBitmap;
    /**
     * Top-left corner of the drawing area in view pixels, set by calculateOffset; shapes are built
     * with these offsets, and saveBitmap subtracts them to place content at the bitmap origin.
     */
    public int offsetX;
    public int offsetY;
    public NinePatchDrawable npd;
    /**
     * Index into shapeLayoutList and smallestDistanceList of the layout that is drawn and edited;
     * setCurrentCollageIndex wraps it into range.
     */
    public int currentCollageIndex;
    /**
     * Size bound handed to UtilityBitmap.decodeFile when onChangePhoto loads a replacement photo.
     */
    public int mMaxSizeForDimension;
    /**
     * Canvas matrix for collage mode that shrinks all shapes by sizeScale around the drawing-area
     * centre; rebuilt by setCollageSize.
     */
    public Matrix sizeMatrix;
    /**
     * Parallel to mBitmapList; swaps and the scrapbook bring-to-front move its entries together
     * with the shapes.
     */
    public Parameter[] parameterList;
    public Bitmap btmDelete;
    public Bitmap btmScale;
    /**
     * Size progress value applied when layouts are built; calculateSize turns it into sizeScale.
     */
    public int collagePaddingSize;
    /**
     * Aspect ratio of the drawing area as width (mulX) to height (mulY); getRatio and the blur
     * crop read them, and only the ratio between the two matters.
     */
    public float mulX;
    public float mulY;
    /**
     * Selected shape within the current layout, or -1 for none; touch, scale and rotate handlers
     * act on a shape only when it is at least 0.
     */
    public int shapeIndex;
    /**
     * Last index found by a collage or double-tap hit test; unlike shapeIndex it is not reset by
     * unselectShapes.
     */
    public int lastShapeIndex;
    /**
     * One ShapeLayout per layout variant Collage returns for the photo count; every array has the
     * same length, and shape i shows photo i.
     */
    public List<ShapeLayout> shapeLayoutList;
    /**
     * Selection captured on each ACTION_DOWN; the select methods compare it with the hit result,
     * so tapping the shape already selected at gesture start, or empty space, clears the
     * selection.
     */
    public int previousIndex;
    /**
     * Scrapbook handle scaling may shrink a shape only while its scale is at least this; below it
     * only growth (scaleFact above 1) is applied.
     */
    float MIN_ZOOM = 0.1f;
    RectF above;
    int animHalfTime;
    int animSizeSeekbarProgress;
    int animationLimit;
    public int backgroundMode;
    RectF blurRectDst;
    Rect blurRectSrc;
    RectF bottom;
    /**
     * Number of inset copies in cascade mode; it must not exceed the four RectF entries in
     * cascadeRectArray.
     */
    public int cascadeNumber;
    /**
     * Total inset spread in pixels, divided by cascadeNumber + 1 to get the step between
     * successive copies.
     */
    float cascadeOffsetX;
    float cascadeOffsetY;

    /**
     * Mask drawable ids that MaskPair ids are matched against; the position found is the slot in
     * maskBitmapArray where the decoded alpha mask is cached.
     */
    int[] maskResIdList;
    RectF[] cascadeRectArray;
    Context mContext;
    /**
     * Kept so setCurrentCollageIndex and updateShapeListForRatio can re-apply it to shapes that
     * have not yet received it.
     */
    float cornerRadius;
    Shape scaleShape;
    RectF drawingAreaRect;
    float finalAngle;
    /**
     * Set on scrapbook ACTION_DOWN from the selected shape's hit tests and cleared on up or
     * cancel; isInCircle turns a drag into rotate-and-scale, and isOnCross blocks dragging and tap
     * selection.
     */
    boolean isInCircle;
    boolean isOnCross;
    /**
     * Position of the active pointer at the previous event; drags translate the shape by the
     * difference.
     */
    float mLastTouchX;
    float mLastTouchY;
    private int screenHeight;
    private int screenWidth;
    /**
     * 50 dp in pixels, added to offsetY so the drawing area starts below this top margin.
     */
    private int heightTop;
    private int mActivePointerId;
    /**
     * Holds the selected shape's matrix x-scale after a selection, or the clamped per-event pinch
     * factor while pinching.
     */
    float mScaleFactor;
    /**
     * Scratch array for the nine matrix entries; entry 0, Matrix.MSCALE_X, is read after a
     * selection.
     */
    float[] matrixValues;
    Paint paint;
    RectF right;
    /**
     * Factor from calculateSize, 1 meaning full size; onDraw divides the layer bounds by it so the
     * shrunk canvas still covers the view.
     */
    float sizeScale;
    /**
     * Parallel to shapeLayoutList: the smallest Shape.smallestDistance of each layout, used to
     * scale spacing per layout.
     */
    ArrayList<Float> smallestDistanceList;
    /**
     * Angle of the touch around the selected shape's mapped centre at the previous event; handle
     * drags rotate by the change.
     */
    private float startAngle;
    float xscale;
    float yscale;
    private boolean isScrapBook;
    /**
     * Lazily filled cache parallel to maskResIdList, so each mask resource is decoded once and
     * shared by every shape and rebuild that uses it.
     */
    Bitmap[] maskBitmapArray;
    private GestureDetectorCompat mTouchDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Spacing value last passed to setPathPadding, stored for re-application after layout or ratio
     * changes.
     */
    float paddingDistance;
    /**
     * Touch point the handle scale ratio is measured from; it moves forward only when a scale step
     * is applied.
     */
    PointF zoomStart;
    /**
     * Listener for after rotation occurs on CollageView.
     */
    RotationGestureDetector.OnRotationGestureListener rotateListener = new RotationGestureDetector.OnRotationGestureListener() {

        @Override
        public void OnRotation(RotationGestureDetector rotationDetector) {
            // Rotates by the change since the previous callback, finalAngle minus the new angle,
            // then stores the new angle; e.g. with finalAngle 10 and a reading of 25 the shape
            // turns by 10 - 25 = -15.
            if (shapeIndex >= 0) {
                float angle = rotationDetector.getAngle();
                scaleShape = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex];
                scaleShape.bitmapMatrixRotate(finalAngle - angle);
                finalAngle = angle;
                invalidate();
                requestLayout();
            }
        }
    };
    /**
     * Fed from onTouchEvent only in scrapbook mode, so two-finger rotation has no effect in
     * collage mode.
     */
    public RotationGestureDetector mRotationDetector;
    /**
     * Source photos, one per shape index; deleteBitmap recycles the removed one and replaces the
     * array.
     */
    private Bitmap[] mBitmapList = new Bitmap[0];
    /**
     * When true, the next collage tap on a different shape swaps its photo with that of the
     * previously selected shape instead of changing selection.
     */
    private boolean swapMode = false;
    private OnDoubleTapInShape listener;
    /**
     * Outline drawn around the selected shape's bounds in collage mode.
     */
    Paint borderPaint;
    Paint patternPaint;
    Bitmap patternBitmap;
    Paint circlePaint;
    Matrix identityMatrix;
    Paint paintGray;
    /**
     * Drawn over the shapes into frameRect when present and not recycled.
     */
    Bitmap frameBitmap;
    RectF frameRect;
    /**
     * Quarters of the width-by-height screen rectangle, computed once in the constructor.
     */
    RectF topLeft;
    RectF topRight;
    RectF bottomLeft;
    RectF bottomRight;

    /**
     * Sets defaults, derives offsets from the 1:1 starting aspect (mulX and mulY both 1) and
     * builds every layout for btmList.length photos; mBitmapList and the offsets are assigned
     * before createShapeList because each new Shape reads them. isScrapBook is still false here,
     * so the initial build is in collage mode, and setScrapBook alone does not rebuild.
     */
    public CollageView(Context context, int width, int height, Bitmap[] btmList) {
        super(context);
        above = new RectF();
        animHalfTime = (animationLimit / 2) + 1;
        animSizeSeekbarProgress = 0;
        animationLimit = 31;
        backgroundMode = BACKGROUND_PATTERN;
        blurRectDst = new RectF();
        blurRectSrc = new Rect();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottom = new RectF();
        cascadeNumber = 4;
        cascadeOffsetX = 120.0f;
        cascadeOffsetY = 120.0f;
        cascadeRectArray = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
        circlePaint = new Paint();
        cornerRadius = 0.0f;
        currentCollageIndex = 0;
        shapeIndex = -1;
        lastShapeIndex = -1;
        drawingAreaRect = new RectF();
        finalAngle = 0.0f;
        identityMatrix = new Matrix();
        isInCircle = false;
        isOnCross = false;
        left = new RectF();
        mActivePointerId = INVALID_POINTER_ID;
        mScaleFactor = 1.0f;
        maskResIdList = new int[]{R.mipmap.ahihi_mask_butterfly, R.mipmap.ahihi_mask_cloud, R.mipmap.ahihi_mask_clover, R.mipmap.ahihi_mask_leaf, R.mipmap.ahihi_mask_left_foot, R.mipmap.ahihi_mask_diamond, R.mipmap.ahihi_mask_santa, R.mipmap.ahihi_mask_snowman, R.mipmap.ahihi_mask_paw, R.mipmap.ahihi_mask_egg, R.mipmap.ahihi_mask_twitter, R.mipmap.ahihi_mask_circle, R.mipmap.ahihi_mask_hexagon, R.mipmap.ahihi_mask_heart};

        matrixValues = new float[9];
        move = false;
        paddingDistance = 0.0f;
        paint = new Paint();
        paintGray = new Paint(Paint.ANTI_ALIAS_FLAG);
        patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        right = new RectF();
        shapeLayoutList = new ArrayList<>();
        sizeMatrix = new Matrix();
        sizeScale = 1.0f;
        smallestDistanceList = new ArrayList<>();
        startAngle = 0.0f;
        xscale = 1.0f;
        yscale = 1.0f;
        zoomStart = new PointF();
        btmDelete = null;
        btmScale = null;
        collagePaddingSize = 0;
        mulX = 1.0f;
        mulY = 1.0f;
        mContext = context;
        mBitmapList = btmList;
        heightTop = ConvertUtil.dpToPx(context, 50);
        maskBitmapArray = new Bitmap[maskResIdList.length];
        borderPaint.setColor(Color.parseColor("#ff6d00"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(10.0f);
        screenWidth = width;
        screenHeight = height;
        circlePaint.setColor(Color.RED);
        identityMatrix.reset();
        topLeft = new RectF(screenWidth * 0, screenHeight * 0, screenWidth * 0.5f, screenHeight * 0.5f);
        topRight = new RectF(screenWidth * 0.5f, screenHeight * 0, screenWidth * 1, screenHeight * 0.5f);
        bottomLeft = new RectF(screenWidth * 0, screenHeight * 0.5f, screenWidth * 0.5f, screenHeight * 1);
        bottomRight = new RectF(screenWidth * 0.5f, screenHeight * 0.5f, screenWidth * 1, screenHeight * 1);
        Path topLeftPath = new Path();
        Path topRightPath = new Path();
        Path bottomLeftPath = new Path();
        Path bottomRightPath = new Path();
        topLeftPath.addRect(topLeft, Path.Direction.CCW);
        topRightPath.addRect(topRight, Path.Direction.CCW);
        bottomLeftPath.addRect(bottomLeft, Path.Direction.CCW);
        bottomRightPath.addRect(bottomRight, Path.Direction.CCW);
        mTouchDetector = new GestureDetectorCompat(context, new MyGestureListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mRotationDetector = new RotationGestureDetector(rotateListener);
        calculateOffset();
        patternPaint.setColor(Color.WHITE);


        createShapeList(btmList.length, width, width);
        paintGray.setColor(ContextCompat.getColor(mContext, R.color.white2));
    }

    /**
     * Centres the ratio-scaled square of side screenWidth horizontally and puts it heightTop below
     * the top, centred in the leftover height; e.g. screenWidth 1080 with ratio (0.75, 1) gives
     * offsetX = (1080 - 810) / 2 = 135 and offsetY = heightTop. getRatio also refreshes xscale and
     * yscale.
     */
    private void calculateOffset() {
        PointF ratio = getRatio();
        int offset = screenWidth;
        offsetX = (int) (offset - (ratio.x * offset)) / 2;
        offsetY = (int) (heightTop + (offset - (ratio.y * offset)) / 2f);
    }

    /**
     * Copies only the alpha channel into an ALPHA_8 bitmap of the same size and recycles the
     * source, so the caller must not use the source afterwards.
     */
    private Bitmap convertToAlphaMask(Bitmap source) {
        Bitmap alpha = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(alpha);
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        source.recycle();
        return alpha;
    }

    /**
     * Rebuilds shapeLayoutList and smallestDistanceList from Collage for size photos: for each
     * layout variant it makes one Shape per photo, masked or plain, then records the layout's
     * smallest distance and clear index. Photo i uses mBitmapList[i], so mBitmapList must hold at
     * least size bitmaps and the offsets must be current.
     */
    private void createShapeList(int size, int w, int h) {
        shapeLayoutList.clear();
        smallestDistanceList.clear();
        Collage collage = Collage.CreateCollage(size, w, w, isScrapBook);
        List<MaskPair> maskPairList;
        int numberOfShapes = collage.collageLayoutList.get(0).shapeList.size();
        int collageSize = collage.collageLayoutList.size();
        int index = 0;
        // The loop runs one step past the last layout; that extra step does the post-build setup
        // instead of building a layout.
        while (index <= collageSize) {
            if (index < collageSize) {
                Shape[] shapeArr = new Shape[numberOfShapes];
                for (int i = 0; i < size; i++) {
                    boolean hasMask = false;
                    int shapeIdx = 0;
                    Bitmap maskBitmap = null;
                    maskPairList = collage.collageLayoutList.get(index).maskPairList;
                    // If several MaskPairs name the same shape index, the last one wins; shapes
                    // with no pair get the plain constructor below.
                    if (maskPairList != null && !collage.collageLayoutList.get(index).maskPairList.isEmpty()) {
                        for (int j = 0; j < maskPairList.size(); j++) {
                            MaskPair maskPair = maskPairList.get(j);
                            if (i == maskPair.index) {
                                shapeIdx = maskPair.id;
                                hasMask = true;
                            }
                        }
                    }
                    if (hasMask) {
                        // A mask id absent from maskResIdList gives -1, leaving maskBitmap null
                        // while the masked constructor is still used.
                        int maskIndex = getMaskIndex(shapeIdx);
                        if (maskIndex >= 0) {
                            if (maskBitmapArray == null) {
                                maskBitmapArray = new Bitmap[maskResIdList.length];
                            }
                            if (maskBitmapArray[maskIndex] == null) {
                                maskBitmapArray[maskIndex] = loadMaskBitmap(shapeIdx);
                            }
                            maskBitmap = maskBitmapArray[maskIndex];
                        }
                        shapeArr[i] = new Shape(collage.collageLayoutList.get(index).shapeList.get(i),
                                mBitmapList[i], null, offsetX, offsetY, maskBitmap, isScrapBook, i, false, btmDelete, btmScale, screenWidth);
                        if (isScrapBook) {
                            shapeArr[i].initScrapBook(npd);
                        }
                    } else {
                        shapeArr[i] = new Shape(collage.collageLayoutList.get(index).shapeList.get(i),
                                mBitmapList[i], collage.collageLayoutList.get(index).getexceptionIndex(i), offsetX, offsetY, isScrapBook, i, false, btmDelete, btmScale, screenWidth);
                        if (isScrapBook) {
                            shapeArr[i].initScrapBook(npd);
                        }
                    }
                }

                smallestDistanceList.add(smallestDistance(shapeArr));
                ShapeLayout shapeLayout = new ShapeLayout(shapeArr);
                shapeLayout.setClearIndex(collage.collageLayoutList.get(index).getClearIndex());
                shapeLayoutList.add(shapeLayout);
                index++;
            } else {
                // Scrapbook mode returns here with no default spacing or size; in collage mode
                // more than one photo gets spacing plus size, and a single photo only the size
                // reduction.
                if (!isScrapBook) {
                    collagePaddingSize = getResources().getInteger(R.integer.default_ssize_value);
                    if (size != 1) {
                        setPathPadding(getResources().getInteger(R.integer.default_space_value));
                        setCollageSize(sizeMatrix, collagePaddingSize);
                        break;
                    } else if (mBitmapList.length == 1) {
                        setCollageSize(sizeMatrix, collagePaddingSize);
                        break;
                    } else {
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * Removes the photo at position and rebuilds every layout for one fewer photo. The for loop
     * first copies, for each other index, the current shape bitmap and the mBitmapList entry into
     * compacted arrays; its final pass recycles the removed photo, builds new shapes from the
     * compacted shape bitmaps and returns. An out-of-range position does nothing. Example:
     * deleting position 1 of 4 keeps old indices 0, 2, 3 as new 0, 1, 2.
     */
    public void deleteBitmap(int position, int w, int h) {
        Shape[] shapeArr = shapeLayoutList.get(0).shapeArr;
        if (position >= 0) {
            if (position < shapeArr.length) {
                Bitmap[] deletedRemainingBitmaps = new Bitmap[shapeArr.length - 1];
                Bitmap[] deletedRemainingBitmapLists = new Bitmap[shapeArr.length - 1];
                int size = deletedRemainingBitmaps.length + 1;
                int index = 0;
                for (int i = 0; i <= size; i++) {
                    if (i == size) {
                        // Both the source and the shape bitmap of the removed photo are recycled,
                        // so neither may be referenced after this call.
                        mBitmapList[position].recycle();
                        shapeArr[position].getBitmap().recycle();
                        boolean hasMask = false;
                        int shapeIdx = 0;
                        Bitmap maskBitmap = null;
                        shapeLayoutList.clear();
                        smallestDistanceList.clear();
                        Collage collage = Collage.CreateCollage(deletedRemainingBitmaps.length, w, w, isScrapBook);
                        int numberOfShapes = collage.collageLayoutList.get(0).shapeList.size();
                        // mBitmapList now holds the compacted sources, while the new shapes use
                        // the compacted shape bitmaps collected from layout 0.
                        mBitmapList = deletedRemainingBitmapLists;

                        int collageListIdx = 0;

                        // As in createShapeList, the pass where collageListIdx equals the layout
                        // count finishes up: select layout 0, re-fit to the aspect ratio in
                        // collage mode, clear the selection and redraw.
                        while (collageListIdx <= collage.collageLayoutList.size()) {
                            if (collageListIdx == collage.collageLayoutList.size()) {

                                currentCollageIndex = 0;


                                if (!isScrapBook) {
                                    updateShapeListForRatio(w, h);
                                }

                                unselectShapes();

                                int imageIdx = 0;

                                Shape[] shapeArray = shapeLayoutList.get(0).shapeArr;
                                int len = shapeArray.length;

                                // This loop only counts up to len and then redraws; when a single
                                // photo remains it sets spacing to 0 and, if the size is still 1
                                // in collage mode, applies the default size.
                                while (imageIdx <= len) {
                                    if (imageIdx >= len) {
                                        invalidate();
                                        if (deletedRemainingBitmaps.length == 1) {
                                            setPathPadding(0.0f);
                                            if (sizeScale == 1.0f && !isScrapBook) {
                                                collagePaddingSize = getResources().getInteger(R.integer.default_ssize_value);
                                                setCollageSize(sizeMatrix, collagePaddingSize);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                    imageIdx++;
                                }
                            }
                            Shape[] shapeArr2 = new Shape[numberOfShapes];
                            for (int j = 0; j < deletedRemainingBitmaps.length; j++) {
                                hasMask = false;
                                shapeIdx = 0;
                                maskBitmap = null;
                                List<MaskPair> maskPairList = collage.collageLayoutList.get(collageListIdx).maskPairList;
                                if (maskPairList != null && !collage.collageLayoutList.get(collageListIdx).maskPairList.isEmpty()) {
                                    for (int k = 0; k < maskPairList.size(); k++) {
                                        if (j == maskPairList.get(k).index) {
                                            shapeIdx = maskPairList.get(k).id;
                                            hasMask = true;
                                        }
                                    }
                                }
                                if (hasMask) {
                                    int maskIndex = getMaskIndex(shapeIdx);
                                    if (maskIndex >= 0) {
                                        if (maskBitmapArray == null) {
                                            maskBitmapArray = new Bitmap[maskResIdList.length];
                                        }
                                        if (maskBitmapArray[maskIndex] == null) {
                                            maskBitmapArray[maskIndex] = loadMaskBitmap(shapeIdx);
                                        }
                                        maskBitmap = maskBitmapArray[maskIndex];
                                    }
                                    shapeArr2[j] = new Shape(collage.collageLayoutList.get(collageListIdx).shapeList.get(j), deletedRemainingBitmaps[j], null, offsetX, offsetY, maskBitmap, isScrapBook, j, true, btmDelete, btmScale, screenWidth);
                                    if (isScrapBook) {
                                        shapeArr2[j].initScrapBook(npd);
                                    }
                                } else {
                                    shapeArr2[j] = new Shape(collage.collageLayoutList.get(collageListIdx).shapeList.get(j), deletedRemainingBitmaps[j], collage.collageLayoutList.get(collageListIdx).getexceptionIndex(j), offsetX, offsetY, isScrapBook, j, true, btmDelete, btmScale, screenWidth);
                                    if (isScrapBook) {
                                        shapeArr2[j].initScrapBook(npd);
                                    }
                                }
                            }
                            // Scrapbook shapes keep their placement: matrices of shapes before
                            // position copy across unchanged and later ones shift down one slot;
                            // e.g. deleting 1 of 4 gives new 1 from old 2 and new 2 from old 3.
                            if (isScrapBook) {
                                int shapeLength = shapeArr.length;
                                for (int j = 0; j < shapeLength; j++) {
                                    if (j < position) {
                                        shapeArr2[j].bitmapMatrix.set(shapeArr[j].bitmapMatrix);
                                    }
                                    if (j > position) {
                                        shapeArr2[j - 1].bitmapMatrix.set(shapeArr[j].bitmapMatrix);
                                    }
                                }
                            }
                            ShapeLayout shapeLayout = new ShapeLayout(shapeArr2);
                            shapeLayout.setClearIndex(collage.collageLayoutList.get(collageListIdx).getClearIndex());
                            shapeLayoutList.add(shapeLayout);
                            smallestDistanceList.add(smallestDistance(shapeArr2));
                            collageListIdx++;
                        }
                    }
                    if (i != position) {
                        deletedRemainingBitmaps[index] = shapeLayoutList.get(0).shapeArr[i].getBitmap();
                        deletedRemainingBitmapLists[index] = mBitmapList[i];
                        index++;
                    }
                }

            }
        }
    }

    /**
     * Hit-testing differs by mode: collage shapes are tested against their regions, scrapbook
     * shapes by stacking order from the top.
     */
    private void selectCurrentShape(float x, float y, boolean fromTouch) {
        if (isScrapBook) {
            selectCurrentShapeScrapBook(x, y, fromTouch);
        } else {
            selectCurrentShapeCollage(x, y, fromTouch);
        }
    }

    /**
     * Every shape whose region contains the point is checked and the last match wins; with no
     * match shapeIndex keeps its old value. Since previousIndex is taken on ACTION_DOWN, tapping
     * the shape selected when the gesture began, or tapping outside all shapes, clears the
     * selection, while a different shape is reported through onSelectedShape. In swap mode a hit
     * on another shape swaps the two photos instead.
     */
    private void selectCurrentShapeCollage(float x, float y, boolean fromTouch) {
        int current = shapeIndex;
        for (int i = 0; i < shapeLayoutList.get(currentCollageIndex).shapeArr.length; i++) {
            if (shapeLayoutList.get(currentCollageIndex).shapeArr[i].region.contains((int) x, (int) y)) {
                shapeIndex = i;
                lastShapeIndex = shapeIndex;
            }
        }


        if (swapMode) {
            if (current != shapeIndex && current > -1 && shapeIndex > -1) {
                swapBitmaps(shapeIndex, current);
                swapMode = false;
            }
        } else if (previousIndex == shapeIndex) {
            unselectShapes();
        } else if (shapeLayoutList.get(0).shapeArr.length > 0 && listener != null) {
            listener.onSelectedShape(shapeIndex);
        }

        if (shapeIndex >= 0) {
            shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bitmapMatrixGetValues(matrixValues);
            mScaleFactor = matrixValues[0];
        }

        postInvalidate();
    }

    /**
     * Later array entries are drawn on top, so the search runs from the last index down and takes
     * the first shape whose isScrapBookSelected accepts the point. A miss, or a hit on the shape
     * selected at ACTION_DOWN, clears the selection; otherwise the hit shape is moved to the end
     * of the current layout's array so it draws on top.
     */
    private void selectCurrentShapeScrapBook(float x, float y, boolean fromTouch) {
        int length = shapeLayoutList.get(currentCollageIndex).shapeArr.length;
        int j = length - 1;
        int k = j;
        boolean found = false;

        while (true) {
            int curIndex = k;
            if (curIndex < 0) {
                break;
            } else if (shapeLayoutList.get(currentCollageIndex).shapeArr[curIndex].isScrapBookSelected(x, y)) {
                shapeIndex = curIndex;
                found = true;
                break;
            } else {
                k = curIndex - 1;
            }
        }
        if (previousIndex == shapeIndex) {
            unselectShapes();
        } else if (!found) {
            unselectShapes();
        } else if (shapeIndex >= 0 && shapeIndex < length) {
            // Move the selected shape to the top of the stack
            Shape currentShape = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex];
            Bitmap currentBitmap = mBitmapList[shapeIndex];
            Parameter currentParameter = parameterList[shapeIndex];
            // Shifts the tail left by one so the chosen entry lands at the end, moving shapes,
            // mBitmapList and parameterList in step; e.g. with 4 shapes and shapeIndex 1 the order
            // becomes 0, 2, 3, 1 and shapeIndex becomes 3. Only the current layout's array is
            // reordered.
            for (int k2 = 0; k2 < length; k2++) {
                if (k2 >= shapeIndex) {
                    if (k2 < j) {
                        shapeLayoutList.get(currentCollageIndex).shapeArr[k2] = shapeLayoutList.get(currentCollageIndex).shapeArr[k2 + 1];
                        mBitmapList[k2] = mBitmapList[k2 + 1];
                        parameterList[k2] = parameterList[k2 + 1];
                    } else {
                        shapeLayoutList.get(currentCollageIndex).shapeArr[k2] = currentShape;
                        mBitmapList[k2] = currentBitmap;
                        parameterList[k2] = currentParameter;
                    }
                }
            }
            shapeIndex = j;
            if (shapeLayoutList.get(0).shapeArr.length > 0 && listener != null) {
                listener.onSelectedShape(shapeIndex);
            }
        }
        if (shapeIndex >= 0) {
            shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bitmapMatrixGetValues(matrixValues);
            mScaleFactor = matrixValues[0];
        }
        postInvalidate();
    }

    /**
     * Resets the matrix to a uniform scale of calculateSize(progress) about the drawing-area
     * centre (offsetX + screenWidth * xscale / 2, offsetY + screenWidth * yscale / 2); e.g.
     * progress 20 gives 1 - 20 / 200 = 0.9. onDraw installs sizeMatrix only in collage mode.
     */
    public void setCollageSize(Matrix sizeMatrix, int progress) {
        sizeMatrix.reset();
        sizeScale = calculateSize(progress);
        sizeMatrix.postScale(sizeScale, sizeScale, (offsetX + screenWidth * xscale + offsetX) / 2.0f, (offsetY + screenWidth * yscale + offsetY) / 2.0f);
        invalidate();
    }

    /**
     * Only the current layout's shapes receive the effect; the value is kept so layout switches
     * and ratio changes can re-apply it.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        CornerPathEffect cornerPathEffect = new CornerPathEffect(cornerRadius);
        for (Shape shape : shapeLayoutList.get(currentCollageIndex).shapeArr) {
            shape.setRadius(cornerPathEffect);
        }
        postInvalidate();
    }

    /**
     * Each shape is inset by distance scaled by the layout's smallest distance over 250; e.g.
     * smallest distance 500 and distance 10 give 500 / 250 * 10 = 20. Only the current layout
     * changes, and smallestDistanceList must already hold an entry for it.
     */
    public void setPathPadding(float distance) {
        paddingDistance = distance;
        for (Shape shape : shapeLayoutList.get(currentCollageIndex).shapeArr) {
            shape.scalePath((smallestDistanceList.get(currentCollageIndex) / 250.0f) * distance, screenWidth, screenWidth);
        }
        postInvalidate();
    }

    /**
     * No effect without a selection; scaleDirection is interpreted by Shape.setScaleMatrix.
     */
    public void setShapeScaleMatrix(int scaleDirection) {
        if (shapeIndex >= 0) {
            shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].setScaleMatrix(scaleDirection);
            invalidate();
        }
    }

    /**
     * Replaces every photo of the current layout at once, and an array of a different length is
     * ignored. Other layouts keep their old bitmaps while mBitmapList now refers to the new array.
     */
    public void changeBitmapShape(@NonNull Bitmap[] btmList) {
        if (btmList.length != mBitmapList.length) {
            return;
        }
        mBitmapList = btmList;
        Shape[] currentShapeList = shapeLayoutList.get(currentCollageIndex).shapeArr;
        for (int i = 0; i < currentShapeList.length; i++) {
            currentShapeList[i].setBitmap(btmList[i], false);
        }
        invalidate();
    }

    /**
     * Updates both mBitmapList and the selected shape of the current layout; with no selection it
     * shows a toast and changes nothing.
     */
    public void changeBitmapCurrentShape(Bitmap mBitmap) {
        if (shapeIndex == -1) {
            Toast.makeText(mContext, "Index = -1", Toast.LENGTH_SHORT).show();
            return;
        }
        mBitmapList[shapeIndex] = mBitmap;

        shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].setBitmap(mBitmap, false);

        invalidate();
    }

    /**
     * Unlike the one-argument form, this leaves mBitmapList unchanged and touches only the shape
     * at selectedIndex in the current layout.
     */
    public void changeBitmapCurrentShape(Bitmap bitmap, int selectedIndex) {
        if (selectedIndex == -1) {
            Toast.makeText(mContext, "previousI = -1", Toast.LENGTH_SHORT).show();
            return;
        }
        shapeLayoutList.get(currentCollageIndex).shapeArr[selectedIndex].setBitmap(bitmap, false);
        invalidate();
    }

    /**
     * Swaps the shape bitmaps at i1 and i2 in every layout, taking the pair from layout 0, then
     * swaps the matching mBitmapList and parameterList entries and clears the selection, so an
     * index keeps naming the same photo in all layouts.
     */
    public void swapBitmaps(int i1, int i2) {
        Bitmap btm = shapeLayoutList.get(0).shapeArr[i1].getBitmap();
        Bitmap btm2 = shapeLayoutList.get(0).shapeArr[i2].getBitmap();
        for (int i = 0; i < shapeLayoutList.size(); i++) {
            shapeLayoutList.get(i).shapeArr[i1].setBitmap(btm2, false);
            shapeLayoutList.get(i).shapeArr[i2].setBitmap(btm, false);
        }
        Bitmap btmList = mBitmapList[i1];
        mBitmapList[i1] = mBitmapList[i2];
        mBitmapList[i2] = btmList;
        Parameter parameter = parameterList[i1];
        parameterList[i1] = parameterList[i2];
        parameterList[i2] = parameter;
        unselectShapes();
    }

    /**
     * Re-fits all layouts to the aspect ratio in mulX and mulY: it refreshes offsets, asks Collage
     * for layouts of width ratio.x * width and height ratio.y * width, and hands each new outline
     * to the existing Shape through changeRatio, so photos stay attached. Smallest distances are
     * recomputed, corner radius and spacing re-applied, and the blur crop recomputed when a blur
     * bitmap exists.
     */
    public void updateShapeListForRatio(int width, int height) {
        int length = shapeLayoutList.get(0).shapeArr.length;
        PointF ratio = getRatio();
        calculateOffset();
        Collage collage = Collage.CreateCollage(length, (int) (ratio.x * width), (int) (ratio.y * width), isScrapBook);
        smallestDistanceList.clear();
        if (collage != null) {
            for (int listIndex = 0; listIndex < shapeLayoutList.size(); listIndex++) {
                if (length == 1) {
                    shapeLayoutList.get(listIndex).shapeArr[0].changeRatio(collage.collageLayoutList.get(listIndex).shapeList.get(0), null, offsetX, offsetY, isScrapBook, 0, (int) (ratio.x * width), (int) (ratio.y * width));
                } else {
                    for (int idx = 0; idx < length; idx++) {
                        shapeLayoutList.get(listIndex).shapeArr[idx].changeRatio(collage.collageLayoutList.get(listIndex).shapeList.get(idx), null, offsetX, offsetY, isScrapBook, idx, (int) (ratio.x * width), (int) (ratio.y * width));
                    }
                }
                smallestDistanceList.add(smallestDistance(shapeLayoutList.get(listIndex).shapeArr));
            }

            setCornerRadius(cornerRadius);
            setPathPadding(paddingDistance);
            if (blurBitmap != null) {
                setBlurRect2(blurBitmap.getWidth(), blurBitmap.getHeight());
            }

            postInvalidate();
        }
    }

    /**
     * Maps a seekbar progress to a triangle wave: below animHalfTime it doubles the progress, from
     * there on it doubles the distance to animationLimit, and adds animSizeSeekbarProgress; e.g.
     * limit 31 and a progress of 25 at or past the half point give 2 * (31 - 25) = 12 plus the
     * base.
     */
    private int animSize(int seekbarProgress) {
        return animSizeSeekbarProgress + Math.round((float) (seekbarProgress >= animHalfTime ? animationLimit - seekbarProgress : seekbarProgress) * 2);
    }

    /**
     * Linear mapping where each progress unit removes half a percent: 0 gives 1.0, 20 gives 0.9,
     * 200 gives 0.
     */
    private float calculateSize(float currentProgress) {
        return 1.0f - (currentProgress / 200f);
    }

    /**
     * Linear search; -1 when the id is not one of the known masks.
     */
    private int getMaskIndex(int resId) {
        for (int i = 0; i < maskResIdList.length; i++) {
            if (resId == maskResIdList[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Normalises the aspect so the longer side is 1 and writes the result into xscale and yscale,
     * which onDraw, saveBitmap and setCollageSize read. Example: mulX 3, mulY 4 give yscale 4 / 3
     * > 1, so xscale becomes 0.75 and yscale 1; mulX 4, mulY 3 give xscale 1 and yscale 0.75.
     */
    private PointF getRatio() {
        yscale = 1.0f;
        xscale = 1.0f;
        yscale = mulY / mulX;
        if (yscale > 1) {
            xscale = 1.0f / yscale;
            yscale = 1.0f;
        }

        return new PointF(xscale, yscale);
    }

    private Bitmap loadMaskBitmap(int resId) {
        return convertToAlphaMask(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Mapped centre of the selected shape from getMappedCenter, as an x, y pair used for rotation
     * angles and scale distances.
     */
    float[] pts;
    RectF left;
    boolean move;

    /**
     * Paints in layers: gray fill, the background for backgroundMode inside the drawing area, then
     * the current layout's shapes, the selection outline and the frame. The drawing area is width
     * * xscale by width * yscale at the offsets, so its height also derives from the view width.
     * In scrapbook mode the four margins around the area are repainted gray at the end, hiding any
     * part of a shape dragged outside it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int i;
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        drawingAreaRect.set(offsetX, offsetY, offsetX + width * xscale, offsetY + width * yscale);
        canvas.drawPaint(paintGray);
        if (backgroundMode == BACKGROUND_CASCADE) {
            // Each cascade copy is inset one more step on every side, so copy k (counting from 1)
            // is shrunk by k times the step per edge and drawn over the larger ones.
            float offsetXPer = cascadeOffsetX / (cascadeNumber + 1);
            float offsetYPer = cascadeOffsetY / (cascadeNumber + 1);
            for (int i2 = 0; i2 < cascadeNumber; i2++) {
                cascadeRectArray[i2].set(offsetX + (i2 + 1) * offsetXPer, offsetY + (i2 + 1) * offsetYPer, offsetX + width * xscale - (i2 + 1) * offsetXPer, offsetY + width * yscale - (i2 + 1) * offsetYPer);
            }
        }
        if (backgroundMode == BACKGROUND_PATTERN) {
            canvas.drawRect(drawingAreaRect, patternPaint);
        }
        if (blurBitmap != null && !blurBitmap.isRecycled() && (backgroundMode == BACKGROUND_BLUR || backgroundMode == BACKGROUND_CASCADE)) {
            blurRectDst.set(drawingAreaRect);
            canvas.drawBitmap(blurBitmap, blurRectSrc, blurRectDst, paint);
            if (backgroundMode == BACKGROUND_CASCADE) {
                for (i = 0; i < this.cascadeNumber; i++) {
                    canvas.drawBitmap(blurBitmap, blurRectSrc, cascadeRectArray[i], paint);
                }
            }
        }
        // In collage mode sizeMatrix shrinks all shapes toward the centre; the layer bounds are
        // divided by sizeScale so that after shrinking they still cover the whole view, and the
        // layer id is passed to each drawShape.
        if (!isScrapBook) {
            canvas.setMatrix(sizeMatrix);
        }
        int i3 = 0;
        if (!isScrapBook) {
            i3 = canvas.saveLayer(0.0f, 0.0f, width / sizeScale, height / sizeScale, null, Canvas.ALL_SAVE_FLAG);
        }
        for (i = 0; i < shapeLayoutList.get(currentCollageIndex).shapeArr.length; i++) {
            boolean hasMask = i == shapeLayoutList.get(currentCollageIndex).getClearIndex();
            boolean isShapeSelected = i == shapeIndex;
            if (isScrapBook) {
                shapeLayoutList.get(currentCollageIndex).shapeArr[i].drawShapeForScrapBook(canvas, width, height, isShapeSelected);
            } else {
                shapeLayoutList.get(currentCollageIndex).shapeArr[i].drawShape(canvas, width, height, i3, hasMask);
            }
        }

        // The outline appears only in collage mode and only with more than one shape, so a
        // single-photo collage never shows a selection border.
        if (!isScrapBook && shapeIndex >= 0 && shapeLayoutList.get(0).shapeArr.length > 1) {
            canvas.drawRect(shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bounds, borderPaint);
        }
        if (!(frameBitmap == null || frameBitmap.isRecycled())) {
            canvas.drawBitmap(frameBitmap, null, frameRect, paint);
        }
        if (isScrapBook) {
            canvas.restore();
            // The margins cover everything outside drawingAreaRect: full-width bands above and
            // below it, and side strips level with it.
            above.set(0.0f, 0.0f, canvas.getWidth(), drawingAreaRect.top);
            left.set(0.0f, drawingAreaRect.top, drawingAreaRect.left, drawingAreaRect.bottom);
            right.set(drawingAreaRect.right, drawingAreaRect.top, canvas.getWidth(), drawingAreaRect.bottom);
            bottom.set(0.0f, drawingAreaRect.bottom, canvas.getWidth(), canvas.getHeight());
            canvas.drawRect(above, paintGray);
            canvas.drawRect(left, paintGray);
            canvas.drawRect(right, paintGray);
            canvas.drawRect(bottom, paintGray);
        }
    }

    /**
     * Every event first goes to the scale and tap detectors, and in scrapbook mode the rotation
     * detector, so tap selection in MyGestureListener runs before the switch below updates state
     * for the same event. ACTION_DOWN records previousIndex and the start point, and in scrapbook
     * mode with a selection also the handle state. Moves either rotate-and-scale through the
     * handle or drag the selected shape. The method returns true for every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the detectors inspect all events.
        mScaleDetector.onTouchEvent(ev);
        mTouchDetector.onTouchEvent(ev);
        if (isScrapBook) {
            mRotationDetector.onTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                previousIndex = shapeIndex;
                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = ev.getPointerId(0);

                if (isScrapBook && shapeIndex >= 0) {
                    zoomStart.set(x, y);
                    pts = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].getMappedCenter();
                    // When getMappedCenter returns null, startAngle keeps its value from the
                    // previous gesture.
                    if (pts != null) {
                        startAngle = -UtilityBitmap.pointToAngle(x, y, pts[0], pts[1]);
                    }
                    isInCircle = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].isInCircle(x, y);
                    isOnCross = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].isOnCross(x, y);
                    break;
                }
                // Falls through so that a touch can select the shape under it
            }

            case MotionEvent.ACTION_MOVE: {
                // A touch that began on the cross handle neither drags nor selects until it is
                // lifted.
                if (isOnCross) {
                    break;
                }
                // Any exception from reading the pointer or updating the shape is caught below,
                // ending this event's move handling with whatever was already applied.
                try {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    // With nothing selected, the shape under the pointer is chosen first, so a
                    // drag can start on an unselected shape in the same gesture.
                    if (shapeIndex < 0) {
                        selectCurrentShape(x, y, false);
                    }
                    if (shapeIndex >= 0) {

                        // Handle drag: rotate by the change in angle around the shape's centre and
                        // scale by the pointer's distance from the centre now over its distance at
                        // zoomStart; e.g. moving from 100 px to 150 px away gives scaleFact 1.5.
                        // It returns at once, so no translation follows.
                        if (isScrapBook && isInCircle) {

                            pts = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].getMappedCenter();
                            float currentAngle = -UtilityBitmap.pointToAngle(x, y, pts[0], pts[1]);
                            shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bitmapMatrixRotate(this.startAngle - currentAngle);
                            this.startAngle = currentAngle;

                            float distance1 = (float) Math.sqrt((x - pts[0]) * (x - pts[0]) + (y - pts[1]) * (y - pts[1]));
                            float distance2 = (float) Math.sqrt((zoomStart.x - pts[0]) * (zoomStart.x - pts[0]) + (zoomStart.y - pts[1]) * (zoomStart.y - pts[1]));
                            float scaleFact = distance1 / distance2;
                            float mScale = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].getScale();
                            // When shrinking is blocked zoomStart stays put, so the next ratio is
                            // still measured from the last point where a scale step was applied.
                            if (mScale >= MIN_ZOOM || mScale < MIN_ZOOM && scaleFact > 1) {
                                shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bitmapMatrixScaleScrapBook(scaleFact, scaleFact);
                                zoomStart.set(x, y);
                            }

                            invalidate();

                            return true;
                        }


                        // Calculate the distance moved
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;

                        shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bitmapMatrixTranslate(dx, dy);


                        // Remember this touch position for the next move event
                        mLastTouchX = x;
                        mLastTouchY = y;

                        invalidate();
                    }
                } catch (Exception e) {
                }

                break;
            }

            // Up and cancel reset the pointer id and both handle flags so the next gesture starts
            // without handle state.
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                if (isInCircle) {
                    isInCircle = false;
                }
                if (isOnCross) {
                    isOnCross = false;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                if (isInCircle) {
                    isInCircle = false;
                }
                if (isOnCross) {
                    isOnCross = false;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                break;
            }
        }
        // Cleared when a second finger goes down, where the rotation detector restarts its angle
        // from zero; rotateListener measures its next rotation from this value.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            finalAngle = 0;
        }

        // This check runs for every action, not only pointer-up, using the pointer index packed in
        // the action, which is 0 for single-pointer actions.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // The event's pointer is the active one: switch to the other pointer.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            try {
                mLastTouchX = ev.getX(newPointerIndex);
                mLastTouchY = ev.getY(newPointerIndex);
                mActivePointerId = ev.getPointerId(newPointerIndex);
            } catch (Exception e) {
            }

        }
        return true;
    }

    /**
     * Decodes the file at the Uri's path, bounded by mMaxSizeForDimension, into the selected shape
     * of the current layout; shapeIndex must be at least 0, and mBitmapList is not updated.
     */
    public void onChangePhoto(Uri resultUri) {
        Bitmap currentBitmap = UtilityBitmap.decodeFile(resultUri.getPath(), mMaxSizeForDimension, this.isScrapBook);
        shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].setBitmap(currentBitmap, this.isScrapBook);
        invalidate();
    }

    public void setBlurBitmap(int index, boolean invalidate) {
    }

    /**
     * Chooses the largest centred crop of a w by h image whose width-to-height ratio is mulX /
     * mulY; e.g. 1000 by 500 with ratio 1 is wider than the target, so the crop is 500 by 500 at
     * left 250: (250, 0, 750, 500).
     */
    private void setBlurRect(float w, float h) {

        final float screenRatio = mulX/mulY;

        float actualHeight;
        float actualWidth;
        // compare the width ratios
        if (( ( w / h ) > screenRatio ) ) {
            actualHeight = h;
            actualWidth = screenRatio * actualHeight;
        } else {
            actualWidth = w;
            actualHeight = actualWidth / screenRatio;
        }

        int offLeft = (int)(w - actualWidth) / 2;
        int offTop = (int)(h - actualHeight) / 2;

        blurRectSrc.set(offLeft, offTop, offLeft + (int)actualWidth, offTop + (int)actualHeight);
    }

    /**
     * Same centred crop worked from the other side: full width when w * mulY / mulX fits inside h,
     * otherwise full height. Example: 1000 by 500 with mulX 4 and mulY 3 would need height 750 >
     * 500, so the width becomes 500 * 4 / 3, about 666.7, offLeft is (int) 333.3 / 2 = 166, giving
     * (166, 0, 832, 500).
     */
    private void setBlurRect2(float w, float h) {
        float actualHeight;
        float actualWidth;

        // compare the width ratios
        if ((  w*mulY / mulX < h ) ) {
            actualHeight = w*mulY / mulX;
            actualWidth = w;
        } else {
            actualWidth = h*mulX / mulY;
            actualHeight = h;
        }

        int offLeft = (int)(w - actualWidth) / 2;
        int offTop = (int)(h - actualHeight) / 2;

        blurRectSrc.set(offLeft, offTop, offLeft + (int)actualWidth, offTop + (int)actualHeight);
    }

    /**
     * Wraps out-of-range values so stepping past either end cycles: with 5 layouts, 5 becomes 0
     * and -1 becomes 4. Radius and spacing are re-applied because earlier calls reached only the
     * previous layout's shapes.
     */
    public void setCurrentCollageIndex(int currentCollageIndex) {
        this.currentCollageIndex = currentCollageIndex;
        if (this.currentCollageIndex >= shapeLayoutList.size()) {
            this.currentCollageIndex = 0;
        }
        if (this.currentCollageIndex < 0) {
            this.currentCollageIndex = shapeLayoutList.size() - 1;
        }
        setCornerRadius(cornerRadius);
        setPathPadding(paddingDistance);
    }

    /**
     * Creates frameRect once as a screenWidth square at the origin, then recycles and drops any
     * current frame bitmap, so onDraw draws no frame afterwards; a nonzero refresh schedules a
     * redraw.
     */
    public void setFrame(int refresh) {
        if (frameRect == null) {
            frameRect = new RectF(0, 0, screenWidth, screenWidth);
        }
        if (!(frameBitmap == null || frameBitmap.isRecycled())) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (refresh != 0) {
            postInvalidate();
        }
    }

    /**
     * Builds a centre-crop matrix: the larger of the two fit scales makes the bitmap cover the
     * drawing area, and the overflow is split evenly on both sides. Example: area 810 by 1080 and
     * a 1000 by 1000 bitmap give scale max(0.81, 1.08) = 1.08, a 1080 square, and transX = offsetX
     * + (810 - 1080) / 2 = offsetX - 135.
     */
    private void setMatrixCenterEx(Matrix matrix, final float btmWidth, final float btmHeight) {
        float scale;
        float transX = 0;
        float transY = 0;

        matrix.reset();
        float dx = screenWidth * xscale;
        float dy = screenWidth * yscale;

        scale = Math.max(dx / btmWidth, dy / btmHeight);
        transX = (screenWidth * xscale) - (btmWidth * scale);
        transY = (screenWidth * yscale) - (btmHeight * scale);

        transX = offsetX + (transX / 2.0f);
        transY = offsetY + (transY / 2.0f);

        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
    }

    /**
     * PATTERN_SENTINEL clears the shader back to plain white; any other index installs bitmap as a
     * mirror-tiled shader, which covers the paint colour.
     */
    public void setPatternPaint(int patternIndex, Bitmap bitmap) {

        if (patternPaint == null) {
            patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            patternPaint.setColor(Color.WHITE);
        }
        if (patternIndex == PATTERN_SENTINEL) {
            patternPaint.setShader(null);
            patternPaint.setColor(Color.WHITE);
        } else {
            patternBitmap = bitmap;
            patternPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
        }
        postInvalidate();

    }

    /**
     * Drops any pattern shader so the solid colour fills the drawing area in pattern mode.
     */
    public void setPatternPaintColor(int color) {
        if (patternPaint == null) {
            patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        patternPaint.setShader(null);
        patternPaint.setColor(color);
        postInvalidate();
    }

    /**
     * shapeList must not be empty. Returns the least smallestDistance among its shapes.
     */
    public float smallestDistance(Shape[] shapeList) {
        float smallestDist = shapeList[0].smallestDistance();
        for (Shape shape : shapeList) {
            float currentSmallest = shape.smallestDistance();
            if (currentSmallest < smallestDist) {
                smallestDist = currentSmallest;
            }
        }
        return smallestDist;
    }

    /**
     * The listener hears onUnselectedShape only when a selection existed; unselectShapesSilently
     * does the same reset without notifying.
     */
    public void unselectShapes() {
        if (shapeIndex != -1) {
            if (listener != null) {
                listener.onUnselectedShape();
            }
            shapeIndex = -1;
            postInvalidate();
        }
    }

    public void unselectShapesSilently() {
        if (shapeIndex != -1) {
            shapeIndex = -1;
            postInvalidate();
        }
    }

    /**
     * Renders the current layout into a new ARGB bitmap of width * xscale by width * yscale, with
     * the background at the origin and no selection outline or frame. A local matrix shifts shape
     * coordinates back by the view offsets and applies sizeScale about the bitmap centre, leaving
     * the field sizeMatrix untouched. If scrapView is given it is rendered to its own bitmap and
     * drawn over the shapes under the same matrix.
     */
    public Bitmap saveBitmap(int width, int height, View scrapView) {
        int newWidth = (int) (width * xscale);
        int newHeight = (int) (width * yscale);
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShapeLayout currentShapeLayout = shapeLayoutList.get(currentCollageIndex);
        Matrix sizeMatrix = new Matrix();
        sizeMatrix.reset();
        sizeMatrix.preScale(1, 1);
        canvas.setMatrix(sizeMatrix);
        if (backgroundMode == BACKGROUND_PATTERN) {
            canvas.drawRect(0.0f, 0.0f, newWidth, newHeight, patternPaint);
        }
        if (blurBitmap != null && !blurBitmap.isRecycled() && (backgroundMode == BACKGROUND_BLUR || backgroundMode == BACKGROUND_CASCADE)) {
            if (backgroundMode == BACKGROUND_CASCADE) {
                // The same step as on screen: with offset 120 and 4 copies, 120 / 5 = 24.
                float offsetXPer = cascadeOffsetX / (cascadeNumber + 1);
                float offsetYPer = cascadeOffsetY / (cascadeNumber + 1);
                for (int i = 0; i < this.cascadeNumber; i++) {
                    cascadeRectArray[i].set((i + 1) * offsetXPer, (i + 1) * offsetYPer, newWidth - (i + 1) * offsetXPer, newHeight - (i + 1) * offsetYPer);
                }
            }
            RectF dst = new RectF(0.0f, 0.0f, newWidth, newHeight);
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                canvas.drawBitmap(blurBitmap, blurRectSrc, dst, paint);
            }
            if (backgroundMode == BACKGROUND_CASCADE) {
                for (int i2 = 0; i2 < cascadeNumber; i2++) {
                    if (blurBitmap != null && !blurBitmap.isRecycled()) {
                        canvas.drawBitmap(blurBitmap, blurRectSrc, cascadeRectArray[i2], paint);
                    }
                }
            }
        }

        // Because the translate is pre-applied, a point is first moved by -offsetX, -offsetY and
        // then scaled about the centre; e.g. with sizeScale 1 a shape edge at offsetX lands at x =
        // 0.
        sizeMatrix.postScale(sizeScale, sizeScale, (float) (newWidth / 2), (float) (newHeight / 2));
        sizeMatrix.preTranslate(-offsetX, -offsetY);
        canvas.setMatrix(sizeMatrix);
        int saveLayerId = canvas.saveLayer(-width / sizeScale, -height / sizeScale, width / sizeScale + offsetX, height / sizeScale + offsetY, null, Canvas.ALL_SAVE_FLAG);

        for (int i3 = 0; i3 < currentShapeLayout.shapeArr.length; i3++) {
            boolean isClear = i3 == currentShapeLayout.getClearIndex();

            if (isScrapBook) {
                currentShapeLayout.shapeArr[i3].drawShapeForScrapBook(canvas, newWidth, newHeight, false);
            } else {
                currentShapeLayout.shapeArr[i3].drawShape(canvas, newWidth, newHeight, saveLayerId, isClear);
            }
        }
        if (scrapView != null) {
            Bitmap scrapBitmap = Bitmap.createBitmap(scrapView.getWidth(), scrapView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas scrapCanvas = new Canvas(scrapBitmap);
            scrapView.draw(scrapCanvas);
            if (!scrapBitmap.isRecycled()) {
                canvas.drawBitmap(scrapBitmap, 0f, 0f, null);
            }
        }
        canvas.restoreToCount(saveLayerId);
        return bitmap;
    }

    public boolean isScrapBook() {
        return isScrapBook;
    }

    /**
     * Only records the mode; layouts built earlier are not rebuilt, while drawing, touch handling
     * and selection follow the new mode at once.
     */
    public void setScrapBook(boolean scrapBook) {
        isScrapBook = scrapBook;
    }

    /**
     * Replaces the source array without touching the shapes; deleteBitmap reads it for every shape
     * index, so it must be at least as long as the shape array.
     */
    public void setmBitmapList(Bitmap[] bts) {
        mBitmapList = bts;
    }

    public void setNoBlurBitmap(boolean bool) {
    }

    /**
     * The ScaleGestureDetector
     */
    public class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * getScaleFactor is the change since the previous scale event, so each callback applies a
         * small step, clamped to 0.1 to 5. Scrapbook shapes use their own scaling, while collage
         * shapes scale about the centre of their bounds.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (shapeIndex >= 0) {
                mScaleFactor = detector.getScaleFactor();
                detector.isInProgress();
                // Don't let the object get too small or too large.
                mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
                scaleShape = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex];
                if (isScrapBook) {
                    scaleShape.bitmapMatrixScaleScrapBook(mScaleFactor, mScaleFactor);
                } else {
                    scaleShape.bitmapMatrixScale(mScaleFactor, mScaleFactor, scaleShape.bounds.centerX(), scaleShape.bounds.centerY());
                }

                invalidate();
                requestLayout();
            }
            return true;
        }
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        /**
         * Only logs; selection happens in onSingleTapUp, which fires without waiting for the
         * double-tap timeout.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(DEBUG_TAG, "onSingleTapConfirmed: ");
            Log.e("Dev", "currentCollageIndex " + currentCollageIndex + " shapeIndex" + shapeIndex);

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            Log.d(DEBUG_TAG, "onSingleTapUp: ");
            // isOnCross is still set at this point because onTouchEvent clears it only after
            // passing the up event to this detector.
            if (!isOnCross) {
                selectCurrentShape(event.getX(), event.getY(), true);
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d(DEBUG_TAG, "onDoubleTapShape: ");
            if (!isOnCross) {
                doubleTapSelectCurrentShapeCollage(event.getX(), event.getY(), true);
            }
            return true;
        }
    }

    /**
     * Hit-tests like selectCurrentShapeCollage, with the last match winning and a miss keeping the
     * old index, but never toggles or swaps, and reports through onDoubleTapShape, which can
     * receive -1 when nothing is hit and nothing was selected. It is used in both modes and tests
     * region even for scrapbook shapes.
     */
    private void doubleTapSelectCurrentShapeCollage(float x, float y, boolean fromTouch) {
        int current = shapeIndex;
        for (int i = 0; i < shapeLayoutList.get(currentCollageIndex).shapeArr.length; i++) {
            if (shapeLayoutList.get(currentCollageIndex).shapeArr[i].region.contains((int) x, (int) y)) {
                shapeIndex = i;
                lastShapeIndex = shapeIndex;
            }
        }

        if (shapeLayoutList.get(0).shapeArr.length > 0 && listener != null) {
            listener.onDoubleTapShape(shapeIndex);
        }

        if (shapeIndex >= 0) {
            shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bitmapMatrixGetValues(matrixValues);
            mScaleFactor = matrixValues[0];
        }

        postInvalidate();
    }

    /**
     * Callbacks for selection changes: onSelectedShape when a selection picks a shape,
     * onUnselectedShape when unselectShapes clears one, onDoubleTapShape on a double tap outside
     * the cross handle.
     */
    public interface OnDoubleTapInShape {
        void onDoubleTapShape(int index);

        void onSelectedShape(int index);

        void onUnselectedShape();
    }

    public void setOnListenerDoubleTap(OnDoubleTapInShape listener) {
        this.listener = listener;
    }
}
