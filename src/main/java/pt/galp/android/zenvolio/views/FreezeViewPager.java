package pt.galp.android.zenvolio.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be frozen with setPagingEnabled(false); pages still change from code
 * (setCurrentItem, or the tabs set up with it).
 */
public class FreezeViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public FreezeViewPager(Context context) {
        super(context);
    }

    public FreezeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A frozen pager does not consume the touch, so no swipe starts.
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A frozen pager never takes touches away from its pages.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
