/*
 * Renders each station of a list as an expandable card with its name, opening hours, services,
 * last fuel price update, distance from the user and a grid of fuel price cards. onBindViewHolder
 * fills each holder from the shared station list. It delegates the grid to setGasItems, which
 * inflates one card per fuel through setGasItem and pads rows with placeholders that setEmptyItem
 * draws from the synthetic fuel built by getDefaultFuel. Distance text comes from
 * calculateDrivingTime. setLocation only swaps the stored location, so rows show the new distance
 * only once they are bound again. Clicks go to the fragment's navigation listener (distance),
 * FuelsInfoActivity (a fuel card with a key) or StationDetailsActivity (the details button).
 */
package zenvolio.nearest_stations.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenvolio.nearest_stations.NearestStationsActivity;
import zenvolio.nearest_stations.NearestStationsFragment;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.AvailableService;
import pt.galp.android.zenvolio.models.BackgroundColors;
import pt.galp.android.zenvolio.models.Fuel;
import pt.galp.android.zenvolio.models.Fuels;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailsActivity;
import pt.galp.android.zenvolio.stations.fuels.FuelsInfoActivity;
import pt.galp.android.zenvolio.stations.fuels.StationGasItemUtil;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.DrawableUtils;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.ExpandablePanel;
import pt.galp.android.zenvolio.widgets.CustomFontString;

public class NearestStationsAdapter extends RecyclerView.Adapter<NearestStationsAdapter.NearestStationsViewHolder> {

    /**
     * Source of localized strings, fonts and the context every Intent is launched from.
     */
    private NearestStationsActivity mActivity;
    /**
     * When null, onBindViewHolder hides the distance block instead of computing a value.
     */
    private Location mMyLocation;
    /**
     * Loaded once in the constructor and applied to fuel titles only when the fuel has a caption.
     */
    private Typeface semiBoldTypeface;
    private NearestStationsFragment.OnNavigationItemItemClick mNavigationItemClickListener;

    /**
     * Held as passed in; getItemCount treats null as an empty list.
     */
    private ArrayList<Station> stations;

    private String EVOLOGIC_TYPE = "1";

    /**
     * Reads the semibold font from the activity's assets at construction, so the font file must
     * exist before any row is bound.
     */
    public NearestStationsAdapter(NearestStationsActivity activity, ArrayList<Station> stations, Location myLocation, NearestStationsFragment.OnNavigationItemItemClick onNavigationItemClick) {
        this.stations = stations;
        mMyLocation = myLocation;
        mActivity = activity;
        semiBoldTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/canaro-semibold.ttf");
        mNavigationItemClickListener = onNavigationItemClick;
    }

    /**
     * Affects only rows bound after this call; callers that want visible rows refreshed must
     * notify the adapter.
     */
    public void setLocation(Location mMyLocation) {
        this.mMyLocation = mMyLocation;
    }

