/*
 * Shows the user's used vouchers by hosting BurnedCouponsFragment and requesting one page of them
 * from PromosClient. The response is not handed to the fragment directly: it is posted on the
 * default EventBus as a BurnedVouchersEvent, which the fragment receives through its own
 * subscription. Because post is not sticky, an event posted while the fragment is not registered
 * is not delivered to it. The activity also serves as the fragment's navigation listener and opens
 * WebViewActivity for a voucher's terms.
 */
package zenvolio.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import de.greenrobot.event.EventBus;

import zenvolio.promos.PromosClient;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.models.BurnedVoucher;
import pt.galp.android.zenvolio.models.UsedVouchers;
import pt.galp.android.zenvolio.models.events.BurnedVouchersEvent;
import pt.galp.android.zenvolio.utils.APIUtils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BurnedCouponsActivity extends AppCompatActivity implements BurnedCouponsFragment.INavigateToWebView {

    /**
     * Sent as page size and page number; nothing here changes them, so each fetch asks for page 1
     * with size 10.
     */
    private int pageSize = 10;
    private int pageNumber = 1;
    private EventBus mEventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burned_coupons);

        BurnedCouponsFragment burnedCouponsFragment = BurnedCouponsFragment.newInstance();
        // The listener is set before the fragment is committed, since the fragment calls it on
        // terms clicks.
        burnedCouponsFragment.setNavListener(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.shell, burnedCouponsFragment)
                .commit();

        // Runs after the fragment transaction is committed; the result reaches the fragment only
        // through the bus.
        fetchBurnedCoupons();
    }

    private void fetchBurnedCoupons() {
            // Version name, version code and platform are converted to strings before being passed
            // as request parameters.
            Call<BaseModel<UsedVouchers>> bundleCall = PromosClient.getInstance()
                    .getUsedVouchers(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()),
                                     String.valueOf(Globals.VERSION_NAME),
                                     String.valueOf(Globals.VERSION_CODE_NUMBER),
                                     String.valueOf(Globals.API_REQ_PLATFORM),
                                     pageSize,
                                     pageNumber);

            bundleCall.enqueue(new Callback<BaseModel<UsedVouchers>>() {
                @Override
                public void onResponse(Response<BaseModel<UsedVouchers>> response, Retrofit retrofit) {

                    // On a non-success response nothing is posted, so the fragment keeps its
                    // initial layout; onFailure below only logs.
                    if (response.isSuccess()) {
                        UsedVouchers usedVouchers = response.body().getData();
                        ArrayList<BurnedVoucher> burnedVouchers = usedVouchers.used_vouchers;
                        // saved_total becomes the event's total, which the fragment shows as the
                        // discount amount.
                        mEventBus.post(new BurnedVouchersEvent(burnedVouchers, usedVouchers.saved_total));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d("Error in burned coupons", String.valueOf(t.getMessage()));
                }
            });
    }

    @Override
    public void openTermsAndConditions(String termsUrl) {
        // The extras use the bundle_data keys, passing the terms label as title, the voucher URL,
        // a back-button flag and private access 1.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("bundle_data_title", getString(R.string.nav_menu_label_terms));
        intent.putExtra("bundle_data_url", termsUrl);
        intent.putExtra("bundle_data_show_back", true);
        intent.putExtra("bundle_data_private_access", 1);
        startActivity(intent);
    }
}
