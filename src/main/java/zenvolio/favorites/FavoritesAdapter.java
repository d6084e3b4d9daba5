/*
 * Fills a RecyclerView list of favourite fuel stations. Each row shows the station's name, opening
 * state, services, the last price-update time and its distance from the user, plus a grid of fuel
 * cards. onBindViewHolder fills the row's text fields, then setGasItems inflates one card per fuel
 * through setGasItem and pads each fuel group's last grid row with placeholder cards built from
 * getDefaultFuel. Clicks go out in two ways: the distance and delete buttons call the listeners
 * passed to the constructor, while the details button and fuel cards post navigation events on the
 * default EventBus. The station list and user location are shared state that removeData and
 * setLocation change between binds.
 */
package zenvolio.favorites;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.favorites.FavouritesFragment;
import pt.galp.android.zenvolio.models.AvailableService;
import pt.galp.android.zenvolio.models.BackgroundColors;
import pt.galp.android.zenvolio.models.Fuel;
import pt.galp.android.zenvolio.models.Fuels;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.stations.fuels.FuelsInfoFragment;
import pt.galp.android.zenvolio.stations.fuels.StationGasItemUtil;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.DrawableUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.ExpandablePanel;
import pt.galp.android.zenvolio.widgets.CustomFontString;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

    /**
     * Used for string resources, fonts and colours in the card-building helpers.
     */
    private Activity mActivity;
    /**
     * Kept by reference, not copied, so removeData also removes the station from the caller's
     * list.
     */
    private ArrayList<Station> stations;
    /**
     * May be null, in which case rows skip the distance text and the details screen receives null.
     */
    private Location mMyLocation;
    /**
     * Called with the row's station when its distance area is tapped.
     */
    private FavouritesFragment.OnNavigationItemItemClick mNavigationItemClickListener;
    /**
     * Called with the station and its current adapter position when the delete button is tapped.
     */
    private FavouritesFragment.OndeleteFavouriteItemClick mOnDeleteFavouriteClickListener;

    public FavoritesAdapter(Activity mActivity, ArrayList<Station> stations,
                            Location mMyLocation, FavouritesFragment.OnNavigationItemItemClick mNavigationItemClickListener,
                            FavouritesFragment.OndeleteFavouriteItemClick mOndeleteFavouriteItemClick) {
        this.mActivity = mActivity;
        this.stations = stations;
        this.mMyLocation = mMyLocation;
        this.mNavigationItemClickListener = mNavigationItemClickListener;
        this.mOnDeleteFavouriteClickListener = mOndeleteFavouriteItemClick;
    }

    /**
     * Only rows bound after this call use the new location, because no notify call is made here.
     */
    public void setLocation(Location location) {
        this.mMyLocation = location;
    }

    private String EVOLOGIC_TYPE = "1";

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.favorite_item_pt, parent, false);
        return new FavoriteViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        if (stations == null)
            return 0;

        return stations.size();
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder viewHolder, int position) {
        // Picks the first non-empty label in this order: friendly name, comments, name, address.
        // If all four are empty, no text is set.
        final Station station = stations.get(position);
        // Setting Stations Name - FriendlyName
        if (!TextUtils.isEmpty(station.getFriendlyName()))
            viewHolder.name.setText(station.getFriendlyName());
        else if (!TextUtils.isEmpty(station.getComments()))
            viewHolder.name.setText(station.getComments());
        else if (!TextUtils.isEmpty(station.getName()))
            viewHolder.name.setText(station.getName());
        else if (!TextUtils.isEmpty(station.getAddress()))
            viewHolder.name.setText(station.getAddress());

        // Seting Stations Schedule / Opened 24h
        viewHolder.time.setVisibility(View.VISIBLE);
        // Closed is checked first, so a station flagged both closed and open 24 hours shows as
        // closed. The time field is hidden only when the station is open, not 24 hours, and lacks
        // an opening or closing time.
        if (!station.isOpenNow()){
            viewHolder.time.setText(viewHolder.getViewContext().getString(R.string.stations_toolbar_closed_now));
        }else if (station.isOpen24hours()) {
            viewHolder.time.setText(viewHolder.getViewContext().getString(R.string.stations_toolbar_open_24_hours));
        } else if (!TextUtils.isEmpty(station.getOpening()) && !TextUtils.isEmpty(station.getClosing())) {
            String schedule = viewHolder.getViewContext().getString(R.string.stations_toolbar_replacement_time, station.getOpening(), station.getClosing());
            viewHolder.time.setText(schedule);
        }else {
            viewHolder.time.setVisibility(View.GONE);
        }

        // Setting Stations available services
        if (station.getAvailableServices() != null && station.getAvailableServices().size() > 0) {
            // Starts hidden and cleared, and becomes visible only if a service's title equals the
            // localized services title. If several match, the last match's content wins.
            viewHolder.services.setVisibility(View.GONE);
            viewHolder.availableServices.setText("");
            for (AvailableService avs : station.getAvailableServices()) {
                if (avs.getTitle().equals(mActivity.getString(R.string.services_title))) {
                    viewHolder.availableServices.setText(avs.getContent());
                    viewHolder.services.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null or empty service list still shows the icon, with the "unavailable services"
            // text.
            viewHolder.services.setVisibility(View.VISIBLE);
            viewHolder.availableServices.setText(viewHolder.getViewContext().getString(R.string.unavailable_services));
        }

        // Setting Stations last update
        if (station.getFuelsLastUpdated() != null && !station.getFuelsLastUpdated().isEmpty()) {
            // The stored timestamp is read as UTC and converted to the device's default zone
            // before it is split into a day-month-year date and an hour:minute time. For example,
            // 23:30 UTC on a device one hour ahead shows as 00:30 on the next calendar day. A
            // string that does not match the pattern makes parseDateTime throw.
            DateTimeFormatter inputDateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
            DateTime result = inputDateTimeFormat.parseDateTime(station.getFuelsLastUpdated())
                    .withZone(DateTimeZone.getDefault());
            String date = result.toString("dd-MM-yyyy");
            viewHolder.updatedDate.setVisibility(View.VISIBLE);
            String time = result.toString("HH:mm");
            viewHolder.updatedDate.setText(String.format(viewHolder.getViewContext().getResources().getString(
                    R.string.stations_price_last_update_label),
                    String.format(viewHolder.getViewContext().getResources().getString(R.string.stations_fuels_update_separator), date, time))
            );
        } else {
            viewHolder.updatedDate.setVisibility(View.GONE);
        }

        // Calculating the distance between the user and the station
        if(mMyLocation!=null) {
            // Wraps the station coordinates in a Location only to pass them to
            // calculateDrivingTime. The text is left untouched when the user location is unknown.
            Location stationLocation = new Location("station");
            stationLocation.setLatitude(station.getLatitude());
            stationLocation.setLongitude(station.getLongitude());
            calculateDrivingTime(stationLocation, viewHolder.distanceText);
        }
        // Setting Stations Fuels
        if (station.getFuels() != null) {
            // Rebuilds the whole fuel grid on every bind; setGasItems clears cards left from a
            // recycled row.
            setGasItems(viewHolder, station);
        }


        // Stations individual details
        viewHolder.distance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The station is captured per bind, so a recycled row reports the station it was
                // last bound to.
                mNavigationItemClickListener.onNavigationItemClickListener(station);
            }
        });

        viewHolder.deleteFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than bind time, so it reflects
                // moves made after binding.
                mOnDeleteFavouriteClickListener.ondeleteFavouriteItemClickListener(station, viewHolder.getAdapterPosition());
            }
        });
    }

    private int convertDpToPx(int dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, metrics));
    }

    /**
     * Each fuel group restarts its column count at zero, so every group begins on a fresh row. For
     * example, with 3 columns and a group of 4 fuels, the counter runs 1, 2, 3, resets to 0 before
     * the fourth card and ends at 1. The fill loop then adds 2 empty cards, giving two full rows.
     * A group of exactly 3 adds no empty cards, and an empty group adds a full row of them.
     */
    private void setGasItems(FavoriteViewHolder itemViewHolder, Station station) {
        if (itemViewHolder.fuels == null || station == null || station.getFuels() == null) {
            return;
        }

        // Needed because the GridLayout belongs to a recycled holder and would otherwise keep the
        // previous station's cards.
        if (itemViewHolder.fuels.getChildCount() != 0) {
            itemViewHolder.fuels.removeAllViews();
        }

        final LayoutInflater inflater = (LayoutInflater) itemViewHolder.getViewContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int currentColumn;
        // Built once per bind and shared by every empty card added in the fill loop below.
        Fuel defaultFuel = getDefaultFuel(itemViewHolder);
        for (int type = 0; type < station.getFuels().size(); type++) {
            // Null groups are skipped entirely, so they add no placeholder row.
            if (station.getFuels().get(type) == null) {
                continue;
            }

            currentColumn = 0;
            for (int pos = 0; pos < station.getFuels().get(type).getFuel().size(); pos++) {
                if (currentColumn >= Utils.getGasPricesGridColumns(itemViewHolder.getViewContext()))
                    currentColumn = 0;

                Fuel fuel = station.getFuels().get(type).getFuel().get(pos);
                View itemView;
                itemView = inflater.inflate(R.layout.station_gas_type_card, itemViewHolder.fuels, false);
                setGasItem(fuel, itemView, station);
                itemViewHolder.fuels.addView(itemView);
                currentColumn++;
            }

            // Fill the rest of the last row with empty cards
            for (; currentColumn < Utils.getGasPricesGridColumns(itemViewHolder.getViewContext()); currentColumn++) {
                View itemView = inflater.inflate(R.layout.station_gas_empty_card, itemViewHolder.fuels, false);
                setEmptyItem(defaultFuel, itemView);
                itemViewHolder.fuels.addView(itemView);
            }
        }
    }

    /**
     * The title branch always runs for the fuel from getDefaultFuel, whose header name is set. The
     * title is made INVISIBLE rather than GONE, so it keeps its height and empty cards line up
     * with real ones.
     */
    private void setEmptyItem(Fuel fuel, View gasItem) {
        if (fuel.getHeader() != null && !TextUtils.isEmpty(fuel.getHeader().getName())) {
            AppCompatTextView gasTitle = (AppCompatTextView) gasItem.findViewById(R.id.station_gas_type_card_background_title);
            gasTitle.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
            gasTitle.setVisibility(View.INVISIBLE);
            gasTitle.setText(fuel.getHeader().getName());
        }

        final AppCompatTextView priceLabel = (AppCompatTextView) gasItem.findViewById(R.id.station_gas_type_card_price_label);
        priceLabel.setVisibility(View.VISIBLE);
        priceLabel.setText(fuel.getName());
        priceLabel.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
        priceLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        // Color.parseColor throws on a malformed string, so the colour is applied only when
        // ColorUtils accepts it.
        if (ColorUtils.isValid(fuel.getTextColor()))
            priceLabel.setTextColor(Color.parseColor(fuel.getTextColor()));

        // The header gradient comes from the fuel's header colours; for empty cards these are the
        // three empty-item colour resources set in getDefaultFuel.
        final GradientDrawable headerDrawable = ColorUtils.getGradientDrawableHeaderForFuel(gasItem.getContext(), fuel);
        DrawableUtils.setBackgroundDrawable(gasItem.findViewById(R.id.station_gas_type_card_background), headerDrawable);
    }

    @NonNull
    private Fuel getDefaultFuel(FavoriteViewHolder itemViewHolder) {
        Fuel fuel = new Fuel();
        final SpannableString spannableString = new SpannableString(itemViewHolder.getViewContext().getResources().getString(R.string.station_fuel_empty_card_text));
        spannableString.setSpan(new CustomFontString(itemViewHolder.getViewContext(), "fonts/canaro-semibold.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fuel.setName(spannableString.toString());
        fuel.getHeader().setName("Not empty");
        fuel.setTextColor(ColorUtils.convertColorToHexString(ContextCompat.getColor(itemViewHolder.getViewContext(), R.color.stations_fuel_empty_item_label_color)));
        BackgroundColors colors = new BackgroundColors(ColorUtils.convertColorToHexString(ContextCompat.getColor(itemViewHolder.getViewContext(), R.color.stations_fuel_empty_item_header_color_begin))
                , ColorUtils.convertColorToHexString(ContextCompat.getColor(itemViewHolder.getViewContext(), R.color.stations_fuel_empty_item_header_color_middle))
                , ColorUtils.convertColorToHexString(ContextCompat.getColor(itemViewHolder.getViewContext(), R.color.stations_fuel_empty_item_header_color_end)));
        fuel.getHeader().setColors(colors);
        return fuel;
    }

    /**
     * Fills one fuel card. The steps run in order and later ones can override earlier visibility:
     * a fuel with no price first hides its price views as GONE, then, if it is also unavailable,
     * they end up INVISIBLE.
     */
    private void setGasItem(final Fuel fuel, View gasItem, final Station station) {
        final AppCompatTextView priceName = (AppCompatTextView) gasItem.findViewById(R.id.station_gas_type_card_title);
        priceName.setText(fuel.getName());
        priceName.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));

        if (ColorUtils.isValid(fuel.getTextColor()))
            priceName.setTextColor(Color.parseColor(fuel.getTextColor()));

        final AppCompatTextView price = (AppCompatTextView) gasItem.findViewById(R.id.station_gas_type_card_price);
        price.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));

        final AppCompatTextView priceLabel = (AppCompatTextView) gasItem.findViewById(R.id.station_gas_type_card_price_label);
        priceLabel.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));
        // A positive float price shows the price value as given. A non-positive price that is
        // still present is written as an integer but kept invisible, and when the fuel is
        // available a half-transparent strike view is shown over it.
        if (fuel.getFloatPrice() > 0) {
            price.setText(String.valueOf(fuel.getPrice()));
        } else if (fuel.getPrice() != null) {
            price.setText(String.valueOf((int) fuel.getFloatPrice()));
            price.setVisibility(View.INVISIBLE);
            if (fuel.isAvailable()) {
                final View priceStrike = gasItem.findViewById(R.id.station_gas_type_card_price_strike);
                priceStrike.setVisibility(View.VISIBLE);
                priceStrike.setAlpha(0.5f);
                priceLabel.setAlpha(0.5f);
            }
        }
        if (fuel.getPrice() == null) {
            // Without a price, the title group is stretched to fill the card above the fuel_info
            // view, taking the space the price views leave.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.fuel_info);
            LinearLayout pricesContainer = (LinearLayout) gasItem.findViewById(R.id.station_gas_type_card_title_group);
            pricesContainer.setLayoutParams(layoutParams);
            price.setVisibility(View.GONE);
            priceLabel.setVisibility(View.GONE);
        }

        if (!fuel.isAvailable()) {
            // Unavailable fuels dim the whole card to half opacity and show the empty-card overlay
            // instead of a price.
            gasItem.setAlpha(0.5f);
            gasItem.findViewById(R.id.station_gas_type_empty_card).setVisibility(View.VISIBLE);
            price.setVisibility(View.INVISIBLE);
            priceLabel.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(fuel.getKey())) {
            gasItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the fuel key, its price and the station id and name for
                    // the fuel info screen; the true flag is passed to NavigateToFragmentEvent
                    // unchanged.
                    EventBus.getDefault().post(new NavigateToFragmentEvent(FuelsInfoFragment.newInstance(fuel.getKey(), fuel.getPrice(), station.getId(), station.getName()), true)
                    );
                }
            });
        } else {
            // Without a key the card has no click handler, and its info view is hidden.
            View fuelInfo = gasItem.findViewById(R.id.fuel_info);
            fuelInfo.setVisibility(View.GONE);
        }

        final GradientDrawable headerDrawable = ColorUtils.getGradientDrawableHeaderForFuel(gasItem.getContext(), fuel);
        // Runs between building the header drawable and attaching it. For unavailable fuels the
        // grey fill then replaces the gradient, since GradientDrawable.setColor sets a single
        // solid colour.
        StationGasItemUtil.setGasItemHeader(fuel, gasItem);
        if (!fuel.isAvailable()) {
            headerDrawable.setColor(ContextCompat.getColor(mActivity, R.color.station_fuel_header_grey));
        }
        DrawableUtils.setBackgroundDrawable(gasItem.findViewById(R.id.station_gas_type_card_background), headerDrawable);

        // Fuels keyed "simples" get a header only 9 dp tall instead of the layout's own height.
        if (fuel.getKey() != null && fuel.getKey().equals("simples")) {
            FrameLayout headerLayout = (FrameLayout) gasItem.findViewById(R.id.station_gas_type_card_background);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.height = Utils.dpToPx(mActivity.getResources(), 9);
            headerLayout.setLayoutParams(params);
        }

        // The caption stays in its layout state unless the fuel has caption text, and it uses the
        // same validated text colour as the title.
        if (!TextUtils.isEmpty(fuel.getCaption())) {
            AppCompatTextView caption = (AppCompatTextView) gasItem.findViewById(R.id.station_gas_type_card_caption);
            caption.setText(fuel.getCaption());
            caption.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));

            if (ColorUtils.isValid(fuel.getTextColor()))
                caption.setTextColor(Color.parseColor(fuel.getTextColor()));
            caption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a position within the list, such as the one passed to the delete listener; an
     * out-of-range value makes ArrayList.remove throw.
     */
    public void removeData(int position) {
        if (stations == null)
            return;

        stations.remove(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    /**
     * Uses the stored user location, not a fresh one. The distance comes from
     * Utils.getLocationDistance and is treated as metres: below 1000 it uses the metres format,
     * otherwise it is divided by 1000. For example, 2500 becomes 2.5 in the kilometres format.
     */
    private void calculateDrivingTime(final Location targetLocation, final AppCompatTextView distanceText) {
        if (mMyLocation == null || targetLocation == null)
            return;

        float distMeters = Utils.getLocationDistance(mMyLocation.getLatitude(), mMyLocation.getLongitude(), targetLocation.getLatitude(),
                targetLocation.getLongitude());

        if (distMeters < 1000) {
            distanceText.setText(String.format(mActivity.getString(R.string.distance_meters), distMeters));
        } else {
            float distKM = distMeters / 1000.0f;
            distanceText.setText(String.format(mActivity.getString(R.string.distance_kilometers), distKM));
        }
        distanceText.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the row's views once and applies fonts to them, so onBindViewHolder only sets
     * content. The holder also handles clicks on the details button.
     */
    class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ExpandablePanel favouritesPanel;
        private AppCompatImageView arrow;
        private AppCompatImageView arrowFavourite;
        private TextView name;
        private TextView time;
        private LinearLayout distance;
        private AppCompatTextView distanceText;
        private GridLayout fuels;
        private AppCompatTextView availableServices;
        private AppCompatImageView services;
        private AppCompatTextView updatedStationPrices;
        private AppCompatTextView updatedDate;
        private AppCompatButton stationDetails;
        private AppCompatButton deleteFavourite;

        /**
         * Rotates the arrow half a turn over 800 ms when the panel opens and back when it closes.
         * The start and end angles are fixed, so each animation starts from a known angle.
         */
        ExpandablePanel.OnExpandListener mOnPanelExpandListener = new ExpandablePanel.OnExpandListener() {
            @Override
            public void onExpand(View handle, View content) {
                ObjectAnimator an = ObjectAnimator.ofFloat(arrow, "rotation", 0F, 180f);
                an.setDuration(800L);
                an.start();
            }

            @Override
            public void onCollapse(View handle, View content) {
                ObjectAnimator an = ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0F);
                an.setDuration(800L);
                an.start();
            }
        };

        private FavoriteViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.favorite_station_name);
            time = (TextView) view.findViewById(R.id.favorite_station_time);
            distance = (LinearLayout) view.findViewById(R.id.favorite_station_distance);
            distanceText = (AppCompatTextView) view.findViewById(R.id.distance_text);
            availableServices = (AppCompatTextView) view.findViewById(R.id.services_available);
            services = (AppCompatImageView) view.findViewById(R.id.available_services_icon);
            updatedStationPrices = (AppCompatTextView) view.findViewById(R.id.station_prices_last_update_title_text);
            updatedDate = (AppCompatTextView) view.findViewById(R.id.station_prices_last_update_label_text);
            stationDetails = (AppCompatButton) view.findViewById(R.id.favourite_details);
            deleteFavourite = (AppCompatButton) view.findViewById(R.id.delete_favourite);
            favouritesPanel = (ExpandablePanel)view.findViewById(R.id.fragment_favourites_panel);
            arrow = (AppCompatImageView)view.findViewById(R.id.arrow);
            arrowFavourite = (AppCompatImageView)view.findViewById(R.id.arrow_favourite);
            fuels = (GridLayout) view.findViewById(R.id.favorite_grid);
            // The holder itself is the click handler, so onClick resolves the station from the
            // current adapter position instead of a value captured at bind time.
            stationDetails.setOnClickListener(this);
            favouritesPanel.setOnExpandListener(mOnPanelExpandListener);

            name.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
            time.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
            distanceText.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
            availableServices.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
            updatedStationPrices.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
            stationDetails.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
            deleteFavourite.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));

            // Format the station details button text
            String buttonText = StringUtils.capitalize(stationDetails.getText().toString().toLowerCase().trim());
            // Lowercases and trims the layout's button text, then capitalizes its first letter;
            // for example, "STATION DETAILS" becomes "Station details".
            stationDetails.setText(buttonText);
        }

        /**
         * Context of the inflated row, used for resources, inflation and colours during binding.
         */
        public Context getViewContext() {
            return itemView.getContext();
        }

        @Override
        public void onClick(View v) {
                // Returns without navigating when the holder has no valid position
                // (getAdapterPosition returns a negative value while unbound) or when the position
                // is past the end of the list.
                if (stations == null || getAdapterPosition() < 0 || getAdapterPosition() + 1 > stations.size())
                    return;

                Station station = stations.get(getAdapterPosition());

                // Marks the station as a favourite in place before it is handed to the details
                // screen.
                station.setFavourite(true);

                // Opens the station details screen with the current user location, which may be
                // null, and the literal "Stations". The other arguments are passed through
                // unchanged.
                EventBus.getDefault().post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(station, mMyLocation, true, "Stations"), true));

        }
    }
}
