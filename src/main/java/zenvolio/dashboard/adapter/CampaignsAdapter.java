/*
 * Pages through promotional campaigns as cards, each with a cover image, an optional price and a
 * description. A card tap goes through cardClickHandle: campaigns with stations open a store
 * finder, and otherwise a non-empty link opens as an in-app deep link or in a web view. Navigation
 * is never direct: each destination fragment is posted as a NavigateToFragmentEvent on the default
 * EventBus. Every navigation first logs an offer-viewed analytics event with the campaign and its
 * page position.
 */
package zenvolio.dashboard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import zenvolio.promos.DiscountMainFragment;
import zenvolio.promos.store.StoreWhereFragment;

import java.util.List;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.Campaign;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataFragment;
import pt.galp.android.zenvolio.utils.Utils;

public class CampaignsAdapter extends PagerAdapter {

    /**
     * This field and EventBus.getDefault() are the same default bus, so posts through either reach
     * the same subscribers.
     */
    private EventBus mEventBus = EventBus.getDefault();
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Campaign> itemList;

    public CampaignsAdapter(Context context, List<Campaign> itemList) {
        this.context = context;
        this.itemList = itemList;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A fresh view is inflated for every page, and that view is the key object ViewPager matches
     * by identity in isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Campaign campaign = itemList.get(position);
        View view = layoutInflater.inflate(R.layout.dashboard_promotions, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_promotions);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        FrameLayout priceLayout = (FrameLayout) view.findViewById(R.id.lay_price_panel);
        CardView cardView = (CardView) view.findViewById(R.id.cv_promotion_item);
        TextView tvPromotions = (TextView) view.findViewById(R.id.tv_promotions);

        // Without a cover, the placeholder is loaded directly. With a cover whose image is null,
        // the fallback shows the same placeholder.
        if (campaign.getCover() != null) {
            Glide.with(view.getContext()).load(campaign.getCover().getImage()).fallback(R.drawable.picture_placeholder).fitCenter().into(imageView);
        } else {
            Glide.with(view.getContext()).load(R.drawable.picture_placeholder).fitCenter().into(imageView);
        }
        // A price of zero means no price: the text is cleared and the price panel hidden.
        if (campaign.getPrice() == 0){
            tvPrice.setText("");
            priceLayout.setVisibility(View.GONE);
        }
        else{
            // The price goes through its string form into a Float and then formatCurrency. Any dot
            // in the result becomes a comma, and the euro sign is appended after it.
            String price = String.valueOf(campaign.getPrice());
            String formatedPrice = Utils.formatCurrency(Float.valueOf(price));

            formatedPrice = formatedPrice.replace(".", ",");
            String finalPrice = String.format("%1$s%2$s", formatedPrice, "€");

            tvPrice.setText(finalPrice);
            priceLayout.setVisibility(View.VISIBLE);
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position travels along only to be reported in the analytics event.
                cardClickHandle(v.getContext(), campaign, position);
            }
        });

        tvPromotions.setText(campaign.getDescription());

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    private void openLink(final Context context, Campaign campaign, int position) {
        setLocalyticsEvent(campaign, position);

        if (campaign.getLink() == null)
            return;

        if (campaign.getLink().startsWith("galp://")) {
            switch (campaign.getLink()) {
                case "galp://cards":
                    // Both discount deep links open the same fragment, with index 0 or 1.
                    mEventBus.post(new NavigateToFragmentEvent(DiscountMainFragment.newInstanceDeepLink(0), true));
                    break;
                case "galp://vouchers":
                    mEventBus.post(new NavigateToFragmentEvent(DiscountMainFragment.newInstanceDeepLink(1), true));
                    break;
                case "galp://profile":
                    mEventBus.post(new NavigateToFragmentEvent(PersonalDataFragment.newInstance(), true));
                    break;
            }
        } else {
            // Any other link opens in a web view titled with the store_url_detail string.
            EventBus.getDefault().post(new NavigateToFragmentEvent(WebViewFragment.newInstance(campaign.getLink(), context.getString(R.string.store_url_detail),0),true));
        }

    }

    private void openWhereToFindFragment(Campaign campaign, int position) {
        setLocalyticsEvent(campaign, position);
        EventBus.getDefault().post(new NavigateToFragmentEvent(StoreWhereFragment.newInstance(campaign.getId()), true));
    }

    /**
     * Stations take priority over the link. A campaign with neither stations nor a non-empty link
     * does nothing and logs no event.
     */
    private void cardClickHandle(Context context, Campaign campaign, int position) {
        if (campaign.hasStations()) {
            openWhereToFindFragment(campaign, position);
        } else if (campaign.getLink() != null && !campaign.getLink().isEmpty()) {
            openLink(context, campaign, position);
        }
    }

    private void setLocalyticsEvent(Campaign model, int position) {
        String value = null;
        if (model.getPrice() != 0) {
            // The analytics value keeps String.valueOf's form plus a euro sign, with no comma,
            // unlike the displayed price; a zero price is sent as null.
            value = String.format("%s€", String.valueOf(model.getPrice()));
        }
        LocalyticsEvent.eventOfferViewed(String.valueOf(model.getId()), value, model.getName(), String.valueOf(position), null, "Homepage");
    }


}
