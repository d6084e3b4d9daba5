/* Stand-in for asksira LoopingViewPager's LoopingPagerAdapter (the library is not served by any
 * registry): a PagerAdapter over a list that, when looping, adds a copy of the last item before the
 * first and a copy of the first item after the last, so LoopingViewPager can wrap around. Pages are
 * made by the subclass's inflateView and filled by bindView right after. */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected ArrayList<T> itemList;
    private final boolean isInfinite;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    protected abstract int getItemViewType(int listPosition);

    public T getItem(int listPosition) {
        return itemList.get(listPosition);
    }

    /** True when the pages wrap around: asked for, and more than one item to wrap. */
    boolean isLooping() {
        return isInfinite && itemList.size() > 1;
    }

    /** Number of real items, without the two wrap-around copies. */
    public int getListCount() {
        return itemList.size();
    }

    @Override
    public int getCount() {
        return isLooping() ? itemList.size() + 2 : itemList.size();
    }

    /** Maps a pager position to the list index it shows: 0 is the last item, count-1 the first. */
    int getListPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        if (position == 0) {
            return itemList.size() - 1;
        }
        if (position == itemList.size() + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        int viewType = getItemViewType(listPosition);
        View view = inflateView(viewType, container, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    /** Every page is rebuilt on notifyDataSetChanged, since items may have moved or gone. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
