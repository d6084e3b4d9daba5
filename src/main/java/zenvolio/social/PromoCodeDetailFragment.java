/*
 * Shows the details of the first voucher in a list passed through the fragment arguments, and
 * stores every voucher in that list in the default Realm database. newInstance packs the list and
 * an optional message into the arguments Bundle. onCreate unpacks them, reads the logged-in user's
 * id, opens a Realm instance and records the current date and time as strings. onViewCreated binds
 * the views, sets their fonts and calls setVoucherData, which fills the views and then saves the
 * vouchers using that shared Realm until onDestroy closes it. One button marks the first voucher
 * and asks for navigation to the promos tab; the other pops the back stack.
 */
package zenvolio.social;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToTabEvent;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.models.VoucherBanner;
import pt.galp.android.zenvolio.models.VoucherDiscountSingleton;
import pt.galp.android.zenvolio.utils.DrawableUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

public class PromoCodeDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys under which newInstance writes the voucher list and message and onCreate reads them
     * back, so both sides must use the same constants.
     */
    private static final String LIST_VOUCHERS = "lista_vouchers";
    private static final String LIST_VOUCHERS_MESSAGE = "message_vouchers";
    private AppCompatTextView mPriceLabel;
    private AppCompatTextView mPriceValue;
    private AppCompatTextView mPromoVouchersType;
    private AppCompatTextView mPromoVouchersTypeLabel;
    private AppCompatTextView mPromoVouchersDescription;
    private AppCompatTextView mPromoVouchersMessage;
    private AppCompatImageView mVouchersHeader;
    private AppCompatImageView mVouchersLogo;
    private AppCompatImageView mVouchersImageType;
    private PorterShapeImageView porterShapeImageView;
    private ArrayList<Voucher> mVouchers;
    private VoucherDiscountSingleton mVoucherDiscountSingleton;
    private String mVoucherMessage;
    private View voucherBackground;
    private Realm realm;
    /**
     * Stays 0 when no user is logged in, and that 0 is then written as the owner of every saved
     * voucher.
     */
    private int userId;
    /**
     * Formatted once in onCreate, so all vouchers saved by one fragment instance share the same
     * date and hour strings.
     */
    private String currentDate;
    private String currentHour;

    public PromoCodeDetailFragment () {
    }

    /**
     * Passing the list and message through the arguments Bundle rather than fields lets them
     * survive when the system re-creates the fragment.
     */
    public static PromoCodeDetailFragment newInstance (ArrayList<Voucher> vouchers, String message) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_VOUCHERS, vouchers);
        bundle.putString(LIST_VOUCHERS_MESSAGE, message);

        PromoCodeDetailFragment promoCodeDetailFragment = new PromoCodeDetailFragment();
        promoCodeDetailFragment.setArguments(bundle);
        return promoCodeDetailFragment;
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo_code_detail, container, false);
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts as an empty list, but getParcelableArrayList returns null when the key is absent,
        // which is why setVoucherData checks for null as well as empty.
        mVouchers = new ArrayList<>();
        mVoucherDiscountSingleton = VoucherDiscountSingleton.getInstance();

        if (getArguments() != null) {
            mVouchers = getArguments().getParcelableArrayList(LIST_VOUCHERS);
            mVoucherMessage = getArguments().getString(LIST_VOUCHERS_MESSAGE);
        }

        if (UserUtils.getLoggedUser() != null)
            userId = UserUtils.getLoggedUser().getId();

        // If Realm cannot be opened, the error is only printed and realm stays null.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError err) {
            err.printStackTrace();
        }
        // Both strings are formatted from one Calendar reading, so the date and hour describe the
        // same instant: day-month-year and 24-hour time with seconds.
        Calendar c = Calendar.getInstance();
        Date cTime = c.getTime();
        currentDate = Utils.dateToString(cTime, "dd-MM-yyyy");
        currentHour = Utils.dateToString(cTime, "HH:mm:ss");
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPriceLabel = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_label);
        mPriceValue = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_price_value);
        AppCompatTextView mPromoVouchersText = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_text);
        mPromoVouchersType = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_type);
        mPromoVouchersTypeLabel = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_type_label);
        mPromoVouchersDescription = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_description);
        mPromoVouchersMessage = (AppCompatTextView) view.findViewById(R.id.promos_vouchers_message);
        AppCompatButton mSeeCuponButton = (AppCompatButton) view.findViewById(R.id.see_cupon);
        AppCompatButton mAddCuponButton = (AppCompatButton) view.findViewById(R.id.add_cupon);
        mVouchersHeader = (AppCompatImageView) view.findViewById(R.id.promos_vouchers_header);

        mSeeCuponButton.setOnClickListener(this);
        mAddCuponButton.setOnClickListener(this);

        mVouchersImageType = (AppCompatImageView) view.findViewById(R.id.promos_vouchers_image_type_not_rounded);
        porterShapeImageView = (PorterShapeImageView) view.findViewById(R.id.promos_vouchers_image_type);
        mVouchersLogo = (AppCompatImageView) view.findViewById(R.id.promos_vouchers_logo);

        voucherBackground = view.findViewById(R.id.promos_vouchers_header_panel);

        //Fonts
        mPriceLabel.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mPriceValue.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-bold.ttf"));
        mPromoVouchersText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mPromoVouchersType.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-bold.ttf"));
        mPromoVouchersTypeLabel.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mPromoVouchersDescription.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mPromoVouchersMessage.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        mSeeCuponButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mAddCuponButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));

        // Called last because it writes into the views looked up above.
        setVoucherData();
    }

    /**
     * Everything shown comes from the first voucher only; with a null or empty list the views keep
     * their layout defaults and nothing is saved.
     */
    private void setVoucherData () {

        if (mVouchers == null || mVouchers.size() <= 0)
            return;

        VoucherBanner banner = mVouchers.get(0).getVoucherInfo().getBanner();

        if (banner.getBackgroundColors() != null) {

            GradientDrawable gradientDrawable = banner.getBackgroundColors().getBackgroundColor();
            // GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
            // bottom-right and bottom-left, so the top corners use the dimension resource and the
            // bottom corners use 9dp converted to pixels.
            gradientDrawable.setCornerRadii(new float[] {
                    getActivity().getResources().getDimensionPixelSize(R.dimen.voucher_rounder_corner_radius),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.voucher_rounder_corner_radius),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.voucher_rounder_corner_radius),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.voucher_rounder_corner_radius),
                    Utils.dpToPx(getActivity().getResources(), 9),
                    Utils.dpToPx(getActivity().getResources(), 9),
                    Utils.dpToPx(getActivity().getResources(), 9),
                    Utils.dpToPx(getActivity().getResources(), 9)});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            DrawableUtils.setBackgroundDrawable(voucherBackground, gradientDrawable);
        }

        // The null-safe lookup passes null to Glide for a missing cover instead of throwing on
        // getImage.
        String bannerCoverImage = banner.getBannerCover() != null ? banner.getBannerCover().getImage() : null;
        // A margin of 0 with CornerType.TOP rounds only the top corners of the cover, matching the
        // top radii of the background panel.
        Glide.with(this)
                .load(bannerCoverImage)
                .bitmapTransform(new RoundedCornersTransformation(
                        getContext(),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.voucher_rounder_corner_radius),
                        0,
                        RoundedCornersTransformation.CornerType.TOP))
                .animate(R.anim.fade_in)
                .into(mVouchersHeader);

        String bannerLogoImage = banner.getBannerLogo() != null ? banner.getBannerLogo().getImage() : null;
        Glide.with(this)
                .load(bannerLogoImage)
                .bitmapTransform(new RoundedCornersTransformation(
                        getContext(),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.voucher_rounder_corner_radius),
                        0,
                        RoundedCornersTransformation.CornerType.TOP))
                .animate(R.anim.fade_in)
                .into(mVouchersLogo);

        // Each text view is set only when its value is non-null; otherwise it keeps the text from
        // the layout.
        if (banner.getBannerTitle() != null)
            mPriceLabel.setText(banner.getBannerTitle());

        if (banner.getBannerValue() != null)
            mPriceValue.setText(banner.getBannerValue());

        if (mVouchers.get(0).getVoucherInfo().getVoucherType() != null)
            mPromoVouchersType.setText(mVouchers.get(0).getVoucherInfo().getVoucherType());

        // The hasRoundMask flag chooses the target for the merged image: the plain image view when
        // false, the masked PorterShapeImageView when true, so exactly one of them gets a load
        // request.
        if (!mVouchers.get(0).getVoucherInfo().isHasRoundMask())
            Glide.with(this)
                    .load(mVouchers.get(0).getVoucherInfo().getMergedImage() != null ? mVouchers.get(0).getVoucherInfo().getMergedImage().getImage() : null)
                    .animate(R.anim.fade_in)
                    .into(mVouchersImageType);

        if (mVouchers.get(0).getVoucherInfo().isHasRoundMask())
            Glide.with(this)
                    .load(mVouchers.get(0).getVoucherInfo().getMergedImage() != null ? mVouchers.get(0).getVoucherInfo().getMergedImage().getImage() : null)
                    .animate(R.anim.fade_in)
                    .into(porterShapeImageView);

        // A view becomes visible only when a merged image exists and the mask flag matches it; for
        // example, a merged image with the mask flag true shows only porterShapeImageView, and no
        // merged image shows neither.
        if (mVouchers.get(0).getVoucherInfo().getMergedImage() != null && !mVouchers.get(0).getVoucherInfo().isHasRoundMask())
            mVouchersImageType.setVisibility(View.VISIBLE);

        if (mVouchers.get(0).getVoucherInfo().getMergedImage() != null && mVouchers.get(0).getVoucherInfo().isHasRoundMask())
            porterShapeImageView.setVisibility(View.VISIBLE);

        if (mVouchers.get(0).getVoucherInfo().getVoucherLabelName() != null)
            mPromoVouchersTypeLabel.setText(mVouchers.get(0).getVoucherInfo().getVoucherLabelName());

        if (mVouchers.get(0).getVoucherInfo().getDetail() != null)
            mPromoVouchersDescription.setText(mVouchers.get(0).getVoucherInfo().getDetail());

        if (mVoucherMessage != null) {
            mPromoVouchersMessage.setText(mVoucherMessage);
        }

        // Runs on every call, which means each time the view is created, and only after the list
        // check at the top has passed.
        saveVouchers(mVouchers);
    }

    /**
     * Each voucher is rebuilt as a fresh object holding its id, code, info and date added, plus
     * this fragment's userId and timestamp strings. It is then written in its own transaction, so
     * a failure partway leaves the earlier vouchers committed.
     */
    private void saveVouchers(ArrayList<Voucher> vouchers) {
        if (vouchers != null && !vouchers.isEmpty()) {
            for (int i = 0; i < vouchers.size(); i++) {

                // Declared final so the anonymous Transaction below can capture it.
                final Voucher voucherCached = new Voucher();
                voucherCached.setId(vouchers.get(i).getId());
                voucherCached.setUserId(userId);
                voucherCached.setVoucherCode(vouchers.get(i).getVoucherCode());
                voucherCached.setVoucherInfo(vouchers.get(i).getVoucherInfo());
                voucherCached.setCurrentDate(currentDate);
                voucherCached.setCurrentHour(currentHour);
                voucherCached.setDateAdded(vouchers.get(i).getDateAdded());

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // copyToRealmOrUpdate overwrites a stored voucher that has the same
                        // primary key instead of adding a second copy.
                        realm.copyToRealmOrUpdate(voucherCached);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy () {
        // Balances getDefaultInstance from onCreate; clearing the field keeps a later call from
        // using a closed instance.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.see_cupon:
                // Integer.parseInt throws NumberFormatException if the first voucher's id is not a
                // decimal integer string.
                mVoucherDiscountSingleton.setValues(false, Integer.parseInt(mVouchers.get(0).getId()), false);
                // Navigation is requested through the default EventBus; whichever subscriber
                // handles NavigateToTabEvent performs the tab switch.
                EventBus.getDefault().post(new NavigateToTabEvent(null, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS));

                FragmentActivity activity = getActivity();
                if (activity == null) return;
                // Runs any fragment transactions already queued on the activity's manager
                // immediately rather than on a later pass.
                activity.getSupportFragmentManager().executePendingTransactions();
                break;
            case R.id.add_cupon:
                // Leaving this screen only pops the back stack; the vouchers were already saved
                // when the view was filled.
                if (getActivity() != null)
                    //Remove the fragment from backstack
                    getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
