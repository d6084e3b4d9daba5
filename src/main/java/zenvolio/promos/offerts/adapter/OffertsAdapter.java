/*
 * Binds a list of Offerts into card rows and routes taps on those cards to the callbacks the
 * adapter was given. Each row shows a cover image loaded with Glide, a euro price panel that is
 * hidden when the price is zero, a description, a like icon and an info icon. Taps on the image
 * overlay or the content area go through cardClickHandle, which logs a viewed event. It then
 * forwards the numeric id to the store-promo listener when the offer has stations, or otherwise
 * passes the link to the info callback. The like icon calls the like callback and logs a favorited
 * event. The store-promo listener is not a constructor argument, so setOnStorePromoClickListener
 * is expected to be called before any card with stations is tapped.
 */
package zenvolio.promos.offerts.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zenvolio.promos.offerts.OffertsFragment;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.Offerts;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class OffertsAdapter extends RecyclerView.Adapter<OffertsAdapter.OffertsViewHolder> {

    /**
     * Backing list, kept as the reference passed to the constructor; getItemCount reports zero for
     * null.
     */
    private ArrayList<Offerts> offerts;
    private OnItemClickListener mItemClickListener;
    private OffertsFragment.OnlikeItemClick mOnLikeClickListener;
    private OffertsFragment.OnInfoItemClick mOnInfoClickListener;

    /**
     * Caches the row's views and applies the fonts once per inflated row, so onBindViewHolder only
     * sets content.
     */
    class OffertsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView caption;
        private TextView description;
        private TextView price;
        private AppCompatTextView pvp;
        private AppCompatImageView likes;
        private LinearLayout pricePanel;
        private RelativeLayout captionOverlayClickable;
        private LinearLayout layContent;
        private final AppCompatImageView infoUrl;
        /**
         * Index written by onBindViewHolder; cardClickHandle receives it as the position value for
         * the analytics event, while the offer itself is looked up by getAdapterPosition.
         */
        private int position;

        private OffertsViewHolder(View view) {
            super(view);
            caption = view.findViewById(R.id.campaign_image);
            description = view.findViewById(R.id.common_promotions_item_title);
            price = view.findViewById(R.id.common_promotions_item_price);
            pvp = view.findViewById(R.id.pvp);
            likes = view.findViewById(R.id.like);
            pricePanel = view.findViewById(R.id.common_promotions_item_price_panel);
            captionOverlayClickable = view.findViewById(R.id.common_promotions_item_image_clickable_overlay);
            layContent = view.findViewById(R.id.common_promotions_item_content);
            infoUrl = view.findViewById(R.id.common_promotions_item_image_clickable);

            pvp.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
            price.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
            description.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));

            // Visible by default; onBindViewHolder switches it to INVISIBLE for offers without
            // stations or a link.
            infoUrl.setVisibility(View.VISIBLE);

            captionOverlayClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // before layout catches up, and indexing the list with it would fail, so the
                    // tap is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        cardClickHandle(offerts.get(getAdapterPosition()), position);
                    }
                }
            });

            layContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the overlay listener, written as an early return; both
                    // listeners lead to the same handler.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    cardClickHandle(offerts.get(getAdapterPosition()), position);
                }
            });
        }
    }

    public OffertsAdapter(ArrayList<Offerts> offerts, OffertsFragment.OnlikeItemClick onLikeClickListener, OffertsFragment.OnInfoItemClick onInfoClickListener){
        this.offerts = offerts;
        mOnLikeClickListener = onLikeClickListener;
        mOnInfoClickListener = onInfoClickListener;
    }

    @NonNull
    @Override
    public OffertsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_promotions_item_store,
          parent, false);
        return new OffertsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return offerts == null ? 0 : offerts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OffertsViewHolder holder, int position) {
        final Offerts p = offerts.get(position);
        // Stored so the click listeners built in the holder's constructor can report where the
        // card was bound.
        holder.position = position;

        // A present cover still gets fallback and placeholder, which covers a null image URL
        // inside the cover; a missing cover loads the placeholder drawable directly.
        if (p.getCover() != null) {
            Glide.with(holder.itemView.getContext())
              .load(p.getCover().getImage())
              .fallback(R.drawable.picture_placeholder)
              .placeholder(R.drawable.picture_placeholder)
              .into(holder.caption);
        } else {
            Glide.with(holder.itemView.getContext()).load(R.drawable.picture_placeholder)
              .into(holder.caption);
        }

        // A price of exactly zero means no price: the panel is hidden and its text is cleared so a
        // recycled row keeps no old value.
        if(p.getPrice() == 0.0){
            holder.price.setText("");
            holder.pricePanel.setVisibility(View.GONE);
        }else{
            // The price goes double to String to Float for formatCurrency, then dots become commas
            // and the euro sign is appended; if formatCurrency returned "2.50", the text would be
            // "2,50€".
            String price = String.format("%1$s%2$s",
              Utils.formatCurrency(Float.valueOf(String.valueOf(p.getPrice()))).replace(".", ","),
              "\u20ac");
            holder.price.setText(price);
            holder.pricePanel.setVisibility(View.VISIBLE);
        }

        holder.description.setText(p.getDescription());

        // isLike is a Boolean here, so null is treated the same as not liked instead of being
        // unboxed.
        if(p.isLike() != null && p.isLike()) {
            holder.likes.setImageResource(R.drawable.like_on);
        } else {
            holder.likes.setImageResource(R.drawable.like_off);
        }

        // A new listener is set on every bind so it captures this row's offer p, not whatever
        // offer the recycled view showed before.
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnLikeClickListener.onlikeItemClickListener(p, holder.likes);

                // The analytics price uses the raw double string, so 2.5 is sent as "2.5€" rather
                // than the comma form shown on screen; a zero price is sent as null.
                String price = (p.getPrice() == 0.0) ? null : String.format("%s\u20ac", String.valueOf(p.getPrice()));
                LocalyticsEvent.eventOfferFavorited(p.getId(), price, p.getDescription(), null, "Promos");
            }
        });

        // The info icon needs both a non-empty station list and a non-empty link. INVISIBLE keeps
        // the icon's space in the layout, so rows line up either way.
        if(p.getStations() != null && p.getStations().size() > 0 && !TextUtils.isEmpty(p.getLink())) {
            holder.infoUrl.setVisibility(View.VISIBLE);
            holder.infoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLink(p.getLink());
                }
            });
        } else {
            holder.infoUrl.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnStorePromoClickListener(OnItemClickListener onStorePromoClickListener) {
        this.mItemClickListener = onStorePromoClickListener;
    }

    /**
     * Receives the offer id already parsed to an int by cardClickHandle.
     */
    public interface OnItemClickListener {
        void onStorePromoClicked(int id);
    }

    /**
     * Logs the viewed event first, then picks one action. Stations win over a link, and an offer
     * with neither does nothing beyond the event. Integer.parseInt throws NumberFormatException if
     * the id is not numeric.
     */
    private void cardClickHandle(Offerts offerts, int position) {
        String price = (offerts.getPrice() == 0.0) ? null : String.format("%s\u20ac", String.valueOf(offerts.getPrice()));
        LocalyticsEvent.eventOfferViewed(offerts.getId(), price, offerts.getDescription(), String.valueOf(position), null, "Promos");

        if (offerts.hasStations()){
            mItemClickListener.onStorePromoClicked(Integer.parseInt(offerts.getId()));
        } else if (offerts.getLink() != null && !offerts.getLink().isEmpty()) {
            openLink(offerts.getLink());
        }
    }

    /**
     * The only place links leave the adapter; both the info icon and card taps without stations
     * end up here.
     */
    private void openLink(String url) {
        mOnInfoClickListener.onInfoItemClickListener(url);
    }
}
