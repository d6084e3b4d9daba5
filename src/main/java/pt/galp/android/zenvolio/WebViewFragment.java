package pt.galp.android.zenvolio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;

import pt.galp.android.zenvolio.databinding.FragmentWebviewBinding;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class WebViewFragment extends GalpBaseFragment {

    private static final String TAG = WebViewFragment.class.getCanonicalName();

    public static final String BUNDLE_DATA_URL = "bundle_data_url";
    public static final String BUNDLE_TITLE = "bundle_title";
    public static final String BUNDLE_DATA_PRIVATE_ACCESS = "bundle_data_private_access";

    public static final String FRAG_TAG = "WebViewFragment";

    private static final String CONTENT_TYPE = "text/html";

    private String mDataUrl;
    private String mTitle;
    private WebViewListener webViewListener;

    private Context mContext;

    /**
     * Called once, with the final URL including its appended parameters, right after loadUrl is
     * issued rather than when the page finishes.
     */
    public interface WebViewListener {
        void urlLoaded(String url);
    }

    private FragmentWebviewBinding webviewBinding;

    /**
     * Builds the arguments Bundle; this variant leaves the listener null, so checkIfHasListener
     * does nothing.
     */
    public static WebViewFragment newInstance(String url, String title, int fromRedDotMenu) {
        final WebViewFragment _this = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putString(BUNDLE_DATA_URL, url);
        args.putInt(BUNDLE_DATA_PRIVATE_ACCESS, fromRedDotMenu);
        _this.setArguments(args);
        _this.webViewListener = null;
        return _this;
    }

    /**
     * The listener lives only in this field, not in the arguments Bundle.
     */
    public static WebViewFragment newInstance(String url, String title, int fromRedDotMenu, WebViewListener listener) {
        final WebViewFragment _this = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putString(BUNDLE_DATA_URL, url);
        args.putInt(BUNDLE_DATA_PRIVATE_ACCESS, fromRedDotMenu);
        _this.setArguments(args);
        _this.webViewListener = listener;
        return _this;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        webviewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);

        return webviewBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        if (getView() != null) {
            LinearLayout errorView = getView().findViewById(R.id.error_view);
            // Relies on the error layout's child at index 1 being the text view; reordering that
            // layout breaks this cast.
            AppCompatTextView textView = (AppCompatTextView) errorView.getChildAt(1);
            textView.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));

        }

        final Bundle args = getArguments();
        if (args != null) {
            mDataUrl = args.getString(BUNDLE_DATA_URL);
            mTitle = args.getString(BUNDLE_TITLE);

        }
        if (!TextUtils.isEmpty(mDataUrl)) {
            String separator = mDataUrl.contains("?") ? "&" + "version" + "=" : "?" + "version" + "=";
            mDataUrl = mDataUrl.concat(separator + Globals.VERSION_NAME + "&"
                    + "version_code" + "=" + Globals.VERSION_CODE_NUMBER + "&"
                    + "bundle" + "=" + APIUtils.getCurrentBundleName(ContextProvider.getAppContext()) + "&"
                    + "platform" + "=" + Globals.API_REQ_PLATFORM + "&"
                    + "content_type" + "=" + CONTENT_TYPE
            );
        }
        // This must run after the URL is assembled, because prepareWebView loads mDataUrl.
        setupUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView in step with the fragment, matching the onPause call below.
        webviewBinding.webView.onResume();
    }

    @Override
    protected String onGetFragmentTitle() {
        return mTitle;
    }

    @Override
    public void onPause() {
        webviewBinding.webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The binding may be null if onCreateView never ran; history is cleared before destroy
        // releases the WebView.
        if (webviewBinding != null) {
            if (webviewBinding.webView != null) {
                webviewBinding.webView.clearHistory();
                webviewBinding.webView.destroy();
            }
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupUI() {

        final View v = getView();
        if (v == null)
            return;

        webviewBinding.webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webviewBinding.webView.getSettings().setJavaScriptEnabled(true);

        // The loading view's background must be an AnimationDrawable; it is started here and
        // hidden later by the error, no-network or page-finished path.
        AnimationDrawable mLoading = (AnimationDrawable) webviewBinding.loading.loadingImageView.getBackground();
        mLoading.start();
        if (Utils.isNetworkAvailable(mContext)) {
            prepareWebView();
        } else {
            webviewBinding.loading.loadingImageView.setVisibility(View.GONE);
            View view = v.findViewById(R.id.error_view);
            view.setVisibility(View.VISIBLE);
        }

    }

    private void prepareWebView() {

        Log.d(TAG, "WEB - prepareWebView");

        webviewBinding.webView.setWebViewClient(new WebViewClient() {

            // One flag per client, never reset, so after the first counted error it stays true for
            // this WebView.
            boolean isError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d(TAG, "WEB - shouldOverrideUrlLoading: " + url);

                // Only plain http links open outside through Utils.openUrl; https and other
                // schemes fall through to super and keep loading inside the WebView.
                if (url != null && url.startsWith("http://")) {
                    Utils.openUrl(getContext(), url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                webviewBinding.loading.loadingImageView.setVisibility(View.GONE);

                // On Lollipop and later, only main-frame failures count, and a URL ending in
                // ".ttf" is excluded; on older versions every reported error counts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d(TAG, "WEB - onReceivedError: " + request.getUrl() + " | " + error.toString());

                    // failed font downloads are not treated as page errors
                    if (request.isForMainFrame() && !request.getUrl().toString().endsWith(".ttf")) {
                        isError = true;
                    }
                } else {
                    isError = true;
                }

                if (isError) {
                    if (getView() != null)
                        getView().findViewById(R.id.error_view).setVisibility(View.VISIBLE);

                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "WEB - onPageFinished: " + url);

                // Every finished page hides the spinner and shows the WebView.
                webviewBinding.loading.loadingImageView.setVisibility(View.GONE);
                webviewBinding.webView.setVisibility(View.VISIBLE);
            }
        });
        webviewBinding.webView.setWebChromeClient(new WebChromeClient());
        webviewBinding.webView.getSettings().setJavaScriptEnabled(true);
        // The header map applies to this loadUrl request. It holds only Authorization, prefixed
        // "Basic ", and only when UserUtils reports a logged-in user.
        HashMap<String, String> headerMap = new HashMap<>();
        if (UserUtils.isLoggedIn())
            headerMap.put("Authorization", "Basic " + UserUtils.getSessionAuthorizationToken());


        // Logs only whether the header was added, not the token.
        Log.d(TAG, "WEB - Authorization header set: " + headerMap.containsKey("Authorization"));
        webviewBinding.webView.loadUrl(mDataUrl, headerMap);

        checkIfHasListener(mDataUrl);

    }

    /**
     * Does nothing when no listener was supplied or the URL is null.
     */
    private void checkIfHasListener(String url) {
        if (webViewListener != null) {
            if (url != null) {
                webViewListener.urlLoaded(url);
            }
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
