/*
 * Binds a list of promotions to recycled store cards: it loads cover images with Glide and shows a
 * comma-decimal euro price and a like toggle. Tapping a card records a viewed event. Then it
 * either hands the numeric promotion id to the listener or opens the promotion's link. Tapping the
 * like icon calls the like callback and records a favorited event. Links containing "youtube" go
 * out as a view intent through the listener, and any other link opens in a web fragment posted on
 * the default EventBus. The optional station decides which screen name the analytics events
 * report.
 */
package zenvolio.promos.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.Promotion;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.PromotionsInterfaceListener;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder>{


    /**
     * Receives the bound promotion and the tapped like icon; the adapter only sets the icon image
     * at bind time, so any change right after a tap is left to this callback.
     */
    public interface OnlikeItemClick {
        void onlikeItemClickListener(Promotion promotion, AppCompatImageView likes);
    }

    private ArrayList<Promotion> promotions;
    /**
     * When non-null, analytics events report this station's id and the screen "Station Detail";
     * when null, they report no station id and "Promos".
     */
    private Station mStation;
    private Context mContext;
    private OnlikeItemClick mOnLikeClickListener;
    /**
     * Receives promotion ids for promotions that have stations, and view intents for youtube
     * links.
     */
    private final PromotionsInterfaceListener promotionsInterfaceListener;

    public StoreAdapter(ArrayList<Promotion> promotions, Context context, PromotionsInterfaceListener l, OnlikeItemClick onLikeClickListener, Station station) {
        this.promotions = promotions;
        mContext = context;
        promotionsInterfaceListener = l;
        mOnLikeClickListener = onLikeClickListener;
        mStation = station;
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView caption;
        private TextView description;
        private TextView price;
        private AppCompatTextView pvp;
        private AppCompatImageView likes;
        private LinearLayout pricePanel;
        private RelativeLayout captionOverlayClickable;
        private LinearLayout      layContent;
        /**
         * Position from the last bind, read by both click listeners to look up the promotion; it
         * is rewritten on every bind, so it follows the holder as it is recycled.
         */
        private int position;
        private final AppCompatImageView infoUrl;


        private StoreViewHolder(View view) {
            super(view);
            caption = (AppCompatImageView) view.findViewById(R.id.campaign_image);
            description = (TextView) view.findViewById(R.id.common_promotions_item_title);
            price = (TextView) view.findViewById(R.id.common_promotions_item_price);
            pvp = (AppCompatTextView) view.findViewById(R.id.pvp);
            likes = (AppCompatImageView) view.findViewById(R.id.like);
            pricePanel = (LinearLayout) view.findViewById(R.id.common_promotions_item_price_panel);
            captionOverlayClickable = (RelativeLayout) view.findViewById(R.id.common_promotions_item_image_clickable_overlay);
            layContent              = (LinearLayout) view.findViewById(R.id.common_promotions_item_content);
            infoUrl                 = (AppCompatImageView) view.findViewById(R.id.common_promotions_item_image_clickable);

            pvp.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
            price.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
            description.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
            // onBindViewHolder sets this again to visible or invisible on every bind, so this only
            // holds until the first bind.
            infoUrl.setVisibility(View.VISIBLE);

            // The image overlay and the content area lead to the same card handling, reading the
            // stored position rather than a fixed one, since a holder is created once and bound
            // many times.
            captionOverlayClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Promotion promotion = promotions.get(position);
                    cardClickHandle(promotion, position);
                }
            });

            layContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Promotion promotion = promotions.get(position);
                    cardClickHandle(promotion, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_promotions_item_store, parent, false);

        return new StoreViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreViewHolder holder, final int position) {
        final Promotion promotion = promotions.get(position);
        holder.position = position;

        // Without a cover, the placeholder is still loaded through Glide, so any request pending
        // from an earlier bind of this recycled image view is replaced.
        if (promotion.getCover() != null) {
            Glide.with(holder.itemView.getContext()).load(promotion.getCover().getImage())
                    .fallback(R.drawable.picture_placeholder)
                    .placeholder(R.drawable.picture_placeholder)
                    .into(holder.caption);

        } else {
            Glide.with(holder.itemView.getContext()).load(R.drawable.picture_placeholder)
                    .into(holder.caption);
        }

        // A zero price hides the whole price panel; clearing the text too leaves no stale value in
        // a recycled holder.
        if (promotion.getPrice() == 0) {
            holder.price.setText("");
            holder.pricePanel.setVisibility(View.GONE);
        } else {
            // The price passes through String and Float to reach formatCurrency, then every dot
            // becomes a comma and a euro sign is appended; e.g. if formatCurrency returns "2.50",
            // the text is "2,50€".
            holder.price.setText(String.format("%1$s%2$s",
                    Utils.formatCurrency(Float.valueOf(String.valueOf(promotion.getPrice()))).replace(".", ","), "\u20ac"));
            holder.pricePanel.setVisibility(View.VISIBLE);
        }

        // A null isLike shows as not liked; both branches set an image, so a recycled holder never
        // keeps the previous icon.
        if (promotion.isLike() != null && promotion.isLike()) {
            holder.likes.setImageResource(R.drawable.like_on);
        } else {
            holder.likes.setImageResource(R.drawable.like_off);
        }

        holder.description.setText(promotion.getDescription());

        // A new listener is set on each bind so it captures this promotion and holder.
        holder.likes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnLikeClickListener.onlikeItemClickListener(promotion, holder.likes);
                String priceString = null;
                // The analytics price is the raw value plus a euro sign, e.g. 2.5 becomes "2.5€",
                // not the comma form shown on the card; a zero price sends null.
                if(promotion.getPrice() != 0.0){
                    priceString = String.format("%s€", String.valueOf(promotion.getPrice()));
                }
                String currentStationId = mStation != null ? mStation.getId() : null;
                String currentLocation = mStation != null ? "Station Detail" : "Promos";
                LocalyticsEvent.eventOfferFavorited(promotion.getId(), priceString, promotion.getDescription(), currentStationId, currentLocation);
            }
        });

        // The info icon appears only when the promotion has stations and a non-empty link, because
        // a card tap on such a promotion goes to the listener and never opens the link; INVISIBLE
        // keeps its layout space.
        if (promotion.hasStations() && promotion.getLink() != null && !promotion.getLink().isEmpty()) {
            holder.infoUrl.setVisibility(View.VISIBLE);
            holder.infoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(promotion.getLink());
                }
            });
        } else {
            holder.infoUrl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records the viewed event with the list position as a string, then routes: promotions with
     * stations go to the listener by id, others open their link if it is non-empty, and otherwise
     * the tap only records the event.
     */
    private void cardClickHandle(Promotion promotion, int position) {
        String priceString = null;
        if(promotion.getPrice() != 0.0){
            priceString = String.format("%s€", String.valueOf(promotion.getPrice()));
        }
        String currentStationId = mStation != null ? mStation.getId() : null;
        String currentLocation = mStation != null ? "Station Detail" : "Promos";
        LocalyticsEvent.eventOfferViewed(promotion.getId(), priceString, promotion.getDescription(), String.valueOf(position), currentStationId, currentLocation);

        if (promotion.hasStations()) {
            // The promotion id must be numeric here; Integer.parseInt throws NumberFormatException
            // otherwise.
            promotionsInterfaceListener.onStorePromoClicked(Integer.parseInt(promotion.getId()));
        } else if(promotion.getLink() != null && !promotion.getLink().isEmpty()) {
            openLink(promotion.getLink());
        }
    }

    private void openLink(@NonNull String url) {
        onInfoItemClick(url);
    }

    private void onInfoItemClick(@NonNull String url) {
        // Any URL containing "youtube" anywhere opens as an external view intent through the
        // listener; every other URL opens in a WebViewFragment titled with the store detail
        // string, posted for whichever subscriber handles NavigateToFragmentEvent.
        if (url.contains("youtube")) {
            promotionsInterfaceListener.startActivityFromFragment(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            EventBus.getDefault().post(new NavigateToFragmentEvent(WebViewFragment.newInstance(url, mContext.getString(R.string.store_url_detail), 0), true));
        }
    }


}
