/*
 * Feeds a RecyclerView with burned-coupon rows. Each row is a data-bound layout whose binding
 * receives one BurnedCoupon, and whose discount-type badge is recoloured from the coupon's colour
 * string when one is present. Pages of coupons are appended through submitList, and
 * getBurntCouponList hands out the same list the adapter reads from. A single loading flag, set
 * through showLoading, makes only the last row show its progress bar.
 */
package pt.galp.android.zenvolio.burnedcoupons.adapter;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.BurnedCouponListItemNewBinding;
import pt.galp.android.zenvolio.models.BurnedCoupon;
import pt.galp.android.zenvolio.utils.Utils;

public class BurnedCouponsAdapterNew extends RecyclerView.Adapter<BurnedCouponsAdapterNew.BurnedCouponsHolder> {
    /**
     * Callback for a tapped row, receiving the coupon and its adapter position.
     */
    public interface OnBurntCouponClickListener {
        void onBurntCouponItemClick(BurnedCoupon couponListItem, int position);
    }

    private OnBurntCouponClickListener burnedCouponClickListener;
    /**
     * Starts empty and is only ever appended to, so getItemCount is 0 until the first submitList.
     */
    private List<BurnedCoupon> mBurnedCouponList = new ArrayList<>();

    class BurnedCouponsHolder extends RecyclerView.ViewHolder {

        private BurnedCouponListItemNewBinding itemBinding;

        BurnedCouponsHolder(BurnedCouponListItemNewBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            this.itemBinding.executePendingBindings();
        }
    }

    /**
     * Read by showOrHideLoading on every bind, but only the last row reacts to it.
     */
    private boolean isLoading = false;

    public BurnedCouponsAdapterNew(OnBurntCouponClickListener burnedCouponClickListener) {
        this.burnedCouponClickListener = burnedCouponClickListener;
    }

    @NonNull
    @Override
    public BurnedCouponsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BurnedCouponListItemNewBinding new_binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.burned_coupon_list_item_new, parent, false);
        return new BurnedCouponsHolder(new_binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BurnedCouponsHolder holder, int position) {
        // Positions outside the list are skipped, which leaves the recycled row showing whatever
        // it showed before.
        if (mBurnedCouponList != null && position >= 0 && position < mBurnedCouponList.size()) {
            BurnedCoupon burnedCoupon = mBurnedCouponList.get(position);

            holder.itemBinding.setBurnedCouponListItem(burnedCoupon);
            if (burnedCoupon.getDiscountTypeBackgroundColor() != null) {
                // Color.parseColor accepts strings such as #RRGGBB and throws
                // IllegalArgumentException for text it cannot read. When the colour is null, the
                // badge drawable is not touched.
                int bgColor = Color.parseColor(burnedCoupon.getDiscountTypeBackgroundColor());
                Utils.setBackgroundColorAndRetainShape(bgColor, holder.itemBinding.typeDiscount.getBackground());

            }
            showOrHideLoading(position, holder);
        }
    }

    @Override
    public int getItemCount() {
        return mBurnedCouponList.size();
    }

    public List<BurnedCoupon> getBurntCouponList() {
        return mBurnedCouponList;
    }

    /**
     * Appends rather than replaces, so each page adds to the rows already shown. No duplicate
     * check is made, and notifyDataSetChanged rebinds every row.
     */
    public void submitList(List<BurnedCoupon> list) {
        mBurnedCouponList.addAll(list);
        notifyDataSetChanged();
    }

    private void showOrHideLoading(int position, BurnedCouponsHolder holder) {
        // Example: with 10 rows and isLoading true, only position 9 shows pbLoading. Every other
        // row hides it with GONE, so the bar takes no space there.
        if (position == getItemCount() - 1 && isLoading == true) {
            holder.itemBinding.pbLoading.setVisibility(View.VISIBLE);
        } else {
            holder.itemBinding.pbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Sets the flag for the whole adapter but rebinds only the given position. That position must
     * be the last row for the bar to appear, and passing false with the same position hides it
     * again.
     */
    public void showLoading(boolean show,int position) {
        isLoading = show;
        notifyItemChanged(position);
    }
}
