/*
 * Supplies the pages of a ViewPager from a list of drawable resource ids. Each position inflates
 * one ImageView showing that drawable. A value of -1 yields no page. Every indicator icon uses the
 * same selector drawable.
 */
package pt.galp.android.zenvolio.intro.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;

public class HelpDummyPagerAdapter extends PagerAdapter implements IconPagerAdapter {

	private Activity context;
	private ArrayList<Integer> elems;

	public HelpDummyPagerAdapter(Activity context,
			ArrayList<Integer> elems) {
		this.context = context;
		this.elems = elems;
	}

	@Override
	public int getCount() {
		return this.elems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated ImageView itself as the page key, so the key
		// matches only its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		// -1 marks a page without an image
		if(this.elems.get(position) == -1){
			return null;
		}
		
		LayoutInflater inflater = context.getLayoutInflater();
		ImageView layout = (ImageView) inflater.inflate(R.layout.help_pager_element, container, false);
		
		layout.setVisibility(View.INVISIBLE);
		layout.setImageResource(elems.get(position));
		container.addView(layout);
		
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		// The instanceof check also skips the null key returned for a -1 entry, so nothing is
		// removed for those positions.
		if (collection != null && view instanceof View) {
			collection.removeView((View) view);
		}
	}

	@Override
	public int getIconResId(int index) {
		// The index is ignored, so every page gets the same indicator icon.
		return R.drawable.help_pager_indicator_selector;
	}
}