    @NonNull
    @Override
    public NearestStationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new NearestStationsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_nearest_stations, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull NearestStationsViewHolder holder, int position) {
        final Station station = stations.get(position);

        // The first non-empty of friendly name, comments, name and address wins; if all four are
        // empty the name text is left as it was.
        if ((!TextUtils.isEmpty(station.getFriendlyName()))) {
            holder.name.setText(station.getFriendlyName());
        } else if (!TextUtils.isEmpty(station.getComments())) {
            holder.name.setText(station.getComments());
        } else if (!TextUtils.isEmpty(station.getName())) {
            holder.name.setText(station.getName());
        } else if (!TextUtils.isEmpty(station.getAddress())) {
            holder.name.setText(station.getAddress());
        }

        // Set opening hours
        holder.time.setVisibility(View.VISIBLE);
        // Order matters: a closed station shows "closed now" even if flagged 24 hours, and
        // explicit hours appear only when both opening and closing are non-empty, otherwise the
        // line is hidden.
        if (!station.isOpenNow()) {
            holder.time.setText(holder.getViewContext().getString(R.string.stations_toolbar_closed_now));
        } else if (station.isOpen24hours()) {
            holder.time.setText(holder.getViewContext().getString(R.string.stations_toolbar_open_24_hours));
        } else if (!TextUtils.isEmpty(station.getOpening()) && !TextUtils.isEmpty(station.getClosing())) {
            holder.time.setText(holder.getViewContext().getString(R.string.stations_toolbar_replacement_time, station.getOpening(), station.getClosing()));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Only the service whose title equals the localized services_title is shown. If several
        // match, the last one wins. A non-empty list with no match shows the unavailable services
        // text.
        if (station.getAvailableServices() != null && station.getAvailableServices().size() > 0) {
            // The fallback text is set before the loop so a list with no matching title keeps it.
            holder.availableServices.setText(holder.getViewContext().getString(R.string.unavailable_services));
            holder.services.setVisibility(View.VISIBLE);
            for (AvailableService service : station.getAvailableServices()) {
                // The match is against the localized string, so it depends on the device language
                // matching the titles sent in the data.
                if (service.getTitle().equals(mActivity.getString(R.string.services_title))) {
                    holder.availableServices.setText(service.getContent());
                    holder.services.setVisibility(View.VISIBLE);
                }
            }

        } else {
            holder.availableServices.setText(holder.getViewContext().getString(R.string.unavailable_services));
            holder.services.setVisibility(View.VISIBLE);
        }


        if (station.getFuelsLastUpdated() != null && !station.getFuelsLastUpdated().isEmpty()) {
            holder.updatedDate.setVisibility(View.VISIBLE);
            String dateTimeFromServerFormat = "yyyy-MM-dd HH:mm:ss";
            // The stored timestamp is read as UTC and shifted to the device zone before
            // formatting, so the date can change too: 23:30 UTC shown in a UTC+1 zone becomes
            // 00:30 of the next day. A value not matching the pattern makes parseDateTime throw.
            DateTimeFormatter formatter = DateTimeFormat.forPattern(dateTimeFromServerFormat).withZoneUTC();
            DateTime dt = formatter.parseDateTime(station.getFuelsLastUpdated());
            DateTime dtInDefaultTimeZone = dt.withZone(DateTimeZone.getDefault());

            String date = dtInDefaultTimeZone.toString("dd-MM-yyyy");
            String hour = dtInDefaultTimeZone.toString("HH:mm");

            String stringTime = holder.getViewContext().getResources().getString(R.string.stations_fuels_update_separator);


            // The separator resource takes the date then the hour, and the result is inserted into
            // the "last update" label.
            String timeToShow = String.format(stringTime, date, hour);
            holder.updatedDate.setText(String.format(holder.getViewContext().getResources().getString(R.string.stations_price_last_update_label), timeToShow));
        } else {
            holder.updatedDate.setVisibility(View.GONE);
        }

        if (mMyLocation != null) {
            // The provider name is only a label; the Location is just a holder for the station's
            // coordinates.
            Location location = new Location("station");
            location.setLatitude(station.getLatitude());
            location.setLongitude(station.getLongitude());

            calculateDrivingTime(location, holder.distanceText);
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the distance block in the layout.
            holder.distance.setVisibility(View.INVISIBLE);
            holder.distance.setOnClickListener(null);
        }

        // The grid is rebuilt only when the station has a fuels list.
        if (station.getFuels() != null) {
            setGasItems(holder, station);
        }

        // Attached on every bind and capturing this row's station, so a recycled view always
        // navigates to the station it currently shows.
        holder.distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavigationItemClickListener.onNavigationItemClickListener(station);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (stations == null) {
            return 0;
        } else {
            return stations.size();
        }
    }

    // region: View setup

    private void setGasItems(NearestStationsViewHolder holder, Station station) {
        // Nothing is touched if the grid view, the station or its fuels are missing.
        if (holder.fuels != null && station != null && station.getFuels() != null) {
            // Views are recycled, so the grid may still hold the previous station's cards.
            holder.fuels.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) holder.getViewContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // One synthetic fuel is built per bind and shared by every placeholder card.
            Fuel defaultFuel = getDefaultFuel(holder);
            // Each fuel group starts on a fresh row: currentColumn restarts at 0 per group and
            // placeholders pad that group's last row. With 3 columns and 4 fuels, currentColumn
            // runs 1, 2, 3, wraps to 0 before the fourth fuel and ends at 1, so 2 placeholders
            // follow; 3 fuels end at 3 and add none; an empty group adds a full row of 3.
            for (int i = 0; i < station.getFuels().size(); i++) {
                if (station.getFuels().get(i) != null) {
                    int currentColumn = 0;
                    for (int j = 0; j < station.getFuels().get(i).getFuel().size(); j++) {
                        if (currentColumn >= Utils.getGasPricesGridColumns(holder.getViewContext())) {
                            currentColumn = 0;
                        }
                        Fuel fuel = station.getFuels().get(i).getFuel().get(j);
                        // Inflated with the grid as parent so the card gets grid layout params,
                        // then added explicitly.
                        View item = inflater.inflate(R.layout.station_gas_type_card, holder.fuels, false);
                        setGasItem(fuel, item, station);
                        holder.fuels.addView(item);
                        currentColumn++;
                    }
                    // Fill the rest of the last row with placeholder cards
                    int up = currentColumn;
                    for (int k = up; k < Utils.getGasPricesGridColumns(holder.getViewContext()); k++) {
                        View emptyItem = inflater.inflate(R.layout.station_gas_empty_card, holder.fuels, false);
                        setEmptyItem(defaultFuel, emptyItem);
                        holder.fuels.addView(emptyItem);
                    }
                }
            }
        }
    }

    /**
     * Draws a placeholder card from the synthetic fuel. The header title is set but kept
     * INVISIBLE, so it takes the same space without showing, and the fuel name is shown centred in
     * the price label.
     */
    private void setEmptyItem(Fuel fuel, View item) {
        if (fuel.getHeader() != null && !TextUtils.isEmpty(fuel.getHeader().getName())) {
            AppCompatTextView title = item.findViewById(R.id.station_gas_type_card_background_title);
            title.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
            title.setVisibility(View.INVISIBLE);
            title.setText(fuel.getHeader().getName());

        }
        AppCompatTextView value = item.findViewById(R.id.station_gas_type_card_price_label);
        value.setVisibility(View.VISIBLE);
        value.setText(fuel.getName());
        value.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
        value.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text colour is applied only when ColorUtils accepts the string, so an invalid value
        // keeps the layout's colour instead of reaching Color.parseColor.
        if (ColorUtils.isValid(fuel.getTextColor())) {
            value.setTextColor(Color.parseColor(fuel.getTextColor()));
        }

        GradientDrawable drawable = ColorUtils.getGradientDrawableHeaderForFuel(item.getContext(), fuel);
        View background = item.findViewById(R.id.station_gas_type_card_background);
        DrawableUtils.setBackgroundDrawable(background, drawable);
    }

    @NonNull
    private Fuel getDefaultFuel(NearestStationsViewHolder holder) {
        Fuel defaultFuel = new Fuel();
        SpannableString spannableString = new SpannableString(holder.getViewContext().getResources().getString(R.string.station_fuel_empty_card_text));
        spannableString.setSpan(new CustomFontString(holder.getViewContext(),
                        "fonts/canaro-semibold.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        defaultFuel.setName(spannableString.toString());
        // A non-empty header name makes setEmptyItem take its header branch.
        defaultFuel.getHeader().setName("Not empty");
        defaultFuel.setTextColor(ColorUtils.convertColorToHexString(ContextCompat.getColor(holder.getViewContext(), R.color.stations_fuel_empty_item_label_color)));

        BackgroundColors colors = new BackgroundColors(ColorUtils.convertColorToHexString(ContextCompat.getColor(holder.getViewContext(), R.color.stations_fuel_empty_item_header_color_begin)),
                ColorUtils.convertColorToHexString(ContextCompat.getColor(holder.getViewContext(), R.color.stations_fuel_empty_item_header_color_middle)),
                ColorUtils.convertColorToHexString(ContextCompat.getColor(holder.getViewContext(), R.color.stations_fuel_empty_item_header_color_end)));
        defaultFuel.getHeader().setColors(colors);
        return defaultFuel;
    }

    /**
     * Fills one fuel card. Later steps override earlier ones, so the order of the price,
     * null-price and availability blocks decides what is shown.
     */
    private void setGasItem(final Fuel fuel, View item, final Station station) {
        AppCompatTextView title = item.findViewById(R.id.station_gas_type_card_title);
        title.setText(fuel.getName());
        title.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));

        if (ColorUtils.isValid(fuel.getTextColor())) {
            title.setTextColor(Color.parseColor(fuel.getTextColor()));
        }

        AppCompatTextView value = item.findViewById(R.id.station_gas_type_card_price);
        value.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
        AppCompatTextView subValue = item.findViewById(R.id.station_gas_type_card_price_label);
        subValue.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));
        // Only a positive float price is shown as text; a zero or negative price with a non-null
        // value is written but hidden, and if the fuel is available a half-transparent strike line
        // is drawn instead.
        if (fuel.getFloatPrice() > 0.0f) {
            value.setText(String.valueOf(fuel.getPrice()));
        } else if (fuel.getPrice() != null) {
            value.setText(String.valueOf((int) fuel.getFloatPrice()));
            value.setVisibility(View.INVISIBLE);
            if (fuel.isAvailable()) {
                View strike = item.findViewById(R.id.station_gas_type_card_price_strike);
                strike.setVisibility(View.VISIBLE);
                strike.setAlpha(0.5f);
                subValue.setAlpha(0.5f);
            }
        }

        // With no price at all the title group is stretched to fill the card above the info icon
        // and both price views are removed from the layout.
        if (fuel.getPrice() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.fuel_info);
            LinearLayout group = item.findViewById(R.id.station_gas_type_card_title_group);
            group.setLayoutParams(layoutParams);

            value.setVisibility(View.GONE);
            subValue.setVisibility(View.GONE);
        }

        // Runs after the null-price step, so for an unavailable fuel the price views end up
        // INVISIBLE even if that step set them to GONE, and the whole card is dimmed to half
        // opacity with the empty overlay shown.
        if (!fuel.isAvailable()) {
            item.setAlpha(0.5f);
            View empty = item.findViewById(R.id.station_gas_type_empty_card);
            empty.setVisibility(View.VISIBLE);
            value.setVisibility(View.INVISIBLE);
            subValue.setVisibility(View.INVISIBLE);
        }

        // Only fuels with a key open the fuel info screen, which receives the key, price, station
        // id and station name; without a key the info icon is hidden.
        if (!TextUtils.isEmpty(fuel.getKey())) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, FuelsInfoActivity.class);
                    intent.putExtra("bundle_fuel_key", fuel.getKey());
                    intent.putExtra("bundle_fuel_price", fuel.getPrice());
                    intent.putExtra("bundle_station_id", station.getId());
                    intent.putExtra("bundle_station_name", station.getName());
                    PackageUtils.openIntentWithHorizontalSlideAnimation(mActivity, intent);
                }
            });
        } else {
            item.findViewById(R.id.fuel_info).setVisibility(View.GONE);
        }

        // The header gradient is built first, then replaced by a solid grey for unavailable fuels,
        // since GradientDrawable.setColor switches the drawable to a single colour.
        GradientDrawable drawable = ColorUtils.getGradientDrawableHeaderForFuel(item.getContext(), fuel);
        StationGasItemUtil.setGasItemHeader(fuel, item);
        if (!fuel.isAvailable()) {
            drawable.setColor(ContextCompat.getColor(mActivity, R.color.station_fuel_header_grey));
        }
        FrameLayout background = item.findViewById(R.id.station_gas_type_card_background);
        DrawableUtils.setBackgroundDrawable(background, drawable);

        // Fuels keyed "simples" get a header 9dp high; the cast assumes the header's parent is a
        // LinearLayout.
        if ("simples".equals(fuel.getKey())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) background.getLayoutParams();
            params.height = Utils.dpToPx(mActivity.getResources(), 9);
            background.setLayoutParams(params);
        }


        // A caption is shown only when non-empty, in the fuel's text colour when that colour is
        // valid.
        if (!TextUtils.isEmpty(fuel.getCaption())) {
            AppCompatTextView caption = item.findViewById(R.id.station_gas_type_card_caption);
            caption.setText(fuel.getCaption());
            caption.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));
            if (ColorUtils.isValid(fuel.getTextColor())) {
                caption.setTextColor(Color.parseColor(fuel.getTextColor()));
            }
            caption.setVisibility(View.VISIBLE);
            title.setTypeface(semiBoldTypeface);
        }
    }

    // endregion

    private void calculateDrivingTime(Location destinationLocation, final AppCompatTextView textView) {
        // Returns without touching the view when either location is missing.
        if (mMyLocation == null || destinationLocation == null) {
            return;
        }

        float distance = Utils.getLocationDistance(mMyLocation.getLatitude(), mMyLocation.getLongitude(), destinationLocation.getLatitude(), destinationLocation.getLongitude());
        String stringValue = "";
        // Values below 1000 use the metres string; larger ones are divided by 1000 for the
        // kilometres string, so 2500 is shown as 2.5. Both resources receive a float, so their
        // format specifiers must accept one.
        if (distance < 1000) {
            stringValue = String.format(mActivity.getString(R.string.distance_meters), distance);
        } else {
            stringValue = String.format(mActivity.getString(R.string.distance_kilometers), distance / 1000);
        }

        textView.setText(stringValue);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Non-static so it can read the adapter's station list and activity when the details button is
     * pressed.
     */
    class NearestStationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatTextView name;
        private TextView time;
        private LinearLayout distance;
        private AppCompatTextView distanceText;
        private AppCompatTextView availableServices;
        private AppCompatTextView updatedDate;
        private AppCompatTextView updatedDateTitle;
        private AppCompatButton stationDetails;
        private AppCompatImageView services;
        private ExpandablePanel favouritesPanel;
        private GridLayout fuels;
        private AppCompatImageView arrow;


        /**
         * Rotates the arrow by half a turn over 800 ms on expand and back on collapse, in step
         * with the panel.
         */
        ExpandablePanel.OnExpandListener mOnPanelExpandListener = new ExpandablePanel.OnExpandListener() {
            @Override
            public void onExpand(View handle, View content) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(arrow, "rotation", 0, 180);
                anim.setDuration(800);
                anim.start();
            }

            @Override
            public void onCollapse(View handle, View content) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(arrow, "rotation", 180, 0);
                anim.setDuration(800);
                anim.start();
            }
        };

        /**
         * Looks up every view once per holder and sets fonts that do not change between bindings.
         */
        private NearestStationsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.favorite_station_name_nearest_station);
            time = itemView.findViewById(R.id.favorite_station_time);
            distance = itemView.findViewById(R.id.nearest_station_distance);
            availableServices = itemView.findViewById(R.id.services_available);
            distanceText = itemView.findViewById(R.id.distance_nearest_text);
            updatedDate = itemView.findViewById(R.id.station_prices_last_update_label_text);
            updatedDateTitle = itemView.findViewById(R.id.station_prices_last_update_title_text);
            stationDetails = itemView.findViewById(R.id.favourite_details);
            services = itemView.findViewById(R.id.available_services_icon);
            favouritesPanel = itemView.findViewById(R.id.fragment_favourites_panel);
            arrow = itemView.findViewById(R.id.arrow);
            fuels = itemView.findViewById(R.id.favorite_grid);

            stationDetails.setOnClickListener(this);
            favouritesPanel.setOnExpandListener(mOnPanelExpandListener);

            name.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-semibold.ttf"));
            time.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-book.ttf"));
            updatedDate.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-book.ttf"));
            updatedDateTitle.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-book.ttf"));
            distanceText.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-semibold.ttf"));
            availableServices.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-book.ttf"));
            // Normalises the button label: "SEE DETAILS " becomes "See details".
            stationDetails.setText(StringUtils.capitalize(stationDetails.getText().toString().toLowerCase().trim()));
            stationDetails.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-semibold.ttf"));
        }

        /**
         * Used by the bind code to reach resources and system services of the row's context.
         */
        public Context getViewContext() {
            return itemView.getContext();
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while a layout update is pending, and the upper check
            // stops a stale position from indexing past the list.
            if (stations != null && getAdapterPosition() >= 0 && getAdapterPosition() + 1 <= stations.size()) {
                Station station = stations.get(getAdapterPosition());

                Intent intent = new Intent(mActivity, StationDetailsActivity.class);
                // The Station is passed whole as an extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("bundle_station", station);
                // Started for a result with the details screen's request code, so the result comes
                // back to mActivity.
                PackageUtils.openIntentForResultInnerActivities(mActivity, intent, StationDetailsActivity.INTENT_START_REQUEST_CODE);

            }
        }
    }
}
