/*
 * Shows the GDPR terms step. Two links open the terms and privacy policy pages in WebViewActivity,
 * and the save button checks both acceptance boxes. onCreateView stores the activity as mContext,
 * and onViewCreated keeps the root view in mView. Fonts, listeners and the checkbox reads all
 * depend on that order, and each one looks up its views on mView.
 */
package pt.galp.android.zenvolio.profile;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.models.events.GdprChangeFragmentEvent;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

/**
 * GDPR terms step. It uses the platform android.app.Fragment, not the support Fragment. Submitting,
 * once both boxes are checked, moves the flow on to PrivacyFragment through the EventBus.
 */
public class TermsFragment extends Fragment {

    public static final String TAG = "gdpr_terms";

    /**
     * The process-wide default EventBus, so a post from here reaches any subscriber registered on
     * it, wherever that subscriber lives.
     */
    protected EventBus bus = EventBus.getDefault();

    private View mView;
    private Context mContext;

    /**
     * The three listeners are created along with the fragment and only attached in setListeners
     * once the view exists.
     */
    private View.OnClickListener termsConditionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openOnWebView(getString(R.string.settings_terms_conditions),Globals.TERMS_URL);
        }
    };
    private View.OnClickListener privacyPolicyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openOnWebView(getString(R.string.settings_privacy_policy),Globals.PRIVACY_POLICY_URL);
        }
    };
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Once both boxes are checked, asks the subscriber to show PrivacyFragment under
            // PrivacyFragment.TAG; otherwise the tap does nothing. This fragment does not replace
            // itself.
            if (!isAllCheck()) {
                return;
            }
            bus.post(new GdprChangeFragmentEvent(PrivacyFragment.newInstance(), PrivacyFragment.TAG));
        }
    };


    public static TermsFragment newInstance() {

        // The arguments bundle is empty. setArguments is called right after construction, before
        // the fragment can be added, which the platform requires.
        Bundle args = new Bundle();

        TermsFragment fragment = new TermsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext is set here, before onViewCreated, which uses it to load the fonts.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_terms, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so setListeners and isAllCheck can look up views on it later, at click time.
        mView = view;

        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.tv_terms_title);
        textView.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));

        textView = (AppCompatTextView) view.findViewById(R.id.tv_terms_conditions);
        textView.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));

        textView = (AppCompatTextView) view.findViewById(R.id.tv_privacy_policy);
        textView.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));

        setListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setListeners() {
        mView.findViewById(R.id.tv_terms_conditions).setOnClickListener(termsConditionsListener);
        mView.findViewById(R.id.tv_privacy_policy).setOnClickListener(privacyPolicyListener);
        mView.findViewById(R.id.settings_save).setOnClickListener(submitListener);
    }

    /**
     * Reads the checkbox state at tap time and returns false at the first unchecked box. For
     * example, terms checked and privacy unchecked gives false, while both checked gives true.
     */
    private boolean isAllCheck() {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) mView.findViewById(R.id.accept_terms);
        if(!appCompatCheckBox.isChecked()) {
            return false;
        }

        appCompatCheckBox = (AppCompatCheckBox) mView.findViewById(R.id.accept_privacy_policy);
        if(!appCompatCheckBox.isChecked()) {
            return false;
        }

        return true;
    }

    private void openOnWebView(String title, String url) {
        // Sends the same three extras and the no-history flag that ProfileAppFragment uses for its
        // web pages.
        Intent openTermsConditions = new Intent(mContext, WebViewActivity.class);
        openTermsConditions.putExtra("bundle_data_title", title);
        openTermsConditions.putExtra("bundle_data_url", url);
        openTermsConditions.putExtra("bundle_data_show_back", true);
        openTermsConditions.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // getActivity() here is the same activity stored in mContext during onCreateView, which
        // built the Intent.
        PackageUtils.openIntentWithHorizontalSlideAnimation(getActivity(), openTermsConditions);
    }
}
