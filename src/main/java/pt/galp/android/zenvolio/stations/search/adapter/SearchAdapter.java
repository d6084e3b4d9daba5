/*
 * Shows stations as search rows, each with an icon, a title, an opening-hours line and, when a
 * distance is known, a distance label that, when tapped, asks the callback to navigate to the
 * station. The list passed to the constructor is the adapter's live data. filter() empties it and
 * refills it from a snapshot taken at construction, and getCount, getItem and getView then read
 * the refilled list. Rows are recycled through a ViewHelper stored as the view's tag, so getView
 * sets subtitle visibility, the distance label, the panel listener and the arrow layout again on
 * each call. setCallback must be called before a distance row is tapped.
 */
package pt.galp.android.zenvolio.stations.search.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class SearchAdapter extends ArrayAdapter<Station> {

    private Activity                           mContext;
    private int                                mResource;
    /**
     * This is the same list handed to the ArrayAdapter super constructor, so clearing and
     * refilling it in filter also changes what the base adapter holds; getItem and getCount read
     * it directly.
     */
    private List<Station>                      mList;
    private SearchListCallback                 mCallback;
    /**
     * Snapshot of the stations taken in the constructor; filter searches this list, so narrowing
     * the live list never loses stations for the next query.
     */
    private List<Station>                      filteredStations = new ArrayList<>();

    /**
     * Receives the station's coordinates when a row's distance panel is tapped.
     */
    public interface SearchListCallback {
        void openNavigation(Location stationLocation);
    }


    public SearchAdapter(Activity context, int resource, List<Station> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
        mList = objects;

        // The elements are copied rather than the list reference, so a later clear() on mList
        // leaves this snapshot intact.
        filteredStations.addAll(mList);
    }

    public void setCallback(SearchListCallback callback) {
        mCallback = callback;
    }

    @Override
    public Station getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Null text leaves the list as it is. Otherwise the text is lowercased, the live list is
     * cleared and then refilled from the snapshot: every station for empty text, else those whose
     * friendly name, id, address, locality or council contains the text ignoring case, e.g. "lis"
     * keeps a station in locality "Lisboa". Null fields are skipped, and a station that matches
     * several fields is added once because the tests are joined by short-circuit OR.
     */
    public void filter(String charText) {
        if (charText != null) {
            charText = charText.toLowerCase(Locale.getDefault());
            mList.clear();
            if (charText.length() == 0) {
                mList.addAll(filteredStations);
            }
            else {

                for (Station station : filteredStations) {

                    if ((station.getFriendlyName() != null &&
                                station.getFriendlyName().toLowerCase().contains(charText)) ||
                                (station.getId() != null &&
                                station.getId().toLowerCase().contains(charText)) ||
                                (station.getAddress() != null &&
                                station.getAddress().toLowerCase().contains(charText)) ||
                                (station.getLocality() != null &&
                                station.getLocality().toLowerCase().contains(charText)) ||
                                (station.getCouncil() != null &&
                                        station.getCouncil().toLowerCase().contains(charText))
                            ) {
                        mList.add(station);
                    }
                }
            }
            // Reached only for non-null text, so the list view redraws from the new contents.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views, found once at inflation and kept as the row's tag so that recycled
     * rows skip the lookups. arrowParams keeps the arrow's layout params as inflated, so they can
     * be restored later.
     */
    private class ViewHelper {
        private AppCompatTextView itemTitle;
        private AppCompatTextView itemSubtitle;
        private ImageView         itemIcon;
        private ImageView         mArrow;
        private RelativeLayout    openMapButtonContainer;
        private ViewGroup.LayoutParams arrowParams;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final Station station = mList.get(position);

        // A null convertView means there is no recycled row to reuse. The row is inflated without
        // attaching it, because the ListView attaches it.
        if (convertView == null) {
            ViewHelper helper = new ViewHelper();
            LayoutInflater inflater = mContext.getLayoutInflater();
            convertView = inflater.inflate(mResource, parent, false);

            helper.itemTitle   = (AppCompatTextView) convertView.findViewById(R.id.station_search_list_station_name);
            helper.itemSubtitle           = (AppCompatTextView) convertView.findViewById(R.id.station_search_list_station_time);
            helper.itemIcon             = (ImageView) convertView.findViewById(R.id.station_search_list_icon);
            helper.openMapButtonContainer  = (RelativeLayout)convertView.findViewById(R.id.station_search_list_station_button_panel);
            helper.mArrow = (ImageView) convertView.findViewById(R.id.arrow);
            // Saved before anything changes it, so that the distance branch can put the inflated
            // layout back after the no-distance branch has replaced it.
            helper.arrowParams = helper.mArrow.getLayoutParams();
            convertView.setTag(helper);

        }
        ViewHelper holder = (ViewHelper) convertView.getTag();

        // Build flavour check, fixed at compile time
        if ("pt".equals("pt")) {
            holder.itemIcon.setImageResource(R.drawable.icon_listaposto);
        }
        else {
            holder.itemIcon.setImageResource(R.drawable.posto_es);
        }

        // The title falls back through friendly name, comments, name and then address, taking the
        // first value that is neither null nor empty.
        if(!TextUtils.isEmpty(station.getFriendlyName())){
            holder.itemTitle.setText(station.getFriendlyName());
        }
        else if(!TextUtils.isEmpty(station.getComments())){
            holder.itemTitle.setText(station.getComments());
        }
        else if(!TextUtils.isEmpty(station.getName())){
            holder.itemTitle.setText(station.getName());
        }
        else if(!TextUtils.isEmpty(station.getAddress())){
            holder.itemTitle.setText(station.getAddress());
        }

        Typeface fontTypeface = StringFormatUtils.setFont(convertView.getContext(),
                                                          "fonts/canaro-semibold.ttf");

        holder.itemTitle.setTypeface(fontTypeface);

        // Made visible first because a recycled row may have been hidden by the last branch below.
        holder.itemSubtitle.setVisibility(View.VISIBLE);
        // Closed status comes first. An open station shows 24 hours if that flag is set, otherwise
        // its opening and closing times when both are present; with neither, the subtitle is
        // hidden.
        if(!station.isOpenNow()){
            holder.itemSubtitle.setText(getContext().getResources().getString(R.string.stations_toolbar_closed_now));
        } else if(station.isOpen24hours()){
            holder.itemSubtitle.setText(getContext().getResources().getString(R.string.stations_toolbar_open_24_hours));
        } else if(station.getOpening() != null && station.getClosing() != null){
            holder.itemSubtitle.setText(mContext.getString(R.string.stations_toolbar_replacement_time,
                                                           station.getOpening(),
                                                           station.getClosing()));
        } else {
            holder.itemSubtitle.setVisibility(View.GONE);
        }

        fontTypeface = StringFormatUtils.setFont(convertView.getContext(),
                                                 "fonts/canaro-book.ttf");

        holder.itemSubtitle.setTypeface(fontTypeface);

        // A distance of exactly 0 is treated as unknown: the label is hidden, the panel is not
        // clickable and the arrow is shifted.
        if(station.getDistance() != 0) {
            final Location stationLocation = new Location("");
            stationLocation.setLatitude(station.getLatitude());
            stationLocation.setLongitude(station.getLongitude());

            // Restores the arrow's inflated layout in case this recycled row last took the
            // no-distance branch, which gives the arrow new margins.
            holder.mArrow.setLayoutParams(holder.arrowParams);

            float distance = station.getDistance();

            // A value under 1000 goes to the metres string unchanged; otherwise it is divided by
            // 1000 for the kilometres string in bold, so 1500 is formatted from 1.5.
            if(distance < 1000) {
                holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance).setVisibility(View.VISIBLE);

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setText(String.format(mContext.getString(R.string.m_distance_value), distance));

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setTypeface(null, Typeface.NORMAL);
            }
            else {
                holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance).setVisibility(View.VISIBLE);

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setText(String.format(mContext.getString(R.string.km_distance_value), distance/1000));

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setTypeface(null, Typeface.BOLD);
            }

            // Setting a listener makes the panel clickable again after the no-distance branch
            // disabled it. mCallback must have been set through setCallback before the tap.
            holder.openMapButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mCallback.openNavigation(stationLocation);
                }
            });
        } else {
            DisplayMetrics metrics = convertView.getResources().getDisplayMetrics();
            holder.openMapButtonContainer.setVisibility(View.VISIBLE);
            // The listener is cleared and clicks are disabled so that a recycled row cannot
            // navigate to the station it showed before.
            holder.openMapButtonContainer.setOnClickListener(null);
            holder.openMapButtonContainer.setClickable(false);
            holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance).setVisibility(View.GONE);
            // Copies the arrow's current width and height into new params with a 35dp left margin
            // and a 3dp top margin, then wraps them as LinearLayout params for the arrow's parent.
            ViewGroup.MarginLayoutParams params =
                    new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams) holder.mArrow.getLayoutParams());
            params.setMargins(convertDpToPx(35, metrics), convertDpToPx(3, metrics), 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
            holder.mArrow.setLayoutParams(layoutParams);

        }

        return convertView;
    }

    /**
     * applyDimension multiplies dp by the display density and the result is rounded to the nearest
     * pixel, e.g. 35dp at density 2.0 gives 70px.
     */
    private int convertDpToPx(int dp, DisplayMetrics metrics) {
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                                          metrics));
    }

}
