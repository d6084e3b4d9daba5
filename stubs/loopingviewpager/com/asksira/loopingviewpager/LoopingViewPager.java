/* Stand-in for asksira LoopingViewPager (the library is not served by any registry): a ViewPager
 * that, with a looping LoopingPagerAdapter, starts on the first real item (pager position 1) and,
 * when a swipe comes to rest on one of the adapter's wrap-around copies, jumps without animation to
 * the real page it copies. With any other adapter it behaves as a plain ViewPager. The
 * IndicatorPageChangeListener hears the position among the real items, for a page indicator. */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopingViewPager extends ViewPager {

    private IndicatorPageChangeListener indicatorPageChangeListener;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page the scroll is nearest to, and how far the scroll is past position.
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.onIndicatorProgress(getIndicatorPosition(Math.round(position + positionOffset)), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.onIndicatorPageChange(getIndicatorPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && isLooping()) {
                    int count = getAdapter().getCount();
                    if (getCurrentItem() == 0) {
                        setCurrentItem(count - 2, false);
                    } else if (getCurrentItem() == count - 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private boolean isLooping() {
        return getAdapter() instanceof LoopingPagerAdapter && ((LoopingPagerAdapter) getAdapter()).isLooping();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        reset();
    }

    /** Back to the first real item. */
    public void reset() {
        setCurrentItem(isLooping() ? 1 : 0, false);
    }

    /** Number of real items, the wrap-around copies left out. */
    public int getIndicatorCount() {
        if (getAdapter() instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter) getAdapter()).getListCount();
        }
        return getAdapter().getCount();
    }

    private int getIndicatorPosition(int position) {
        if (getAdapter() instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter) getAdapter()).getListPosition(position);
        }
        return position;
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorPageChangeListener = listener;
    }

    public interface IndicatorPageChangeListener {

        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }
}
