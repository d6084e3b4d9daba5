/*
 * Lets a logged-in user type or scan a promo code, send it to the server and see the returned
 * vouchers on a detail screen. onCreate picks up a scanned code from the activity intent and a
 * deep-link code from the arguments. initView runs from onActivityCreated and again after a
 * successful LoginCompleteEvent; it wires the listeners and submits either pending code
 * automatically. submit reads the stored session and enqueues a PromoCode request. Its callback
 * sends success to the detail fragment, a 401 to the host's session-expired listener, other HTTP
 * errors to a dialog and network failures to the flipper's error page.
 */
package zenvolio.social;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.FragmentPromoCodeBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.PromoCode;
import pt.galp.android.zenvolio.models.UserLoggedEvent;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.KeyboardUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment to send a promo code.
 */
public class PromoCodeFragment extends GalpBaseFragment implements View.OnClickListener {

    /**
     * Argument keys that newInstanceDeepLink writes and onCreate reads back.
     */
    private static final String DEEP_LINKING = "deep_linking";
    private static final String CODE = "code";

    private static final String QR_CODE = "qrcode";
    public static final String FRAG_TAG = "PromoCodeFragment";

    /**
     * Child indexes of viewFlipperPromoCode, switched by initView, showContent and showErrorView.
     */
    private static final int FLIPPER_LOADING = 0;
    private static final int FLIPPER_CONTENT = 1;

    private static final int FLIPPER_ERROR = 2;

    /**
     * Request code that links the camera-and-storage request made in onClick to the branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 20;

    /**
     * Default event bus; while registered, LoginCompleteEvent and UserLoggedEvent posts reach the
     * onEvent methods below.
     */
    private EventBus bus = EventBus.getDefault();
    private FragmentPromoCodeBinding insertPromoCodeBinding;
    private LoginResponse loginResponse;
    private Realm realm;
    private Context mContext;
    private View mView;

    /**
     * Taken from the logged-in user at the end of initView, and left at 0 when nobody is logged
     * in.
     */
    private int userId;

    /**
     * Code handed over by the scanner activity through the intent extra "code"; when it is
     * non-empty, initView fills the field with it and submits it.
     */
    private String mQrCodeResult;
    private boolean isDeepLinking;
    private String code;

    private OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;

    /**
     * Creates an instance without arguments, so isDeepLinking stays false and only a code from the
     * intent can be auto-submitted.
     */
    public static PromoCodeFragment newInstance() {
        return new PromoCodeFragment();
    }

