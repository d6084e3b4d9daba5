package zenvolio.intro;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that turns a fling into a swipe direction. Subclasses override onSwipe; the
 * direction is the one the finger moved in, taken from the larger of the horizontal and vertical
 * distances.
 */
public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        up, down, left, right
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();

        Direction direction;
        if (Math.abs(dx) > Math.abs(dy)) {
            direction = dx > 0 ? Direction.right : Direction.left;
        } else {
            direction = dy > 0 ? Direction.down : Direction.up;
        }
        return onSwipe(direction);
    }

    /**
     * Called once per fling; returns whether the swipe was consumed.
     */
    public boolean onSwipe(Direction direction) {
        return false;
    }
}
