/*
 * Shows one voucher full-screen. onCreate reads the voucher from the launching intent and wires
 * the toolbar and views in setupUI. bindDataToViews then fills in the text, the gradient header
 * and the background, and starts loadAndSetBarcode and uniformView, which both post their work to
 * run after layout. Barcode bitmaps are shared through a process-wide LRU cache keyed by voucher
 * code, so a cached code is shown at once and a new one is generated at the view's measured size.
 * Leaving by back or by the toolbar home button returns RESULT_OK with the launching intent plus a
 * "clicked" flag. For logged-in users, an information dialog may appear 600 ms after creation, at
 * most once per 30-day window.
 */
package zenvolio.promos.vouchers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.zxing.BarcodeFormat;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.models.VoucherBanner;
import pt.galp.android.zenvolio.utils.BarcodeUtils;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.utils.VouchersBarcodeCache;

/**
 * @brief This class represents voucher details screen
 */
public class VoucherDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the Parcelable Voucher; when it is absent, onCreate calls finish().
     */
    public static final String BUNDLE_VOUCHER = "bundle_voucher";
    public static final String VOUCHER_POSITION = "position";
    /**
     * Divisor that uniformView uses to derive the width from the laid-out height.
     */
    private static final double RATIO_PORTRAIT = 1.39108910891089;
    /**
     * Milliseconds that onCreate waits before trying showDialog.
     */
    private static final int DELAY_SLIDE_UP = 600;
    /**
     * Passed to Utils.setScreenBrightness in onCreate; 1f is the top of the window brightness
     * range.
     */
    private static final float MAX_SCREEN_BRIGHTNESS = 1f;

    private AppCompatTextView mTitle;
    private AppCompatTextView mValue;
    private Context mContext;
    private Toolbar mToolBar;
    /**
     * Close icon used as the toolbar home indicator; it must be loaded before setupActionBar runs.
     */
    private Drawable crossArrow;
    private int pos;
    /**
     * Progress view, hidden only once a barcode bitmap has been set.
     */
    private View mLoading;
    private ImageView mBarCode;
    private AppCompatTextView mBarCodeNum;
    /**
     * Stays null when the intent carries no bundle, in which case bindDataToViews returns without
     * binding anything.
     */
    private Voucher voucher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_details_back);

        mContext = this;
        mToolBar = (Toolbar) findViewById(io.nlopez.smartlocation.R.id.toolbar);
        crossArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_close);

        // setSupportActionBar must come before setupActionBar, which reads getSupportActionBar()
        // and returns early when it is null.
        setSupportActionBar(mToolBar);
        setupActionBar();

        if (UserUtils.isLoggedIn()) {
            // A Handler created here on the main thread posts to the main looper, so showDialog
            // runs on the UI thread; the isFinishing() check skips it if the activity began
            // closing during the 600 ms.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showDialog();
                    }
                }
            };
            handler.postDelayed(runnable, DELAY_SLIDE_UP);
        }

        Bundle bundle = this.getIntent().getExtras();

        // finish() only schedules closing and onCreate keeps running, so the steps below must cope
        // with a null bundle or a null voucher.
        if (bundle == null || bundle.isEmpty() || !bundle.containsKey(BUNDLE_VOUCHER)) {
            finish();
        }

        if (bundle != null) {
            voucher = bundle.getParcelable(BUNDLE_VOUCHER);
            pos = bundle.getInt(VOUCHER_POSITION);
        }

        setupUI();
        bindDataToViews(voucher);
        // Sets this window's brightness to the maximum value.
        Utils.setScreenBrightness(getWindow(), MAX_SCREEN_BRIGHTNESS);
    }

    @Override
    protected void onResume() {
        // Chooses the enter animation each time the activity resumes; onPause picks the matching
        // slide-down exit.
        overridePendingTransition(R.anim.slide_up, R.anim.exit);
        super.onResume();
        // Reapplied on every resume, so a font size changed in system settings while the screen
        // was away is overridden again.
        adjustFontScale(getResources().getConfiguration());
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        // Back is handled the same way as the toolbar close button: the caller receives
        // clicked=true.
        goBackAndUseVoucher();
    }

    private void goBackAndUseVoucher() {
        // Reusing the launching intent means the result still carries the voucher and position
        // extras alongside the "clicked" flag.
        Intent intent = getIntent();
        intent.putExtra("clicked", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goBackAndDontUseVoucher() {
        Intent intent = getIntent();
        intent.putExtra("clicked", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(crossArrow);
        // Resolves to this class's setTitle(String) overload, which writes into the custom toolbar
        // TextView because the action bar's built-in title is hidden just above.
        setTitle(getString(R.string.promo_vouchers_toolbar_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //Saves the back arrow action result here
            case android.R.id.home:
                goBackAndUseVoucher();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the title of the activity to appear in the title bar and sets the title bar to be visible
     *
     * @param title
     */
    protected void setTitle(final String title) {
        ((AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title)).setText(title);
        ((AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title)).setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        // Only the custom title view is made visible; the action bar's own title stays hidden.
        mToolBar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
    }

    /**
     * This method displays the vouchers popup, at most once every 30 days
     */
    private void showDialog() {
        // A stored value of 0 is treated as never shown.
        long lastTimePopup = Utils.loadPreferencesLong(mContext, "voucher_popup_timestamp");
        long currentTime = System.currentTimeMillis();
        long dayOnMills = TimeUnit.DAYS.toMillis(30);

        // Example: shown 10 days ago gives a difference of 864,000,000 ms, which is not above the
        // 2,592,000,000 ms of 30 days, so the method returns; after 31 days the dialog shows
        // again.
        if (lastTimePopup != 0 && (currentTime - lastTimePopup) <= dayOnMills) {
            return;
        }

        // The timestamp is saved before the dialog is built, so the 30-day window starts even if
        // the dialog is dismissed at once.
        Utils.savePreferenceLong(mContext, "voucher_popup_timestamp", currentTime);

        final AppCompatDialog dialog = new AppCompatDialog(this);

        dialog.setContentView(R.layout.vouchers_custom_dialog);
        // A touch outside does not close the dialog; the confirm button dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.show();

        AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.title_dialog);
        AppCompatTextView subTitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle);

        if (title != null) {
            title.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        }

        if (subTitle != null) {
            subTitle.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        }

        AppCompatButton confirmButton = (AppCompatButton) dialog.findViewById(R.id.confirm);

        if (confirmButton != null) {
            confirmButton.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * This method configures parameters and other things to the views involved on the
     * voucher details screen
     */
    private void setupUI() {

        mTitle = (AppCompatTextView) findViewById(R.id.voucher_title);
        mValue = (AppCompatTextView) findViewById(R.id.voucher_value);
        AppCompatButton mButton = (AppCompatButton) findViewById(R.id.promos_vouchers_button);
        AppCompatTextView mText = (AppCompatTextView) findViewById(R.id.promos_vouchers_text);
        mBarCode = (ImageView) findViewById(R.id.voucher_bar_code);
        mBarCodeNum = (AppCompatTextView) findViewById(R.id.voucher_bar_code_number);
        mLoading = findViewById(R.id.promos_vouchers_bar_code_loading);

        if (mTitle != null) {
            mTitle.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        }

        if (mValue != null) {
            mValue.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-bold.ttf"));
        }

        mValue.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-bold.ttf"));
        mText.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        mButton.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        // Normalises the label: it is lower-cased, trimmed, and then only the first letter is
        // upper-cased, so "ABC DEF" becomes "Abc def".
        mButton.setText(StringUtils.capitalize(mButton.getText().toString().toLowerCase().trim()));

        View root = findViewById(android.R.id.content);

        if (root != null) {
            // Clicks on the root content view and on the button both go to onClick.
            root.setOnClickListener(this);
        }

        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This method binds the data coming from the voucher object and set the values on
     * the corresponding views
     *
     * @param voucher
     */
    private void bindDataToViews(final Voucher voucher) {

        if (voucher == null) {
            return;
        }

        // Precondition: the voucher must carry info with a banner, because neither
        // getVoucherInfo() nor getBanner() is null-checked.
        VoucherBanner info = voucher.getVoucherInfo().getBanner();
        if (mValue != null) {
            mValue.setText(info.getBannerValue());
        }

        if (info.getBannerTitle() != null) {
            mTitle.setText(info.getBannerTitle());
        }

        ImageView mDrawable = (ImageView) findViewById(R.id.header_layout);

        // The colour resources are read as strings because ColorUtils.generateGradient takes
        // strings; it builds the left-to-right fill for the header.
        String startColor = getResources().getString(R.color.color_gradient_start);
        String centerColor = getResources().getString(R.color.color_gradient_center);
        String endColor = getResources().getString(R.color.color_gradient_end);

        mDrawable.setImageDrawable(ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                startColor, centerColor, endColor));

        //Sets the rewards cut voucher into the main background image view
        Glide.with(this)
                .load(R.drawable.background_vouchers_cut)
                .error(R.drawable.background_vouchers_cut)
                .into((ImageView) findViewById(R.id.background_base_cupon));
        // The barcode load and the resizing are queued last; both post work that runs after the
        // views are laid out.
        loadAndSetBarcode(voucher.getVoucherCode());
        uniformView();
    }

    /**
     * This method is responsible to setup the barcode and load it asynchronously and store it
     * into the lru cache for, later on, use into other screens
     *
     * @param voucherCode
     */
    private void loadAndSetBarcode(final String voucherCode) {

        if (mBarCode == null) {
            return;
        }

        // Posting defers the work until after layout, so getHeight() and getWidth() below return
        // measured sizes rather than 0.
        mBarCode.post(new Runnable() {
            @Override
            public void run() {

                // Cache values come back untyped and are cast to Bitmap; the key is the voucher
                // code.
                Bitmap barCode = (Bitmap) VouchersBarcodeCache.getInstance()
                        .getLru()
                        .get(voucherCode);

                if (barCode != null) {
                    mLoading.setVisibility(View.GONE);
                    mBarCode.setImageBitmap(barCode);
                    mBarCodeNum.setText(voucherCode);
                } else {
                    // On a cache miss, a second post delays generation by another pass of the
                    // message queue before the view size is read.
                    mBarCode.post(new Runnable() {
                        @Override
                        public void run() {

                            // The generator receives height before width and produces a CODE_128
                            // image sized to the view.
                            BarcodeUtils.generateBarCode(voucherCode, BarcodeFormat.CODE_128, mBarCode.getHeight(),
                                    mBarCode.getWidth(), new BarcodeUtils.OnBarcodeGeneratedListener() {
                                        @Override
                                        public void onBarcodeGenerated(final Bitmap barCodeBitmap) {

                                            // A null result leaves the loading view showing and
                                            // the barcode empty, and nothing is cached.
                                            if (barCodeBitmap != null) {
                                                // Caching by code lets any later screen showing the
                                                // same voucher reuse this bitmap instead of
                                                // regenerating it.
                                                VouchersBarcodeCache.getInstance().getLru().put(voucherCode,
                                                        barCodeBitmap);
                                                mLoading.setVisibility(View.GONE);
                                                mBarCode.setImageBitmap(barCodeBitmap);
                                                // Only freshly generated barcodes fade in, over 700
                                                // ms; cached ones appear without animation.
                                                YoYo.with(Techniques.FadeIn)
                                                        .duration(700)
                                                        .playOn(mBarCode);
                                                mBarCodeNum.setText(voucherCode);
                                            }
                                        }
                                    });
                        }
                    });
                }
            }
        });
    }

    /**
     * This method changes the dimension of the view voucher for it not exceed the
     * aspect ratio and cause changes in the layout
     */
    private void uniformView() {
        final View root = findViewById(com.qualtrics.R.id.parent);
        // Posted so that root.getHeight() returns the laid-out height; the height is kept and only
        // the width is derived.
        root.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                // Example: a height of 1391 px divided by 1.39108910891089 gives about 999.9,
                // which the int cast truncates to 999 px.
                params.width = (int) (root.getHeight() / RATIO_PORTRAIT);
                params.height = root.getHeight();
                root.setLayoutParams(params);
            }
        });

    }

    /**
     * Pins the font scale to 1 so text ignores the system font-size setting: scaledDensity, which
     * converts sp to pixels, is set equal to density, so a density of 3.0 gives a scaledDensity of
     * 3.0 whatever font size the user chose.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
