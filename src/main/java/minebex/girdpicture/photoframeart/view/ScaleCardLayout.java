/*
 * Card view that sizes itself to a fixed width-to-height ratio and takes the largest box of that
 * shape that fits the space its parent offers. The two- and three-argument constructors read the
 * ratio from layout attributes, while the one-argument constructor keeps the 640:360 field
 * defaults.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import minebex.girdpicture.photoframeart.R;

public class ScaleCardLayout extends CardView {
    public int mAspectRatioWidth = 640;
    public int mAspectRatioHeight = 360;

    public ScaleCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context, attrs);
    }

    public ScaleCardLayout(Context context) {
        super(context);
    }

    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context, attrs);
    }

    /**
     * Reads attribute index 1 into the width ratio and index 0 into the height ratio, each falling
     * back to 720, then frees the TypedArray.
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

        // Both ratio values must be non-zero, since each is a divisor. With 640:360, width 1080
        // and height 500, newHeight is 607, which is too tall, so width becomes 640*500/360 = 888
        // and height stays 500.
        int newHeight = (mAspectRatioHeight * width / mAspectRatioWidth);

        if (newHeight > height) {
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
