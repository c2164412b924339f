/*
 * Swipe-to-reveal row built on ViewDragHelper. Touch events pass through onInterceptTouchEvent and
 * onTouchEvent to the helper, and DragCallback drags the main view between closedLeft (the left
 * padding) and openLeft (that value minus the secondary view's width). The opened flag is the
 * state shared by drags, open/close calls and layout. It is set as soon as a target is chosen, and
 * the listener hears the state once the helper goes idle or an instant move finishes. Children are
 * looked up again on every measure, layout and touch.
 */
package minebex.girdpicture.photoframeart.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A row whose main view (second child) can be dragged to the left to reveal the secondary
 * view (first child) laid out under it at the right edge.
 */
public class SwipeRevealLayout extends ViewGroup {

    /** The main view covers the secondary view. */
    public static final int STATE_CLOSE = 0;
    /** The main view is moved left by the secondary view's width. */
    public static final int STATE_OPEN = 1;

    /**
     * Release speed, in dp per second, beyond which a fling alone decides open or closed. The
     * constructor converts it once to pixels, the unit ViewDragHelper reports velocities in.
     */
    private static final float FLING_VELOCITY_DP = 300f;

    private final ViewDragHelper dragHelper;
    private final float flingVelocity;

    private View secondaryView;
    private View mainView;
    private boolean opened;
    /**
     * True only while moveTo aborts the helper, so the idle callback that abort may fire does not
     * reset opened from the old position or notify a second time.
     */
    private boolean ignoreIdle;
    /**
     * Down point and latest point of the current gesture. tryCaptureView compares them to tell a
     * horizontal swipe from vertical scrolling.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private DragStateChangeListener dragStateChangeListener;

    /** Told when a drag settles open or closed. */
    interface DragStateChangeListener {
        /** @param state {@link #STATE_OPEN} or {@link #STATE_CLOSE} */
        void onDragStateChanged(int state);
    }

