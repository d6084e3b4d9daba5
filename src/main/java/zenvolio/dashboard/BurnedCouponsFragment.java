/*
 * Displays a list of used vouchers and the total saved with them. The fragment registers on the
 * default EventBus in onAttach and unregisters in onDetach; onEvent fills either an empty-list
 * message or a RecyclerView backed by BurnedCouponsAdapter. Views are looked up in onViewCreated,
 * so onEvent relies on that having run first. A tap on a voucher's terms comes back through
 * OnVoucherClick and is forwarded to the INavigateToWebView listener supplied by the host with
 * setNavListener.
 */
package zenvolio.dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import zenvolio.dashboard.adapter.BurnedCoupons.BurnedCouponItemView;
import zenvolio.dashboard.adapter.BurnedCoupons.BurnedCouponsAdapter;

import java.io.Serializable;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.BurnedVoucher;
import pt.galp.android.zenvolio.models.events.BurnedVouchersEvent;
import pt.galp.android.zenvolio.utils.CustomTypefaceSpan;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class BurnedCouponsFragment extends GalpBaseFragment
        implements BurnedCouponItemView.OnVoucherClick {

    /**
     * Implemented by the host activity; the fragment calls it to open a voucher's terms URL.
     */
    public interface INavigateToWebView extends Serializable {
        void openTermsAndConditions(String termsUrl);
    }

    private View mView;
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView mDiscount;
    private AppCompatImageButton mClose;
    /**
     * Null until setNavListener is called; onVoucherTermsAndConditionsClick dereferences it
     * without a check, so the host must set it before any terms click.
     */
    @Nullable
    private INavigateToWebView webViewNavigator;
    private EventBus mEventBus = EventBus.getDefault();

    public static BurnedCouponsFragment newInstance() {
        BurnedCouponsFragment fragment = new BurnedCouponsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView= inflater.inflate(R.layout.burned_coupons,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView=view;
        // Only mDiscount among these is kept as a field, because onEvent updates it later.
        TextView mTitle, mTotal, mDescription;
        recyclerView = (RecyclerView) view.findViewById(R.id.burned_coupons_list);
        mDescription = (TextView) view.findViewById(R.id.description);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDiscount = (TextView) view.findViewById(R.id.discount);
        mTotal = (TextView) view.findViewById(R.id.total);
        mClose  = (AppCompatImageButton)view.findViewById(R.id.btn_close);

        // mContext is set in onAttach, which precedes onViewCreated, so it is non-null here.
        mDiscount.setTypeface(StringFormatUtils.setFont(mContext,
                "fonts/canaro-semibold.ttf"));

        mTitle.setTypeface(StringFormatUtils.setFont(mContext,
                "fonts/canaro-book.ttf"));

        mDescription.setTypeface(StringFormatUtils.setFont(mContext,
                "fonts/canaro-book.ttf"));

        mTotal.setTypeface(StringFormatUtils.setFont(mContext,
                "fonts/canaro-book.ttf"));

        // Title text from the sixth character on is drawn in the semibold face
        SpannableString newFont = new SpannableString(mTitle.getText());
        // Span runs from index 5 to the end, e.g. a 12-character title keeps characters 0-4 in
        // book and 5-11 in semibold; the title must have at least five characters or setSpan
        // throws.
        newFont.setSpan(new CustomTypefaceSpan("", Typeface
                        .createFromAsset(mContext.getResources().getAssets(),
                                "fonts/"+"canaro-semibold.ttf")), 5,
                mTitle.getText().length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(newFont);
        // Called after mClose is assigned above, since the listener is attached to it.
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Registering on attach means events can arrive as soon as the fragment is attached.
        mEventBus.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEventBus.unregister(this);
    }

    private void initListeners() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    public void onEvent(BurnedVouchersEvent event) {
        // An empty voucher list shows the empty-state message and a fixed zero amount; the list
        // view stays hidden.
        if(event!=null && event.burned.isEmpty()) {
            mView.findViewById(R.id.tv_used_coupons_empty_list).setVisibility(View.VISIBLE);
            mDiscount.setText("0,00€");

        }else{
            recyclerView.setVisibility(View.VISIBLE);
            // Formats two decimals then swaps dots for commas, e.g. total 12.5 becomes "12.50€"
            // and then "12,50€".
            mDiscount.setText(
                    String.format("%.2f€", event.total).replace(".", ","));

            // A new layout manager and adapter are built on every event, replacing whatever list
            // was shown.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            BurnedCouponsAdapter adapter = new BurnedCouponsAdapter(mContext, event.burned, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onVoucherTermsAndConditionsClick(BurnedVoucher voucher) {
        // Passes the voucher's info URL as the terms URL.
        webViewNavigator.openTermsAndConditions(voucher.getVoucherInfo().getInfoUrl());
    }

    public void setNavListener(INavigateToWebView navListener) {
        this.webViewNavigator = navListener;
    }

    @Override
    protected boolean hasToolbar() {
        // Tells the base fragment not to use a toolbar; the title below is null accordingly.
        return false;
    }

    @Override
    protected String onGetFragmentTitle() {
        return null;
    }
}
