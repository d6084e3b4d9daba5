/*
 * Supplies city suggestions to an auto-complete field. The full set of cities comes from a
 * BundleOfCities, given at construction or later through setListOfAllCities. The Filter scans it
 * for names that contain the typed text, ignoring case, and swaps the matches into resultList,
 * which backs getCount, getItem and getView. Callers may also skip filtering and push a ready list
 * through publishResults.
 */
package pt.galp.android.zenvolio.profile.city;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.BundleOfCities;
import pt.galp.android.zenvolio.models.City;

/**
 * Adapter for City Auto Complete
 */
public class CityAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private BundleOfCities mListOfAllCities;
    /**
     * The suggestions now shown in the dropdown. It starts empty, so getCount is 0 until a filter
     * pass or publishResults replaces it.
     */
    private List<City> resultList = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * With no city bundle, every filter pass yields an empty list until setListOfAllCities is
     * called.
     */
    public CityAutoCompleteAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    public CityAutoCompleteAdapter(LayoutInflater inflater, BundleOfCities listOfAllCities) {
        mInflater = inflater;
        mListOfAllCities = listOfAllCities;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public City getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever resultList is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle. The size, colour, font and
            // text below are set on every call, for new and recycled rows alike, and the font is
            // loaded from assets each time.
            convertView = mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setTextSize(18);
        ((TextView) convertView.findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.edit_profile_user_name_text_color));
        ((TextView) convertView.findViewById(android.R.id.text1)).setTypeface(Typeface.createFromAsset(convertView.getResources().getAssets(), "fonts/canaro-semibold.ttf"));

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (mListOfAllCities != null && !TextUtils.isEmpty(constraint)) {
                    String constraintLowerCase = constraint.toString().toLowerCase();

                    // Sized to the whole bundle, which is the most matches there can be.
                    List<City> matchedItems = new ArrayList<>(mListOfAllCities.size());
                    for (City city : mListOfAllCities.getBundleOfCities()) {
                        if (city.getName().toLowerCase().contains(constraintLowerCase)) {
                            matchedItems.add(city);
                        }
                    }

                    filterResults.values = matchedItems;
                } else {
                    filterResults.values = new ArrayList<City>();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. It replaces resultList with the list built in
                // performFiltering, then refreshes the dropdown.
                resultList = (List<City>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sets the suggestions directly, without filtering. The given list is stored as is, not
     * copied.
     */
    public void publishResults(List<City> cities) {
        this.resultList = cities;
        notifyDataSetChanged();
    }

    public BundleOfCities getListOfAllCities() {
        return mListOfAllCities;
    }

    public void setListOfAllCities(BundleOfCities listOfAllCities) {
        mListOfAllCities = listOfAllCities;
    }
}