    /** Creates the layout from code. */
    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /** Creates the layout from XML. */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Creates the layout from XML with a default style. */
    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        flingVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLING_VELOCITY_DP,
                getResources().getDisplayMetrics());
    }

    /** Opens the layout, revealing the secondary view. */
    public void open(boolean animation) {
        moveTo(true, animation);
    }

    /** Closes the layout, covering the secondary view. */
    public void close(boolean animation) {
        moveTo(false, animation);
    }

    /** Whether the layout is (or is settling) open. */
    public boolean isOpened() {
        return opened;
    }

    /** Whether the layout is (or is settling) closed. */
    public boolean isClosed() {
        return !opened;
    }

    /** Sets the listener told when a drag settles; used by {@link ViewBinderHelper}. */
    void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findChildren();
        trackTouch(ev);
        // Once the helper captures a horizontal drag, this returns true and the rest of the
        // gesture goes to onTouchEvent instead of the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        findChildren();
        trackTouch(event);
        dragHelper.processTouchEvent(event);
        // Always consumes the event, so the helper keeps getting the move and up events of any
        // gesture that reaches here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each frame of a settle animation. continueSettling moves the main view one step and
        // returns false on arrival, which ends the invalidation loop.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        // Any child count other than two fails here, at measure time.
        if (getChildCount() != 2) {
            throw new IllegalStateException("SwipeRevealLayout needs exactly two children");
        }
        measureChild(secondaryView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mainView, widthMeasureSpec, heightMeasureSpec);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The desired size fits the larger child plus padding. For example, children 300 and 120
        // wide with 16 padding on each side give 332, before the parent's spec limits it.
        int desiredWidth = Math.max(secondaryView.getMeasuredWidth(), mainView.getMeasuredWidth())
                + horizontalPadding;
        int desiredHeight = Math.max(secondaryView.getMeasuredHeight(), mainView.getMeasuredHeight())
                + verticalPadding;
        desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());
        desiredHeight = Math.max(desiredHeight, getSuggestedMinimumHeight());
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Second pass: the main view is forced to the full inner width so it covers the row. The
        // secondary view keeps its own width, capped at the inner width.
        int innerWidth = Math.max(0, width - horizontalPadding);
        int innerHeight = Math.max(0, height - verticalPadding);
        mainView.measure(
                MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight(mainView, innerHeight), MeasureSpec.EXACTLY));
        secondaryView.measure(
                MeasureSpec.makeMeasureSpec(Math.min(secondaryView.getMeasuredWidth(), innerWidth),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight(secondaryView, innerHeight),
                        MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        if (mainView == null || secondaryView == null) {
            return;
        }
        int top = getPaddingTop();
        // The secondary view is pinned to the right padding edge and never moves. For example,
        // width 400, right padding 0 and secondary width 120 place it from 280 to 400.
        int secondaryRight = r - l - getPaddingRight();
        int secondaryWidth = secondaryView.getMeasuredWidth();
        secondaryView.layout(secondaryRight - secondaryWidth, top, secondaryRight,
                top + secondaryView.getMeasuredHeight());

        int left;
        // During a drag or settle, the main view's current left is kept and clamped to the range,
        // so a relayout does not make it jump. When idle, it snaps to the end that opened names.
        if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            left = Math.max(openLeft(), Math.min(closedLeft(), mainView.getLeft()));
        } else {
            left = opened ? openLeft() : closedLeft();
        }
        mainView.layout(left, top, left + mainView.getMeasuredWidth(),
                top + mainView.getMeasuredHeight());
    }

    /** Height for a child: the inner height if it matches the parent, else its measured height. */
    private static int childHeight(View child, int innerHeight) {
        LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.height == LayoutParams.MATCH_PARENT) {
            return innerHeight;
        }
        // Other heights are capped at the inner height so a tall child cannot extend past the
        // padding.
        return Math.min(child.getMeasuredHeight(), innerHeight);
    }

    private void findChildren() {
        if (getChildCount() == 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else {
            secondaryView = null;
            mainView = null;
        }
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int openLeft() {
        // For example, padding 0 and secondary width 120 give -120, which moves the main view left
        // just enough to show the whole secondary view.
        return closedLeft() - secondaryWidth();
    }

    private int secondaryWidth() {
        // Uses the laid-out width, so before the first layout this is 0 and the row cannot be
        // dragged open.
        return secondaryView == null ? 0 : secondaryView.getWidth();
    }

    private void trackTouch(MotionEvent ev) {
        // The down point is recorded once per gesture; later events move only the last point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        lastX = ev.getX();
        lastY = ev.getY();
    }

    private void moveTo(boolean open, boolean animation) {
        findChildren();
        opened = open;
        // Sliding needs both children, a laid-out secondary width and a laid-out parent. Otherwise
        // only opened changes, and the next layout places the main view.
        boolean laidOut = mainView != null && secondaryView != null && secondaryWidth() > 0
                && ViewCompat.isLaidOut(this);
        if (animation && laidOut) {
            int target = open ? openLeft() : closedLeft();
            // smoothSlideViewTo returns false when the view is already at the target, so no idle
            // callback follows and the state is reported here instead.
            if (dragHelper.smoothSlideViewTo(mainView, target, mainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                notifyState();
            }
            return;
        }
        ignoreIdle = true;
        // Stops any running drag or settle so the helper does not keep moving the view after the
        // instant move.
        dragHelper.abort();
        ignoreIdle = false;
        if (laidOut) {
            int target = open ? openLeft() : closedLeft();
            // Shifts by the difference to the target without a full relayout. For example, opening
            // from left 0 to -120 shifts by -120.
            ViewCompat.offsetLeftAndRight(mainView, target - mainView.getLeft());
            invalidate();
        } else {
            requestLayout();
        }
        notifyState();
    }

    private void notifyState() {
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStateChanged(opened ? STATE_OPEN : STATE_CLOSE);
        }
    }

    /** Drags the main view horizontally between its closed and open positions. */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the main view can be captured, and only once the secondary view has a width to
            // reveal.
            if (child != mainView || secondaryWidth() <= 0) {
                return false;
            }
            // A touch during a settle animation catches the moving view at once.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
                return true;
            }
            // Otherwise a drag is taken only when movement so far is at least as horizontal as
            // vertical. For example, dx 12 with dy 5 captures, while dx 3 with dy 10 leaves the
            // gesture to a scrolling parent.
            return Math.abs(lastX - downX) >= Math.abs(lastY - downY);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking the gesture while the row is dragged.
                // onViewDragStateChanged releases this again when the helper goes idle.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat this child as horizontally draggable when it
            // checks touch slop.
            return child == mainView ? secondaryWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(openLeft(), Math.min(closedLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks out vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            // A fast fling left (negative velocity) opens, and a fast fling right closes. A slower
            // release opens only past the halfway point: with width 120 and padding 0, the row
            // opens if left is below -60.
            if (xvel <= -flingVelocity) {
                open = true;
            } else if (xvel >= flingVelocity) {
                open = false;
            } else {
                open = releasedChild.getLeft() < closedLeft() - secondaryWidth() / 2;
            }
            // opened is set before the slide ends, so isOpened already reports the target during
            // the settle.
            opened = open;
            int target = open ? openLeft() : closedLeft();
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only a return to idle matters, and not one caused by moveTo's abort.
            if (state != ViewDragHelper.STATE_IDLE || ignoreIdle || mainView == null) {
                return;
            }
            int left = mainView.getLeft();
            // opened is confirmed from where the view actually stopped; a stop between the two
            // ends leaves it unchanged.
            if (secondaryWidth() > 0 && left == openLeft()) {
                opened = true;
            } else if (left == closedLeft()) {
                opened = false;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            // The listener hears the resulting state each time a drag or slide comes to rest.
            notifyState();
        }
    }
}
