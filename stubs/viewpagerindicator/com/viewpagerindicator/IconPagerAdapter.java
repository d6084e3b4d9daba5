/* Stand-in for ViewPagerIndicator's IconPagerAdapter (JakeWharton's library is not served by any
 * registry): a pager adapter that also gives the icon IconPageIndicator shows for each page. */
package com.viewpagerindicator;

public interface IconPagerAdapter {

    /** Drawable resource id of the indicator icon for the page at index. */
    int getIconResId(int index);
}
