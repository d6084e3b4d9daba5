/*
 * Fixed-size pager adapter that supplies an indicator icon for each page. It exists only to give
 * an IconPageIndicator a page count and icons; it builds no page views.
 */
package zenvolio.intro;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.viewpagerindicator.IconPagerAdapter;

import pt.galp.android.zenvolio.R;

public class MockPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    /**
     * getCount reports this value, so the pager and indicator see six pages.
     */
    private static int nr_of_items = 6;

    @Override
    public int getCount() {
        return nr_of_items;
    }

    @Override
    public int getIconResId(int index) {
        // Every index gets the same selector drawable, so the indicator dots look alike and only
        // the selector's state marks the current page.
        return R.drawable.help_pager_indicator_selector;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return false;
    }
}
