package pt.galp.android.zenvolio.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager declared in the help layout; the help walkthrough moves it and its indicator follows.
 */
public class SyncViewPager extends ViewPager {

    public SyncViewPager(Context context) {
        super(context);
    }

    public SyncViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
