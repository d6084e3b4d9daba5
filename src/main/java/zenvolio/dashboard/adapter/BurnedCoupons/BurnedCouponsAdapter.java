/*
 * Shows redeemed vouchers as an accordion list in which at most one row is expanded, tracked by a
 * single adapter position. Each bind derives the row's state from that position and sets details
 * visibility and activation. It also installs a header listener that updates the position,
 * animates the arrow and requests a rebind of the affected rows.
 */
package zenvolio.dashboard.adapter.BurnedCoupons;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.BurnedVoucher;

public class BurnedCouponsAdapter extends RecyclerView.Adapter<BurnedCouponItemView> {

    private ArrayList<BurnedVoucher> vouchers;
    /**
     * NO_POSITION means every row is collapsed.
     */
    private int mExpandedPosition = RecyclerView.NO_POSITION;
    private BurnedCouponItemView.OnVoucherClick listener;
    private final Context context;

    public BurnedCouponsAdapter(Context context, ArrayList<BurnedVoucher> vouchers, BurnedCouponItemView.OnVoucherClick listener) {
        this.vouchers = vouchers;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BurnedCouponItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.burned_coupon_list_item, parent, false);
        return new BurnedCouponItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BurnedCouponItemView holder, final int position) {
        // Captured at bind time, so the header listener below acts on the state the row had when
        // it was last bound.
        final boolean isArrowClicked = position == mExpandedPosition;

        final BurnedVoucher burnedVoucher = vouchers.get(position);

        holder.bind(burnedVoucher);
        holder.details.setVisibility(isArrowClicked ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isArrowClicked);
        holder.setVoucherClick(listener);

        holder.setOnHeaderClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int previousExpanded = mExpandedPosition;
                // Tapping the expanded row collapses it, and tapping any other row expands that
                // one. For example, with row 2 expanded, tapping row 5 sets the position to 5 and
                // rebinds rows 5 and 2.
                mExpandedPosition = isArrowClicked ? RecyclerView.NO_POSITION : position;
                holder.setExpanded(isArrowClicked);
                // Rebinding this row and the previously expanded row applies the new details visibility.
                notifyItemChanged(position);
                if (previousExpanded != RecyclerView.NO_POSITION && previousExpanded != position) {
                    notifyItemChanged(previousExpanded);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list rather than an exception.
        return vouchers == null ? 0 : vouchers.size();
    }



}
