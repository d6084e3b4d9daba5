/*
 * Binds inbox campaigns to swipe-to-reveal rows that show a thumbnail, the message age, a read or
 * unread background and an optional coupon button. submitList keeps the caller's list itself and
 * redraws everything, and a delete removes the entry from that same list before notifying the
 * listener. ViewBinderHelper, keyed by campaign name, keeps each row's swipe state across
 * recycling. The coupon button carries a Bundle built from the campaign attributes, and a click
 * forwards that Bundle only when it holds a screenID.
 */
package pt.galp.android.zenvolio.localytics.inbox.adapter;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.localytics.android.InboxCampaign;

import java.util.List;
import java.util.Map;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.InboxListItemBinding;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.CustomButton;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {

    /**
     * Attribute key whose value is the coupon button's label; the button is shown only when this
     * key exists with a non-null value.
     */
    private static final String COUPON_BUTTON_NAME = "buttonName";
    private List<InboxCampaign> mInboxCampaignList;
    /**
     * Tracks whether each row is swiped open; because rows are keyed by campaign name, campaigns
     * that share a name share this state.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    private InboxAdapter.OnInboxClickListener inboxClickListener;

    public InboxAdapter(OnInboxClickListener inboxClickListener) {
        this.inboxClickListener = inboxClickListener;
    }

    @NonNull
    @Override
    public InboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InboxListItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.inbox_list_item, parent, false);
        return new InboxViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull InboxViewHolder holder, int position) {
        // Skips binding when there is no list or the position falls outside it.
        if (mInboxCampaignList != null && position >= 0 && position < mInboxCampaignList.size()) {
            final InboxCampaign inboxCampaign = mInboxCampaignList.get(position);
            holder.itemBinding.setInboxItem(inboxCampaign);
            holder.itemBinding.tvInboxTimestamp.setText(Utils.getMessageAge(mInboxCampaignList.get(position).getReceivedDate()));
            setupImageView(inboxCampaign, holder.itemBinding.ivInboxThumbnail);
            binderHelper.bind(holder.itemBinding.swipeLayout, inboxCampaign.getName());
            holder.bind(inboxCampaign, inboxClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never submitted counts as empty.
        return mInboxCampaignList == null ? 0 : mInboxCampaignList.size();
    }

    public List<InboxCampaign> getInboxCampaignList() {
        return mInboxCampaignList;
    }

    /**
     * Stores the given reference instead of a copy, so later row deletions also change the
     * caller's list.
     */
    public void submitList(List<InboxCampaign> inboxCampaignList) {
        mInboxCampaignList = inboxCampaignList;
        notifyDataSetChanged();
    }

    class InboxViewHolder extends RecyclerView.ViewHolder {

        private InboxListItemBinding itemBinding;

        InboxViewHolder(InboxListItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            this.itemBinding.executePendingBindings();
        }


        void bind(InboxCampaign inboxCampaign, final InboxAdapter.OnInboxClickListener listener) {

            // Listeners are reassigned on every bind, replacing those left on a recycled view, and
            // each lambda captures the campaign from this bind.
            checkIfExistVoucher(inboxCampaign, itemBinding.btnCupon);

            if(!inboxCampaign.isRead()){
                itemBinding.getRoot().setBackgroundColor(GalpApplication.getInstance().getResources().getColor(R.color.message_unread));
            }else{
                itemBinding.getRoot().setBackgroundColor(GalpApplication.getInstance().getResources().getColor(R.color.white));
            }

            itemBinding.deleteLayout.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION means the row is being removed or is not laid out yet, so the click
                // is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mInboxCampaignList.remove(position);
                notifyItemRemoved(position);
                inboxClickListener.onDeleteInbox(inboxCampaign);
            });

            itemBinding.frontLayout.setOnClickListener(v -> {
                int position = getAdapterPosition();
                listener.onItemClick(inboxCampaign, position);
            });

            itemBinding.btnCupon.setOnClickListener(v -> {
                // bundleToCustomButton returns null when there is no screenID, so a button without
                // one does nothing when tapped.
                if(itemBinding.btnCupon.getBundle() != null && itemBinding.btnCupon.getBundle().get("screenID") != null) {
                    listener.onClickCouponButton(itemBinding.btnCupon.getBundle());
                }
            });

        }
    }

    public interface OnInboxClickListener {
        void onItemClick(InboxCampaign item, int position);
        void onDeleteInbox(InboxCampaign item);
        void onClickCouponButton(Bundle attributes);
    }


    private void setupImageView(InboxCampaign inboxCampaign, ImageView imageView) {
        // The current-time signature gives each load a fresh cache key, so the thumbnail is
        // fetched again on every bind instead of being matched from cache.
        Glide.with(GalpApplication.getInstance())
                .load(inboxCampaign.getThumbnailUri())
                .asBitmap()
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(imageView);
    }

    /**
     * For example, {buttonName:"Use", screenID:"3"} shows a button labelled "Use" with the bundle
     * {screenID:"3"}. Without buttonName, the button is set to GONE, which also resets recycled
     * rows.
     */
    private void checkIfExistVoucher(InboxCampaign inboxCampaign, CustomButton btnCoupon){

        if(inboxCampaign.getAttributes() != null && inboxCampaign.getAttributes().containsKey(COUPON_BUTTON_NAME)) {

            String buttonName = inboxCampaign.getAttributes().get(COUPON_BUTTON_NAME);

            if(buttonName != null) {
                btnCoupon.setAttributes(buttonName, bundleToCustomButton(inboxCampaign.getAttributes()));
                btnCoupon.setVisibility(View.VISIBLE);
            }else{
                btnCoupon.setVisibility(View.GONE);
            }
        } else {
            btnCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * For example, {screenID:"5", paramID:"12"} gives a Bundle with both keys, while
     * {paramID:"12"} alone gives null.
     */
    private Bundle bundleToCustomButton(Map<String, String> attributes){

        Bundle bundle = null;

        if(attributes.get("screenID") != null){
            bundle = new Bundle();
            bundle.putString("screenID",  attributes.get("screenID"));

            if(attributes.get("paramID") != null) {
                bundle.putString("paramID", attributes.get("paramID"));
            }
        }

        return bundle;
    }
}
