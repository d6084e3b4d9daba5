/*
 * Extends ViewPager so that touch handling can be switched off, and acts as a page-change listener
 * that wraps another pager around its ends. The touch methods pass events on only while enabled is
 * true and the pager is not empty at item 0. As a listener it records the selected position and
 * scroll state, and when scrolling goes idle on the first or last page it posts a jump to the
 * opposite end. The jump acts on the pager given to the constructor.
 */
package pt.galp.android.zenvolio.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off through {@code enabled};
 * as page change listener it also wraps around between the first and last page
 */
public class OnOffViewPager extends ViewPager implements ViewPager.OnPageChangeListener {

    //region PRIVATE ATTRIBUTES
    private int mScrollState;
    private int mCurrentPosition;

    /**
     * Only the (Context, ViewPager) constructor sets this. It is the pager whose adapter and
     * current item handleSetNextItem uses.
     */
    private ViewPager mViewPager;

    /**
     * Public and read on every touch event. Setting it to false stops all swiping and touch
     * interception.
     */
    public boolean enabled = true;
    //endregion//

    //region LIFE CYCLE
    public OnOffViewPager(Context context, ViewPager viewPager) {
        super(context);
        mViewPager = viewPager;
    }

    public OnOffViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //endregion

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // performClick runs for every touch event, before the enabled check.
        performClick();
        // Short-circuits in order, so super.onTouchEvent is not called when the pager is disabled
        // or empty at item 0, and false is returned.
        return this.enabled && !(this.getCurrentItem() == 0 && this.getChildCount() == 0) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.enabled && !(this.getCurrentItem() == 0 && this.getChildCount() == 0) && super.onInterceptTouchEvent(event);
    }

    //region OVERRIDE CALLBACKS
    @Override
    public boolean performClick() {
        // Returns true whatever the superclass returns.
        super.performClick();
        return true;
    }
    //endregion

    //region INFINITE VIEWPAGER IMPLEMENTATION
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        handleScrollState(state);
        // The state is stored after handleScrollState, so isScrollStateSettling sees the state
        // before this change.
        mScrollState = state;
    }

    private void handleScrollState(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }

    private void setNextItemIfNeeded() {
        // The wrap happens only when idle follows a state other than settling, for example a drag
        // released without the pager settling onto another page.
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    private void handleSetNextItem() {
        // With 5 pages lastPosition is 4: position 0 jumps to 4, position 4 jumps to 0, and
        // position 2 does nothing. With 1 page both ends are 0, and the first branch re-selects
        // item 0.
        final int lastPosition = mViewPager.getAdapter().getCount() - 1;
        if (mCurrentPosition == 0) {
            // The jump is posted on a Handler of the current thread's looper, so it runs after
            // this scroll-state callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(lastPosition, true);
                }
            });
        } else if (mCurrentPosition == lastPosition) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(0, true);
                }
            });
        }
    }
    //endregion
}
