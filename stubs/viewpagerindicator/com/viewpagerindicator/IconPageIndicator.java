/* Stand-in for ViewPagerIndicator's IconPageIndicator (JakeWharton's library is not served by any
 * registry): a horizontal row of ImageViews, one per page of the ViewPager, each showing the icon
 * the IconPagerAdapter gives for that page. The icon of the current page is in the selected state.
 * The indicator listens to the pager and forwards the pager's callbacks to the listener set with
 * setOnPageChangeListener. */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager.OnPageChangeListener mListener;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one icon per page of the pager's adapter (an IconPagerAdapter) and follows its page. */
    public void setViewPager(ViewPager view) {
        view.addOnPageChangeListener(this);
        PagerAdapter adapter = view.getAdapter();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            addView(icon);
        }
        setSelectedIcon(view.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void setSelectedIcon(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setSelectedIcon(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
