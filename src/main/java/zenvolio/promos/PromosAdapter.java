/*
 * A pager adapter backed by two parallel lists, fragments and title string resources, kept at the
 * same indexes. Callers fill both lists with addFragment before giving the adapter to a pager.
 * Titles are resolved through the stored Context and upper-cased in the default locale. Since
 * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes the pager
 * recreate all pages, so swaps and removals show up.
 */
package zenvolio.promos;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PromosAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<Integer> mFragmentTitles = new ArrayList<>();
    private Context context;

    public PromosAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFragment(Fragment fragment, int titleResId) {
        mFragments.add(fragment);
        mFragmentTitles.add(titleResId);
    }

    /**
     * Only the fragment at position is replaced; oldPosition is ignored, the title list is
     * untouched, and position must already exist.
     */
    public void addFragment(Fragment fragment,int oldPosition, int position) {
        mFragments.remove(position);
        mFragments.add(position,fragment);

    }

    public void swap(int position1, int position2) {
        // Both lists are swapped together so each fragment keeps its own title.
        Collections.swap(mFragments ,position1,position2);
        Collections.swap(mFragmentTitles ,position1,position2);
    }

    public void remove (int position) {
        mFragments.remove(position);
        mFragmentTitles.remove(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The title resource is resolved at call time, so a title index without a matching
        // resource throws.
        return context.getString(mFragmentTitles.get(position)).toUpperCase(Locale.getDefault());
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
