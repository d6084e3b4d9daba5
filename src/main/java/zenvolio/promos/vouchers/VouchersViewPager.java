package zenvolio.promos.vouchers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class VouchersViewPager extends ViewPager {
    private GestureDetector xScrollDetector;

    /**
     * This constructor also creates xScrollDetector, which onInterceptTouchEvent uses. The
     * pager can be built through either constructor.
     */
    public VouchersViewPager(Context context) {
        super(context);

        xScrollDetector = new GestureDetector(getContext(), new XScrollDetector());
    }

    public VouchersViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        xScrollDetector = new GestureDetector(getContext(), new XScrollDetector());
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An empty pager on item 0 refuses touches, so they go to other views.
        if(getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }

        // Every event is passed to the detector so it sees the down event before any scroll.
        boolean doesIntercept =  xScrollDetector.onTouchEvent(ev);

        // Intercept horizontal scrolls, still letting the pager track the event
        if(doesIntercept)
        {
            super.onInterceptTouchEvent(ev);
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    // Return true if we're scrolling mostly in the x direction
    private class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A tie, such as dx = 5 and dy = 5, does not count as horizontal.
            return (Math.abs(distanceX) > Math.abs(distanceY));
        }
    }
}
