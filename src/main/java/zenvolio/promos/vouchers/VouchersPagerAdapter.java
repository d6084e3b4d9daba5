/*
 * Turns a list of Voucher models into pages for a ViewPager: instantiateItem inflates one layout
 * per position, fills it in bindDataToView from the voucher at that index, and adds it to the
 * container, while destroyItem removes it again. The inflated view itself is the page key, and the
 * voucher is stored as its tag so getItemPosition can find it in the list later. Clicks on the
 * header panel, the button and the info view go to an OnVoucherClick listener given through
 * setVoucherClick. The list is held by reference, and the header and button handlers look the
 * voucher up again at click time.
 */
package zenvolio.promos.vouchers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.MaskTransformation;

import org.apache.commons.lang3.StringUtils;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.models.VoucherBanner;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * VouchersPagerAdapter class defines the pager adapter used for vouchers
 */
public class VouchersPagerAdapter extends PagerAdapter {

    /**
     * Used by isVoucherNew to parse the added date; with no locale or time zone given,
     * SimpleDateFormat uses the device defaults, so a parsed date is local midnight.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Represents a listener used to handle callbacks given by the interaction of the voucher in the screen
     */
    private OnVoucherClick mOnVoucherClick;

    /**
     * Arraylist that contains {@link pt.galp.android.zenvolio.models.Voucher} objects
     */
    private ArrayList<Voucher> mVouchers;
    private DisplayMetrics displayMetrics;
    private int mHeight = 0;

    /**
     * VouchersPagerAdapter class contructor
     *
     * @param vouchers the array list vouchers
     * @param height   the vouchers formatted height
     */
    public VouchersPagerAdapter(ArrayList<Voucher> vouchers, int height) {
        mVouchers = vouchers;
        mHeight = height;
    }

