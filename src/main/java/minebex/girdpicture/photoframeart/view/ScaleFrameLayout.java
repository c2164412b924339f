/*
 * Frame layout that measures itself to a fixed width-to-height ratio, taking the largest box of
 * that shape that fits the parent's offered size and forcing that exact size onto super.onMeasure.
 * The ratio comes from layout attributes when an AttributeSet is given and from the 640:360 field
 * defaults otherwise. The public setters can change it later.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import minebex.girdpicture.photoframeart.R;

public class ScaleFrameLayout extends FrameLayout {
    public int mAspectRatioWidth = 640;
    public int mAspectRatioHeight = 360;

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context, attrs);
    }

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context, attrs);
    }

    public int getmAspectRatioHeight() {
        return mAspectRatioHeight;
    }

    /**
     * Only onMeasure reads the ratio, so a new value applies at the next measure pass; this setter
     * does not request one.
     */
    public void setmAspectRatioHeight(int mAspectRatioHeight) {
        this.mAspectRatioHeight = mAspectRatioHeight;
    }

    public int getmAspectRatioWidth() {
        return mAspectRatioWidth;
    }

    public void setmAspectRatioWidth(int mAspectRatioWidth) {
        this.mAspectRatioWidth = mAspectRatioWidth;
    }

    /**
     * Index 1 feeds the width ratio and index 0 the height ratio, both defaulting to 720 when the
     * attribute is absent.
     */
    private void Init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewImageView);
        mAspectRatioWidth = a.getInt(1, 720);
        mAspectRatioHeight = a.getInt(0, 720);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatioHeight == mAspectRatioWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        // Available width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Available height
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Integer division truncates, so 360*1080/640 gives 607, not 607.5. If that exceeds the
        // available height, width is shrunk to fit instead and height keeps its offered size.
        int newHeight =  (mAspectRatioHeight * width / mAspectRatioWidth);

        if (newHeight > height){
            width = (mAspectRatioWidth * height / mAspectRatioHeight);
        } else {
            height = newHeight;
        }

        // Set the measured dimensions by calling this method
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }
}
