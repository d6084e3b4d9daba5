/*
 * Feeds a fixed set of fragments and their tab titles to a ViewPager through two parallel lists
 * filled together by addFragment, so position i maps to the i-th fragment and the i-th title.
 */
package zenvolio.stations.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StationsPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> currentFragments;


    private List<String> mFragTitles ;
    public StationsPagerAdapter(FragmentManager fragmentManager, int initialCapacity) {
        super(fragmentManager);
        // initialCapacity only presizes both lists; it does not limit how many pages can be added.
        currentFragments = new ArrayList<>(initialCapacity);
        mFragTitles = new ArrayList<>(initialCapacity);
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the instance stored at that position rather than building a new one.
        return currentFragments.get(position);
    }

    @Override
    public int getCount() {
        return currentFragments.size();
    }


    /**
     * Adding after the adapter is attached to a pager needs notifyDataSetChanged from the caller,
     * since nothing here calls it.
     */
    public void addFragment(Fragment fragment, String title) {
        currentFragments.add(fragment);
        mFragTitles.add(title);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
       // Throws IndexOutOfBoundsException for a position outside the added pages.
       return mFragTitles.get(position) ;
    }

}