    /**
     * Factory for link entry: when isDeepLinking is true and the code is non-empty, initView shows
     * the code in the field and submits it.
     */
    public static PromoCodeFragment newInstanceDeepLink(boolean isDeepLinking, String code) {
        PromoCodeFragment fragment = new PromoCodeFragment();
        Bundle args = new Bundle();
        args.putBoolean(DEEP_LINKING, isDeepLinking);
        args.putString(CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the host as the session-expiry callback; a host that does not implement the interface
     * fails here with its name in the message instead of failing later on a 401.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Registers before any view exists, so a login that completes later still reaches onEvent;
        // onDestroy holds the matching unregister.
        bus.register(this);

        // Reads the scanner result from the host activity's intent, not from the fragment
        // arguments.
        if (getActivity().getIntent().getStringExtra("code") != null) {
            mQrCodeResult = getActivity().getIntent().getStringExtra("code");
        }

        if (getArguments() != null) {
            isDeepLinking = getArguments().getBoolean(DEEP_LINKING);
            code = getArguments().getString(CODE);
        }
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.promo_code_toolbar_title);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and closes the Realm opened in initView; setting it to null
        // means the close is not repeated.
        bus.unregister(this);
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context and does not attach, because the fragment manager
        // adds the returned root itself.
        insertPromoCodeBinding = DataBindingUtil.inflate(
                LayoutInflater.from(container.getContext()), R.layout.fragment_promo_code, container, false);
        return insertPromoCodeBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // A logged-out user gets the login selection screen in lay_promo_code_container. The form
        // below is still initialized, and it is initialized again once LoginCompleteEvent reports
        // success.
        if (!UserUtils.isLoggedIn()) {
            showLoginFragment();
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    @Override
    public void onResume() {
        setHasOptionsMenu(true);
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getContext(), QRCodeReaderActivity.class));
                } else {
                    // After a denial, the explanation dialog appears only if the system asks for a
                    // rationale for either permission; its button repeats the same request.
                    // Otherwise nothing further happens.
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                        Utils.showDialog(getContext(), getString(R.string.qr_code_permission), new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA}, REQUEST_WRITE_PERMISSION);
                            }
                        });
                    }
                }
                return;
            }
        }
    }

    /**
     * Resets the flipper to the form, wires the camera icon, the submit button and the error-page
     * tap, then submits any pending scanned or deep-linked code. It runs once from
     * onActivityCreated and again from restartFragmentData, so each step has to tolerate being
     * repeated.
     */
    private void initView() {
        mView = getView();
        mContext = getActivity();
        insertPromoCodeBinding.viewFlipperPromoCode.setDisplayedChild(FLIPPER_CONTENT);

        insertPromoCodeBinding.fragmentPromoCodeContent.ivCamera.setOnClickListener(this);

        // Lowercases and trims the button label, then capitalizes its first letter, so "SUBMIT
        // CODE" becomes "Submit code".
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeSubmitButton.setText(StringUtils.capitalize(insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeSubmitButton.getText().toString().toLowerCase().trim()));

        // Loads the three coupon illustrations into their image views with Glide, tied to this
        // fragment's lifecycle.
        Glide.with(this).load("apiapp.example/evo/resources/cupaoAmigo.png").into(insertPromoCodeBinding.fragmentPromoCodeContent.cuponFriendImage);
        Glide.with(this).load("apiapp.example/evo/resources/cupaoAniversarioUser.png").into(insertPromoCodeBinding.fragmentPromoCodeContent.cuponBirthdateImage);
        Glide.with(this).load("apiapp.example/evo/resources/cupaoAniversarioApp.png").into(insertPromoCodeBinding.fragmentPromoCodeContent.cuponYearImage);

        // remove the button shadow from API level 21 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeSubmitButton.setStateListAnimator(null);
        }
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeSubmitButton.setOnClickListener(mSubmitPromoCodeClickListener);

        // The instance opened by a previous run is released first. If Realm fails to open, the
        // error is only printed and realm stays null.
        mLogs = new ArrayList<>();
        if (realm != null) {
            realm.close();
            realm = null;
        }
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError e) {
            e.printStackTrace();
        }

        // A tap anywhere on the error page returns to the form.
        LinearLayout errorViewGroup = (LinearLayout) mView.findViewById(R.id.error_view);
        if (errorViewGroup != null) {
            errorViewGroup.setOnClickListener(mDismissErrorViewClickListener);
        }

        // if we come from scanning a qr code automatically insert and submit it
        if (mQrCodeResult != null && !mQrCodeResult.isEmpty()) {
            LocalyticsEvent.eventCodeScanned(mQrCodeResult.trim());
            // Marks the submission as coming from the camera, so the callback's analytics events
            // report "Camera" instead of "Manual".
            mCameraOpened = true;
            insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setText(mQrCodeResult.trim());
            submit(mQrCodeResult.trim());
        }

        // A deep-linked code is sent exactly as it was received; only the text shown in the field
        // is trimmed.
        if (isDeepLinking && code != null && !code.isEmpty()) {
            insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setText(code.trim());
            submit(code);
        }

        if (UserUtils.getLoggedUser() != null) {
            // getLoggedUser is called twice, so the id comes from whatever user it returns on the
            // second call.
            userId = UserUtils.getLoggedUser().getId();
        }
    }

    /**
     * Receives UserLoggedEvent posts while registered and takes no action on them.
     */
    public void onEvent(UserLoggedEvent event) {
    }

    // clears and re-enables the promo code input so another code can be entered
    private void setPromocodeAlreadyEarnedView() {
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setText("");
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setFocusable(true);
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setEnabled(true);
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeSubmitButton.setVisibility(View.VISIBLE);
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeSubmitButton.setOnClickListener(mSubmitPromoCodeClickListener);
        // Removes any drawable inside the field as soon as it regains focus, which clears the
        // marker left by an earlier result.
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
    }

    private ArrayList<LogsData> mLogs;

    /**
     * @param promoCodeValue The promo code value as a string.
     */
    private void submit(final String promoCodeValue) {
        showLoadingView();

        KeyboardUtils.hideKeyboard(getActivity());

        // Read from settings on every call, so a session saved by a fresh login is used without
        // restarting the fragment.
        loginResponse = Utils.getObjectFromSettings(getActivity(), "preferences_v2:session", LoginResponse.class);


        if (loginResponse != null) {

            // TextUtils.isEmpty treats null and "" the same way; a whitespace-only value such as "
            // " passes and is sent.
            if (TextUtils.isEmpty(promoCodeValue)) {
                showNegativeDialog(getString(R.string.promo_code_negative_dialog_text));
                showContent();
                return;
            }

            // Logs the screen visit against the access token before each request.
            LogHandler.addLog(mContext, loginResponse.getAccessToken(), getResources().getString(R.string.promo_code_toolbar_title));

            // PromoCode also serves as the request body: it carries the code together with the
            // token, app bundle, platform, version name and number, country code and the user
            // fields requested back.
            PromoCode code = new PromoCode();
            code.setPromoCodeValue(promoCodeValue);
            code.setToken(loginResponse.getAccessToken());
            code.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
            code.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
            code.setVersion(String.valueOf(Globals.VERSION_NAME));
            code.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
            code.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
            code.setFields(getString(R.string.user_data_fields));

            // Retrofit calls onResponse for any HTTP status and onFailure only when no usable
            // response arrives.
            Call<BaseModel<PromoCode>> call = SocialClient.getInstance().submitPromoCodeNewV3(code);
            call.enqueue(new Callback<BaseModel<PromoCode>>() {

                @Override
                public void onResponse(Response<BaseModel<PromoCode>> response, Retrofit retrofit) {
                    // isSuccess covers 2xx codes; the field is cleared and re-enabled before the
                    // detail fragment replaces this screen, so Back returns to an empty form.
                    if (response.isSuccess()) {
                        //localytics event open
                        LocalyticsEvent.eventCodeSubmissionSuccess(promoCodeValue, mCameraOpened ? "Camera" : "Manual");

                        BaseModel<PromoCode> promoCodeResult = response.body();
                        PromoCode data = promoCodeResult.getData();

                        setPromocodeAlreadyEarnedView();
                        showContent();

                        showPromoCodeDetail(data.getVouchers(), data.getMessage());

                    } else {
                        // A 401 means the token was rejected; the host decides what happens next.
                        if (response.code() == 401) {
                            mOnSessionTokenExpiredListener.onSessionTokenExpired();
                        } else if (isAdded()) {
                            // A screen already left shows no dialog.
                            if (response.errorBody() != null) {

                                try {
                                    // The error body is expected as
                                    // {"error":{"message":..,"type":..}}. A missing key or an
                                    // unreadable body gets the generic text.
                                    JSONObject obj = new JSONObject(response.errorBody().string());

                                    String negativeDialogErrorString = obj.getJSONObject("error").getString("message");
                                    String negativeDialogErrorType = obj.getJSONObject("error").getString("type");
                                    insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    // Only the type "redeem_error" shows the server's own text:
                                    // {"error":{"message":"Code expired","type":"redeem_error"}}
                                    // shows "Code expired", and any other type shows the generic
                                    // message.
                                    if (negativeDialogErrorType.equals("redeem_error")) {
                                        showNegativeDialog(negativeDialogErrorString);
                                    } else {
                                        showNegativeDialog(getString(R.string.promo_code_negative_dialog_text));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    showNegativeDialog(getString(R.string.promo_code_negative_dialog_text));
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    showNegativeDialog(getString(R.string.promo_code_negative_dialog_text));
                                }


                            }
                        }
                    }
                }

                // Connection or conversion failures show the full error page rather than a dialog;
                // tapping it returns to the form.
                @Override
                public void onFailure(Throwable t) {
                    //localytics event open
                    LocalyticsEvent.eventCodeSubmissionFailed(promoCodeValue, mCameraOpened ? "Camera" : "Manual");

                    Log.e(FRAG_TAG, "Failed to submit promo code", t);
                    showErrorView();
                }
            });

        } else {
            mOnSessionTokenExpiredListener.onSessionTokenExpired();
        }
    }

    /**
     * Puts the detail fragment in place of the container and adds it to the back stack, so Back
     * returns here. Nothing happens if the fragment is already detached. The commit is allowed
     * after state is saved, and executePendingTransactions applies it immediately.
     */
    private void showPromoCodeDetail(ArrayList<Voucher> vouchers, String message) {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.lay_promo_code_container, PromoCodeDetailFragment.newInstance(vouchers, message));
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Hides the form group and starts the frame animation on the loading image; that image's
     * background must be an AnimationDrawable or the cast fails. stopLoadingView undoes each of
     * these steps.
     */
    private void showLoadingView() {
        insertPromoCodeBinding.fragmentPromoCodeContent.teste.setVisibility(View.GONE);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) insertPromoCodeBinding.fragmentPromoCodeContent.loadingImageView.getBackground();
        frameAnimation.start();
        insertPromoCodeBinding.fragmentPromoCodeContent.loadingImageView.setVisibility(View.VISIBLE);
    }

    private void stopLoadingView() {
        insertPromoCodeBinding.fragmentPromoCodeContent.teste.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) insertPromoCodeBinding.fragmentPromoCodeContent.loadingImageView.getBackground();
        frameAnimation.stop();
        insertPromoCodeBinding.fragmentPromoCodeContent.loadingImageView.setVisibility(View.GONE);
    }

    /**
     * Returns the flipper to the form and stops the loading animation; the error-page tap listener
     * also calls this.
     */
    private void showContent() {
        insertPromoCodeBinding.viewFlipperPromoCode.setDisplayedChild(FLIPPER_CONTENT);
        stopLoadingView();
    }

    /**
     * Leaves the loading state, then shows the message as a child dialog, so it belongs to this
     * fragment.
     */
    private void showNegativeDialog(String errorString) {
        stopLoadingView();
        showContent();
        PromoCodeDialogFragment dialog = PromoCodeDialogFragment.newInstance(errorString);
        showDialog(dialog, "PromoCodeDialogFragment");
        insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void showErrorView() {
        insertPromoCodeBinding.viewFlipperPromoCode.setDisplayedChild(FLIPPER_ERROR);
        stopLoadingView();
    }

    /**
     * If the dialog cannot be shown because the fragment state was already saved, the resulting
     * IllegalStateException is printed and the dialog is skipped.
     */
    private void showDialog(DialogFragment dialogFragment, String tagStr) {
        try {
            dialogFragment.show(getChildFragmentManager(), tagStr);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener mSubmitPromoCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits whatever the field holds at the moment of the click, untrimmed.
            submit(insertPromoCodeBinding.fragmentPromoCodeContent.promoCodeEditText.getText().toString());
        }
    };

    private View.OnClickListener mDismissErrorViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showContent();
        }
    };
    /**
     * Set to true only by the automatic submit of a scanned code, and never set back to false.
     */
    private boolean mCameraOpened = false;

    /**
     * This fragment listens to the camera icon: it asks for storage and camera together, and
     * onRequestPermissionsResult opens the scanner.
     */
    @Override
    public void onClick(View v) {
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                REQUEST_WRITE_PERMISSION);
    }

    private LoginSelectionFragment mLoginFragment;

    /**
     * Keeps the login fragment instance so that onEvent can remove exactly this one.
     */
    private void showLoginFragment() {
        mLoginFragment = LoginSelectionFragment.newInstance();
        replaceFragment(R.id.lay_promo_code_container, mLoginFragment);
    }

    /**
     * On a successful login, removes the login screen and runs initView again; after a failed
     * login the login screen stays in place.
     */
    public void onEvent(LoginCompleteEvent e) {
        if (e.isSuccess()) {
            removeCurrentFragment(mLoginFragment);
            mLoginFragment = null;
            restartFragmentData();
        }
    }

    /**
     * Clears the cached session and reruns initView, which also reopens Realm and refreshes userId
     * for the new user.
     */
    private void restartFragmentData() {
        loginResponse = null;
        initView();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
