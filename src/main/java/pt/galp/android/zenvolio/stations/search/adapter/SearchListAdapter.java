/*
 * Backs a station search list that accepts a null station list and logs an analytics event before
 * navigation. filter() rebuilds the live list handed to the constructor from a snapshot taken at
 * construction, matching on friendly name, id, address, locality or council, and getCount, getItem
 * and getView read that live list. Rows reuse a ViewHelper stored as the view's tag, so getView
 * sets subtitle visibility, the distance label and the panel listener again on each call. A tapped
 * distance panel passes the station's location, the activity and the station itself to the
 * callback, which setCallback must supply first.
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
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class SearchListAdapter extends ArrayAdapter<Station> {

    private Activity           mContext;
    private int                mResource;
    /**
     * This is the list the super constructor received, and it may be null. filter clears and
     * refills it in place, and that also changes what the base ArrayAdapter holds.
     */
    private List<Station>      mList;

    /**
     * Snapshot copied in the constructor and searched by each filter call; it stays empty when the
     * constructor gets null.
     */
    private ArrayList<Station> filteredStations = new ArrayList<>();
    private SearchListAdapterCallback mCallback;

    public interface SearchListAdapterCallback {
        /**
         * Receives the coordinates, the hosting activity and the tapped station.
         */
        void openNavigation(Location stationLocation, Activity mContext, Station station);
    }

    public SearchListAdapter(Activity context, int resource, List<Station> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
        mList = objects;
        // With a null list the adapter stays empty: getCount returns 0 and filter returns at once.
        if (mList != null) {
            filteredStations.addAll(mList);
        }
    }

    public void setCallback(SearchListAdapterCallback callback) {
        mCallback = callback;
    }

    @Override
    public Station getItem(int position) {
        return mList.get(position);
    }

    /**
     * Does nothing for a null list or null text. The text is lowercased with the default locale
     * and the live list is rebuilt from the snapshot: everything for empty text, else stations
     * where any non-null field among the five contains the text, e.g. "porto" keeps one whose
     * council is "Porto". Each station is added at most once.
     */
    public void filter(String charText) {
        if (mList == null)
            return;
        if (charText != null) {
            charText = charText.toLowerCase(Locale.getDefault());
            mList.clear();
            if (charText.length() == 0) {
                if (filteredStations != null)
                    mList.addAll(filteredStations);
            } else {
                if (filteredStations == null)
                    return;
                for (Station station : filteredStations) {

                    if ((station.getFriendlyName() != null
                            && station.getFriendlyName().toLowerCase().contains(charText))
                            || (station.getId() != null
                                    && station.getId().toLowerCase().contains(charText))
                            || (station.getAddress() != null
                                    && station.getAddress().toLowerCase().contains(charText))
                            || (station.getLocality() != null
                                    && station.getLocality().toLowerCase().contains(charText))
                            || (station.getCouncil() != null
                                    && station.getCouncil().toLowerCase().contains(charText))) {
                        mList.add(station);
                    }
                }
            }
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                // Refresh failures are ignored
            }
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the row's views, found once at inflation and stored as the row's tag.
     */
    private class ViewHelper {
        AppCompatTextView itemTitle;
        AppCompatTextView itemSubtitle;
        ImageView itemIcon;
        ImageView mArrow;
        RelativeLayout openMapButtonContainer;
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // getCount returns 0 for a null list, so no row is requested in that case.
        final Station item = mList.get(position);

        if (convertView == null) {
            ViewHelper helper = new ViewHelper();
            LayoutInflater inflater = mContext.getLayoutInflater();
            convertView = inflater.inflate(mResource, parent, false);

            helper.itemTitle = (AppCompatTextView) convertView.findViewById(R.id.station_search_list_station_name);
            helper.itemSubtitle = (AppCompatTextView) convertView.findViewById(R.id.station_search_list_station_time);
            helper.itemIcon = (ImageView) convertView.findViewById(R.id.station_search_list_icon);
            helper.openMapButtonContainer = (RelativeLayout) convertView.findViewById(R.id.station_search_list_station_button_panel);
            helper.mArrow = (ImageView) convertView.findViewById(R.id.arrow);

            convertView.setTag(helper);
        }

        ViewHelper holder = (ViewHelper) convertView.getTag();

        // Build flavour check, fixed at compile time
        if ("pt".equals("pt")) {
            holder.itemIcon.setImageResource(R.drawable.icon_listaposto);
        } else {
            holder.itemIcon.setImageResource(R.drawable.posto_es);
        }

        // The title falls back through friendly name, comments, name and then address, using the
        // first value that is neither null nor empty.
        if (!TextUtils.isEmpty(item.getFriendlyName())) {
            holder.itemTitle.setText(item.getFriendlyName());
        } else if (!TextUtils.isEmpty(item.getComments())) {
            holder.itemTitle.setText(item.getComments());
        } else if (!TextUtils.isEmpty(item.getName())) {
            holder.itemTitle.setText(item.getName());
        } else if (!TextUtils.isEmpty(item.getAddress())) {
            holder.itemTitle.setText(item.getAddress());
        }

        Typeface fontTypeface = StringFormatUtils.setFont(convertView.getContext(),
                "fonts/canaro-semibold.ttf");

        holder.itemTitle.setTypeface(fontTypeface);

        // Made visible first because a recycled row may have been hidden by the last branch below.
        holder.itemSubtitle.setVisibility(View.VISIBLE);
        // Closed status comes first, then 24 hours, then the opening and closing times when both
        // are present; otherwise the subtitle is hidden.
        if (!item.isOpenNow()) {
            holder.itemSubtitle.setText(getContext().getResources().getString(R.string.stations_toolbar_closed_now));
        } else if (item.isOpen24hours()) {
            holder.itemSubtitle.setText(getContext().getResources().getString(R.string.stations_toolbar_open_24_hours));
        } else if (item.getOpening() != null && item.getClosing() != null) {
            holder.itemSubtitle.setText(mContext.getString(R.string.stations_toolbar_replacement_time,
                    item.getOpening(),
                    item.getClosing()));
        } else {
            holder.itemSubtitle.setVisibility(View.GONE);
        }

        fontTypeface = StringFormatUtils.setFont(convertView.getContext(),
                "fonts/canaro-book.ttf");

        holder.itemSubtitle.setTypeface(fontTypeface);

        // A distance of exactly 0 is treated as unknown, so the label is hidden and the panel
        // cannot be tapped.
        if (item.getDistance() != 0) {
            final Location stationLocation = new Location("");
            stationLocation.setLatitude(item.getLatitude());
            stationLocation.setLongitude(item.getLongitude());

            float distance = item.getDistance();

            // A value under 1000 is formatted as metres in normal weight; otherwise it is divided
            // by 1000 and shown in bold as kilometres, so 2300 is formatted from 2.3.
            if (distance < 1000) {
                holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance).setVisibility(View.VISIBLE);

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setText(String.format(mContext.getString(R.string.m_distance_value), distance));

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setTypeface(null, Typeface.NORMAL);
            } else {
                holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance).setVisibility(View.VISIBLE);

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setText(String.format(mContext.getString(R.string.km_distance_value), distance / 1000));

                ((AppCompatTextView) holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance))
                        .setTypeface(null, Typeface.BOLD);
            }

            // Setting the listener makes the panel clickable again after the no-distance branch
            // disabled it.
            holder.openMapButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Logs a search/map event tagged with the station's name, then hands the
                    // location, the activity and the station to the callback set through
                    // setCallback.
                    GalpApplication.registerEvent(mContext.getString(R.string.search_category),
                            mContext.getString(R.string.search_action_map),
                            item.getName());

                    mCallback.openNavigation(stationLocation, mContext, item);
                }
            });
        } else {
            // Hides the label and removes the listener so that a recycled row does not keep the
            // previous station's tap.
            holder.openMapButtonContainer.findViewById(R.id.search_list_item_distance).setVisibility(View.GONE);
            holder.openMapButtonContainer.setOnClickListener(null);
            holder.openMapButtonContainer.setClickable(false);
        }

        return convertView;
    }

    private int convertDpToPx(int dp, DisplayMetrics metrics){
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics));
    }
}
