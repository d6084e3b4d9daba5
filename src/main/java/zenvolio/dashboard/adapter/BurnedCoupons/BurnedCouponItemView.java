/*
 * Binds one redeemed voucher to a list row. The row has a compact header with the redeemed
 * discount and date, an expandable details panel built from the voucher's info, and an arrow whose
 * rotation is animated on toggle. The constructor looks up every view once and sets fixed fonts,
 * and bind fills the header and then the details for each item. The owning adapter decides
 * expansion, sets details visibility itself and calls setExpanded from its header listener. The
 * info button's listener calls the stored callback directly, so setVoucherClick must run before
 * the button can be tapped.
 */
package zenvolio.dashboard.adapter.BurnedCoupons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import jp.wasabeef.glide.transformations.MaskTransformation;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.BurnedVoucher;
import pt.galp.android.zenvolio.models.VoucherInfo;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class BurnedCouponItemView extends RecyclerView.ViewHolder {

    /**
     * Arrow angles in degrees: 0 is the resting orientation and 180 the flipped one.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    /**
     * Public so the adapter can show or hide the details panel directly while binding.
     */
    public RelativeLayout details;
    private AppCompatTextView burnedDate;
    private AppCompatTextView discountValue;
    private LinearLayout header;
    private AppCompatImageView arrow;
    /**
     * Taken from the item view and reused in setDetailsContent for fonts, Glide requests and
     * string resources.
     */
    private Context mContext;
    private ImageView mHeaderPanel;
    private ImageView mHeader;
    private ImageView mLogo;
    private PorterShapeImageView mPorterShapeImageView;
    private AppCompatImageView imageNotRounded;
    private AppCompatTextView mMainDescrition;
    private AppCompatTextView mVoucherType;
    private AppCompatTextView mVoucherPriceValue;
    private AppCompatTextView mVoucherPriceLabel;
    private AppCompatTextView mVoucherFinalDate;
    private AppCompatTextView mVoucherTypeLabel;
    private ImageView infoButton;
    /**
     * Receives info-button taps; the adapter sets it on every bind through setVoucherClick.
     */
    private OnVoucherClick mOnVoucherClick;

    /**
     * All lookups happen here so bind does no view searching. The ids must exist in the inflated
     * layout: a missing burned date, discount or new-voucher text view fails here when its font is
     * set.
     */
    public BurnedCouponItemView(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        arrow = (AppCompatImageView) itemView.findViewById(R.id.arrow);
        burnedDate = (AppCompatTextView) itemView.findViewById(R.id.burned_date);
        burnedDate.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-semibold.ttf"));
        discountValue = (AppCompatTextView) itemView.findViewById(R.id.discount_value);
        discountValue.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-semibold.ttf"));
        header = (LinearLayout) itemView.findViewById(R.id.header);
        details = (RelativeLayout) itemView.findViewById(R.id.details);
        mHeaderPanel = (ImageView) itemView.findViewById(R.id.promos_vouchers_header_panel);
        mHeader = (ImageView) itemView.findViewById(R.id.promos_vouchers_header);
        mLogo = (ImageView) itemView.findViewById(R.id.promos_vouchers_logo);
        mMainDescrition = (AppCompatTextView) itemView.findViewById(R.id.promos_vouchers_description_main);
        mPorterShapeImageView = (PorterShapeImageView) itemView.findViewById(R.id.promos_vouchers_image_type);
        mVoucherPriceLabel = (AppCompatTextView) itemView.findViewById(R.id.promos_vouchers_price_label);
        mVoucherPriceValue = (AppCompatTextView) itemView.findViewById(R.id.promos_vouchers_price_value);
        imageNotRounded = (AppCompatImageView) itemView.findViewById(R.id.promos_vouchers_image_type_not_rounded);
        mVoucherType = (AppCompatTextView) itemView.findViewById(R.id.promos_vouchers_type);
        mVoucherTypeLabel = (AppCompatTextView) itemView.findViewById(R.id.promos_vouchers_type_label);
        mVoucherFinalDate = (AppCompatTextView) itemView.findViewById(R.id.promos_vouchers_description_final_date);
        infoButton = (ImageView) itemView.findViewById(R.id.info);

        // The new-voucher text is only styled, so it is kept as a local rather than a field.
        AppCompatTextView mVoucherText = (AppCompatTextView) itemView.findViewById(R.id.new_voucher_text);
        mVoucherText.setTypeface(StringFormatUtils.setFont(itemView.getContext(), "fonts/canaro-semibold.ttf"));
    }

    /**
     * Fills the always-visible header and then the details panel, and runs again every time the
     * row is rebound.
     */
    public void bind(final BurnedVoucher burnedVoucher) {
        // Formats to two decimals and then turns dots into commas, so a discount of 3.5 becomes
        // "3,50€".
        String discount = String.format("%.2f€", burnedVoucher.getRedeemDiscount()).replace(".", ",");
        discountValue.setText(discount);

        burnedDate.setText(burnedVoucher.getRedeemDate());
        setDetailsContent(burnedVoucher);
    }

    /**
     * isArrowClicked is the row's state before the tap, as the adapter passes it. The arrow's
     * static rotation is set first, and the animation below is then started with the opposite
     * flag.
     */
    public void setExpanded(boolean isArrowClicked) {
        if (isArrowClicked)
            this.arrow.setRotation(ROTATED_POSITION);
        else
            this.arrow.setRotation(INITIAL_POSITION);

        onExpansionToggled(!isArrowClicked);
    }

    /**
     * Runs a 300 ms rotation about the arrow's centre that always ends at 0 degrees: true starts
     * it at 180 and false at -180. A view animation draws on top of the view's own rotation. With
     * the rotation already at 180, the false case therefore sweeps from 0 to 180 on screen.
     */
    public void onExpansionToggled(boolean rotated) {
        RotateAnimation rotateAnimation;
        if (rotated) {
            rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
        }

        rotateAnimation.setDuration(300);
        // Holds the end angle once the animation finishes instead of snapping back to the
        // untransformed view.
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);
    }


    /**
     * Without voucher info, the images and the info listener are cleared and other detail views are
     * not touched. Throughout this method, views whose data is absent keep whatever they already show.
     */
    private void setDetailsContent(final BurnedVoucher voucher) {
        if (voucher.getVoucherInfo() == null) {
            infoButton.setOnClickListener(null);
            mHeaderPanel.setImageDrawable(null);
            // Clearing both Glide targets also cancels any request still loading from an earlier
            // bind of this recycled row.
            Glide.clear(mHeader);
            Glide.clear(mLogo);
            imageNotRounded.setVisibility(View.GONE);
            mPorterShapeImageView.setVisibility(View.GONE);
            return;
        }

        final VoucherInfo voucherInfo = voucher.getVoucherInfo();
        // The banner drives the gradient panel, the cover and logo images, and the price label and
        // value; when it is absent, all of these keep their previous content.
        if (voucherInfo.getBanner() != null) {
            if (voucherInfo.getBanner().getBackgroundColors() != null) {
                GradientDrawable drawable = voucherInfo.getBanner().getBackgroundColors().getBackgroundColor();
                // The gradient is forced to run top to bottom, whatever orientation it came with.
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                mHeaderPanel.setImageDrawable(drawable);
            }
            // Both images are center-cropped and masked with the voucher_top drawable. A missing
            // cover or logo passes null as the model instead of skipping the request.
            Glide.with(mContext).load(voucherInfo.getBanner().getBannerCover() != null ? voucherInfo.getBanner().getBannerCover().getImage() : null)
                    .bitmapTransform(
                            new CenterCrop(mContext),
                            new MaskTransformation(mContext, R.drawable.voucher_top))
                    .dontAnimate()
                    .into(mHeader);
            Glide.with(mContext).load(voucherInfo.getBanner().getBannerLogo() != null ? voucherInfo.getBanner().getBannerLogo().getImage() : null)
                    .bitmapTransform(
                            new CenterCrop(mContext),
                            new MaskTransformation(mContext, R.drawable.voucher_top))
                    .dontAnimate()
                    .into(mLogo);
        }
        if (voucherInfo.getBanner() != null) {
            mVoucherPriceLabel.setText(voucherInfo.getBanner().getBannerTitle());
            mVoucherPriceValue.setText(voucherInfo.getBanner().getBannerValue());
        }
        // Fonts are reapplied on every bind even though they do not depend on the voucher.
        mVoucherPriceLabel.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));
        mVoucherPriceValue.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-bold.ttf"));
        mVoucherType.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-bold.ttf"));
        mVoucherTypeLabel.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));

        // Type and label text are only overwritten when present, so otherwise a recycled row keeps
        // the previous voucher's text.
        if (voucherInfo.getVoucherType() != null)
            mVoucherType.setText(voucherInfo.getVoucherType());

        // Only one of the two image views gets the merged image, chosen by the round-mask flag.
        // The view not showing a merged image is set to GONE.
        if (!voucherInfo.isHasRoundMask()) {
            Glide.with(mContext).load(voucherInfo.getMergedImage() != null ? voucherInfo.getMergedImage().getImage() : null)
                    .dontAnimate()
                    .into(imageNotRounded);
        }

        if (voucherInfo.isHasRoundMask()) {
            Glide.with(mContext).load(voucherInfo.getMergedImage() != null ? voucherInfo.getMergedImage().getImage() : null)
                    .dontAnimate()
                    .into(mPorterShapeImageView);
        }

        // For example, with a merged image and no round mask, the plain view is VISIBLE and the
        // masked view is GONE; with no merged image, both are GONE.
        if (voucherInfo.getMergedImage() != null && !voucherInfo.isHasRoundMask())
            imageNotRounded.setVisibility(View.VISIBLE);
        else
            imageNotRounded.setVisibility(View.GONE);

        if (voucherInfo.getMergedImage() != null && voucherInfo.isHasRoundMask())
            mPorterShapeImageView.setVisibility(View.VISIBLE);
        else
            mPorterShapeImageView.setVisibility(View.GONE);

        if (voucherInfo.getVoucherLabelName() != null)
            mVoucherTypeLabel.setText(voucherInfo.getVoucherLabelName());

        // Set unconditionally, so a null detail empties the text.
        mMainDescrition.setText(voucherInfo.getDetail());


        mMainDescrition.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));

        // Reorders the end date from year-month-day to day-month-year. An empty result leaves the
        // earlier end-date text in place.
        String finalDate = Utils.formateDateFromstring("yyyy-MM-dd", "dd-MM-yyyy", voucherInfo.getDateEnd());
        if (!TextUtils.isEmpty(finalDate)) {

            mVoucherFinalDate.setText(mContext.getString(R.string.promos_vouchers_description_end_date, finalDate));
        }

        mVoucherFinalDate.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));


        // A new listener on each bind captures this voucher, so the callback receives the item
        // currently shown.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnVoucherClick.onVoucherTermsAndConditionsClick(voucher);
            }
        });

    }

    /**
     * The adapter calls this on every bind, before the info button can be tapped.
     */
    public void setVoucherClick(OnVoucherClick onClick) {
        mOnVoucherClick = onClick;
    }

    /**
     * The adapter installs a fresh header listener on each bind; the null check allows for a
     * layout without a header.
     */
    public void setOnHeaderClick(View.OnClickListener listener) {
        if (header != null)
            this.header.setOnClickListener(listener);
    }

    /**
     * Info-button callback; the adapter hands every row the single instance given to its
     * constructor.
     */
    public interface OnVoucherClick {
        void onVoucherTermsAndConditionsClick(BurnedVoucher voucher);
    }

}
