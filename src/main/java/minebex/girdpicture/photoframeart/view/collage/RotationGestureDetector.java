/*
 * Turns a stream of touch events into a rotation angle by tracking, by pointer id, the first
 * finger down and the next finger that joins it. Their positions at the moment the second finger
 * lands form the reference line. Each later move recomputes the angle against that line and
 * notifies the listener. Lifting either tracked finger ends the pair, and lifting the first also
 * forgets it, so a new pair then needs a fresh ACTION_DOWN.
 */
package minebex.girdpicture.photoframeart.view.collage;

import android.view.MotionEvent;

/**
 * Detects a two-finger rotation. The angle is measured between the line through both fingers when
 * the second one went down and the current line, in degrees, positive counterclockwise on screen.
 */
public class RotationGestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    private final OnRotationGestureListener listener;
    private int firstPointerId = INVALID_POINTER_ID;
    private int secondPointerId = INVALID_POINTER_ID;
    private float startX1;
    private float startY1;
    private float startX2;
    private float startY2;
    private float angle;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the angle of the current or last rotation, in (-180, 180].
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Feeds a touch event; the listener is called on each move while two fingers are down.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId(0);
                secondPointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra finger forms the pair; a third finger is ignored while two
                // are tracked.
                if (firstPointerId != INVALID_POINTER_ID && secondPointerId == INVALID_POINTER_ID) {
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    int first = event.findPointerIndex(firstPointerId);
                    int second = event.findPointerIndex(secondPointerId);
                    // Ids are looked up as indices because indices shift as fingers come and go;
                    // if either is missing, the pair is dropped.
                    if (first < 0 || second < 0) {
                        secondPointerId = INVALID_POINTER_ID;
                        break;
                    }
                    startX1 = event.getX(first);
                    startY1 = event.getY(first);
                    startX2 = event.getX(second);
                    startY2 = event.getY(second);
                    // The reference line is stored here, so the angle restarts at zero for each
                    // new pair.
                    angle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID) {
                    int first = event.findPointerIndex(firstPointerId);
                    int second = event.findPointerIndex(secondPointerId);
                    if (first < 0 || second < 0) {
                        break;
                    }
                    angle = angleBetweenLines(startX1, startY1, startX2, startY2,
                            event.getX(first), event.getY(first), event.getX(second), event.getY(second));
                    if (listener != null) {
                        listener.OnRotation(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upId = event.getPointerId(event.getActionIndex());
                // Either tracked finger lifting ends the rotation; lifting only the second keeps
                // the first, so another finger can start a new pair.
                if (upId == firstPointerId || upId == secondPointerId) {
                    secondPointerId = INVALID_POINTER_ID;
                }
                if (upId == firstPointerId) {
                    firstPointerId = INVALID_POINTER_ID;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstPointerId = INVALID_POINTER_ID;
                secondPointerId = INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Screen y grows downwards, so the difference is taken start minus current to count
     * counterclockwise turns as positive.
     */
    private float angleBetweenLines(float sx1, float sy1, float sx2, float sy2,
                                    float x1, float y1, float x2, float y2) {
        double start = Math.atan2(sy2 - sy1, sx2 - sx1);
        double current = Math.atan2(y2 - y1, x2 - x1);
        // For example, a start line pointing right (0) and a current line pointing up on screen
        // (atan2 gives -90) yield 0 - (-90) = 90, a counterclockwise turn. The % keeps the sign of
        // the difference, so the two checks fold results into (-180, 180], turning 270 into -90.
        float degrees = (float) Math.toDegrees(start - current) % 360f;
        if (degrees <= -180f) {
            degrees += 360f;
        }
        if (degrees > 180f) {
            degrees -= 360f;
        }
        return degrees;
    }

    public interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector rotationDetector);
    }
}