    /**
     * Sets the array list vouchers
     *
     * @param vouchers the array list vouchers
     */
    public void setVouchers(ArrayList<Voucher> vouchers) {
        // Only swaps the reference; pages already built keep their bound views and the positions
        // stored in their click tags.
        mVouchers = vouchers;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty pager rather than an error.
        return mVouchers == null ? 0 : mVouchers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the very view returned from instantiateItem, so an identity
        // comparison is enough.
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(collection.getContext());
        // attachToRoot is false so inflate returns the item view itself; it is added to the
        // container explicitly once it is bound.
        View view = inflater.inflate(R.layout.promo_item_cut, collection, false);
        bindDataToView(view, position);

        collection.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void bindDataToView(final View view, final int position) {
        final Context context = view.getContext();

        // The position must lie inside the list or get throws; a null entry leaves the inflated
        // layout unbound but it is still added as a page.
        final Voucher voucher = mVouchers.get(position);

        if (voucher == null) {
            return;
        }

        // Read back by getItemPosition to find this page's voucher in the current list.
        view.setTag(voucher);

        ImageView headerPanelImageView = (ImageView) view.findViewById(R.id.promos_vouchers_header_panel);

        // getVoucherInfo() is dereferenced without a check here and below, so every non-null
        // voucher must carry voucher info.
        VoucherBanner voucherBanner = voucher.getVoucherInfo().getBanner();

        if (voucherBanner != null) {
            if (voucherBanner.getBackgroundColors() != null) {
                GradientDrawable backgroundGradient = voucherBanner.getBackgroundColors().getBackgroundColor();
                // The orientation is set on the drawable the model returns before it becomes the
                // header panel image.
                backgroundGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

                headerPanelImageView.setImageDrawable(backgroundGradient);
            }

            // Cover and logo both go through a center crop and then the voucher_top mask, so they
            // take the top shape of the card; dontAnimate shows them without a fade. A missing
            // cover or logo passes null to load.
            Glide.with(context)
                    .load(voucherBanner.getBannerCover() != null ? voucherBanner.getBannerCover().getImage() : null)
                    .bitmapTransform(new CenterCrop(context), new MaskTransformation(context, R.drawable.voucher_top))
                    .dontAnimate()
                    .into((ImageView) view.findViewById(R.id.promos_vouchers_header));

            Glide.with(context)
                    .load(voucherBanner.getBannerLogo() != null ? voucherBanner.getBannerLogo().getImage() : null)
                    .bitmapTransform(new CenterCrop(context), new MaskTransformation(context, R.drawable.voucher_top))
                    .dontAnimate()
                    .into((ImageView) view.findViewById(R.id.promos_vouchers_logo));
        }
        // Two views exist for the merged image, a shaped one and a plain one; isHasRoundMask picks
        // which of them is loaded and made visible.
        final PorterShapeImageView imgVoucherTypeRound = (PorterShapeImageView) view.findViewById(R.id.promos_vouchers_image_type);
        final AppCompatImageView imgVoucherTypeNotRound = (AppCompatImageView) view.findViewById(R.id.promos_vouchers_image_type_not_rounded);

        // Price Number
        if (voucherBanner != null) {
            ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_label)).setText(voucherBanner.getBannerTitle());
            ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_value)).setText(voucherBanner.getBannerValue());
        }

        ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_label)).
                setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
        ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_value)).
                setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-bold.ttf"));
        ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_value)).
                setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-bold.ttf"));
        ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_type)).
                setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-bold.ttf"));

        //Voucher Type
        AppCompatTextView typeTextView = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_type_label);
        typeTextView.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));

        // When the type or label name is null, the text the layout declares is left in place.
        if (voucher.getVoucherInfo().getVoucherType() != null) {
            ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_type)).setText(voucher.getVoucherInfo().getVoucherType());
        }

        if (!voucher.getVoucherInfo().isHasRoundMask()) {
            Glide.with(context)
                    .load(voucher.getVoucherInfo().getMergedImage() != null ? voucher.getVoucherInfo().getMergedImage().getImage() : null)
                    .dontAnimate()
                    .into(imgVoucherTypeNotRound);
        }

        if (voucher.getVoucherInfo().isHasRoundMask()) {
            Glide.with(context)
                    .load(voucher.getVoucherInfo().getMergedImage() != null ? voucher.getVoucherInfo().getMergedImage().getImage() : null)
                    .dontAnimate()
                    .into(imgVoucherTypeRound);
        }

        // Visibility is raised only when a merged image exists; otherwise both views keep whatever
        // visibility the layout declares.
        if (voucher.getVoucherInfo().getMergedImage() != null && !voucher.getVoucherInfo().isHasRoundMask())
            imgVoucherTypeNotRound.setVisibility(View.VISIBLE);

        if (voucher.getVoucherInfo().getMergedImage() != null && voucher.getVoucherInfo().isHasRoundMask())
            imgVoucherTypeRound.setVisibility(View.VISIBLE);

        if (voucher.getVoucherInfo().getVoucherLabelName() != null) {
            ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_type_label)).setText(voucher.getVoucherInfo().getVoucherLabelName());
        }

        AppCompatTextView t = ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_description_main));
        t.setText(voucher.getVoucherInfo().getDetail());
        t.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));

        // Reorders the end date from yyyy-MM-dd to dd-MM-yyyy; an empty result leaves the end-date
        // text as the layout has it.
        String formattedDate = Utils.formateDateFromstring("yyyy-MM-dd", "dd-MM-yyyy", voucher.getVoucherInfo().getDateEnd());
        if (!TextUtils.isEmpty(formattedDate)) {
            ((AppCompatTextView) view.findViewById(R.id.promos_vouchers_description_final_date))
                    .setText(context.getString(R.string.promos_vouchers_description_end_date, formattedDate));

        }

        AppCompatTextView date = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_description_final_date);
        date.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));


        // This handler uses the voucher captured at bind time instead of looking it up by
        // position.
        view.findViewById(com.facebook.R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnVoucherClick.onVoucherTermsAndConditionsClick(voucher);
            }
        });

        View headerPanelView = view.findViewById(R.id.promos_vouchers_header_panel);
        // The bound index travels in the view tag, so the click refers to the position at bind
        // time, while mVouchers.get reads whichever list is current then.
        headerPanelView.setTag(position);
        headerPanelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                if (mOnVoucherClick != null)
                    mOnVoucherClick.onVoucherDetailsClick(position, mVouchers.get(position));
            }
        });

        AppCompatButton btnVoucher = (AppCompatButton) view.findViewById(R.id.promos_vouchers_button);
        btnVoucher.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
        // Normalizes the layout's label: lowercased, trimmed, then first letter capitalized, so
        // "USE COUPON " becomes "Use coupon".
        btnVoucher.setText(StringUtils.capitalize(btnVoucher.getText().toString().toLowerCase().trim()));
        btnVoucher.setTag(position);
        btnVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                if (mOnVoucherClick != null)
                    mOnVoucherClick.onVoucherDetailsClick(position, mVouchers.get(position));

                // The log entry is written after the listener has been notified.
                LogHandler.addLog(view.getContext(), view.getContext().getResources().getString(R.string.promo_vouchers_use_cupon));
            }
        });

        AppCompatTextView newVoucherText = (AppCompatTextView) view.findViewById(R.id.new_voucher_text);
        newVoucherText.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));

        View newItem = view.findViewById(R.id.new_voucher);
        // INVISIBLE rather than GONE keeps the badge's space, so the rest of the card does not
        // shift between new and old vouchers.
        newItem.setVisibility(isVoucherNew(voucher) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the {@link #mOnVoucherClick} listener
     *
     * @param onVoucherClick mOnVoucherClick listener
     */
    public void setVoucherClick(OnVoucherClick onVoucherClick) {
        mOnVoucherClick = onVoucherClick;
    }

    /**
     * Gets {@link pt.galp.android.zenvolio.models.Voucher} object in the request
     * {@code position}
     *
     * @param position vouchers position
     * @return the Voucher on the requested position
     */
    public Voucher getItemAtPosition(int position) {
        if (mVouchers != null) {
            // Returns null for a null list or an index out of range instead of throwing.
            if (position >= 0 && position < mVouchers.size())
                return mVouchers.get(position);
        }

        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Looks the tagged voucher up with indexOf, which compares using equals.
        Voucher voucher = (Voucher) ((View) object).getTag();
        int pos = mVouchers.indexOf(voucher);
        // Only an index above zero is returned; index 0 or a voucher no longer in the list gives
        // POSITION_NONE, on which the pager destroys the page and builds it again.
        if (pos > 0) {
            return pos;
        }
        return android.support.v4.view.PagerAdapter.POSITION_NONE;
    }

    // A voucher is new when it was added within 10 days of today
    private boolean isVoucherNew(Voucher voucher){
        boolean isVoucherNew = false;
        try {
            Date startingDate = formatter.parse(voucher.getDateAdded());
            Date today = new Date();

            // One day in milliseconds, 86,400,000, which fits in the int product before widening.
            long DAY = (1000 * 60 * 60 * 24);
            // The absolute value makes dates after today count too, and the division truncates: 10
            // days 23 hours gives 10, which is new, while 11 full days is not.
            long difference = Math.abs(startingDate.getTime() - today.getTime());
            long diffrenceInDays = (difference / DAY);
            if (diffrenceInDays <= 10) {
                isVoucherNew = true;
            }
            else {
                isVoucherNew = false;
            }
        } catch (Exception e) {
            // A date that fails to parse, including a null added date, lands here and the voucher
            // is reported as not new.
            e.printStackTrace();
        }
        return isVoucherNew;
    }

    public int getVoucherById(String voucherId){
        // Keeps the last matching index; when nothing matches it returns 0, which looks the same
        // as a match at the first position. A null list throws.
        int voucherPosition = 0;
        for (int i = 0 ; i < mVouchers.size() ; i++){
            if(mVouchers.get(i).getId() != null && mVouchers.get(i).getId().equals(voucherId)){
                voucherPosition = i;
            }
        }
        return voucherPosition;
    }

    /**
     * Called when the voucher is clicked
     */
    public interface OnVoucherClick {
        /**
         * Used when the voucher button or header panel is clicked.
         *
         * @param position new position
         * @param voucher  the Voucher object
         */
        void onVoucherDetailsClick(int position, Voucher voucher);

        /**
         * Used when the info view of the voucher is clicked.
         *
         * @param voucher Voucher object
         */
        void onVoucherTermsAndConditionsClick(Voucher voucher);
    }
}
