/*
 * Asks for a written reason after the server asks for feedback on a rating, and sends it with
 * sendReasonV3. The yes button and the keyboard's Done action both lead to sendReason, which
 * validates the text, builds an Evaluation with the session token and app metadata, and enqueues
 * the request. Any server response, and also the no button, ends in the same thanks toast followed
 * by dismissal. A network failure shows an error toast and keeps the dialog open for another try.
 */
package pt.galp.android.zenvolio.stations.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Evaluation;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.stations.StationsClient;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Show up on negative rating
 * Allows user to input a reason for the score given
 */
public class RatingNegativeDialogFragment extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener{

    public static final String FRAG_TAG = "RatingNegativeDialogFragment";

    /**
     * Arguments key for the station id given to newInstance and read back in onActivityCreated.
     */
    private static final String BUNDLE_STATION_ID = "bundle_station_id";

    private String mStationId;
    /**
     * Input field for the reason; it is assigned in setupUI and read by sendReason.
     */
    private AppCompatEditText mTxtReason;

    public static RatingNegativeDialogFragment newInstance(String stationId) {
        RatingNegativeDialogFragment fragment = new RatingNegativeDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_STATION_ID, stationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the window do not close the dialog, so it closes only through its
        // buttons, the Done action, or cancellation rules set by the caller.
        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    ////////////////////////////////////////////////////////////////////
    //          DialogFragment
    ////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rating_negative, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // If no arguments exist, mStationId stays null and is passed as-is to sendReasonV3.
            mStationId = bundle.getString(BUNDLE_STATION_ID);
        }

        setupUI();
    }

    ////////////////////////////////////////////////////////////////////
    //          View.OnClickListener
    ////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.noBtn:
                // Declining skips the request but shows the same thanks toast as a sent reason.
                showThanksMessage();
                break;
            case R.id.yesBtn:
                sendReason();
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////
    //          TextView.OnEditorActionListener
    ////////////////////////////////////////////////////////////////////


    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Done sends the reason and consumes the action; any other action returns false so the
        // default editor handling applies.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            sendReason();
            return true;
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////
    //          Private Methods
    ////////////////////////////////////////////////////////////////////

    private void setupUI() {
        View view = getView();
        if(view == null) return;

        // Registering this fragment as the editor listener is what routes the keyboard's Done
        // action to onEditorAction.
        mTxtReason = (AppCompatEditText) view.findViewById(R.id.reason);
        mTxtReason.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        mTxtReason.setOnEditorActionListener(this);

        AppCompatTextView title = (AppCompatTextView) view.findViewById(R.id.title);
        AppCompatTextView subtitle = (AppCompatTextView) view.findViewById(R.id.subtitle);

        title.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-medium.ttf"));
        subtitle.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));

        AppCompatTextView noButton = (AppCompatTextView) view.findViewById(R.id.noBtn);
        AppCompatTextView yesButton = (AppCompatTextView) view.findViewById(R.id.yesBtn);

        noButton.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        yesButton.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-medium.ttf"));

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    private void sendReason() {
        String token = getSessionToken();

        // Without a stored session, the method returns silently and the dialog stays open.
        if(token == null) return;

        String reason = mTxtReason.getText().toString();
        // The trimmed text is both checked and sent, so input of only spaces counts as empty and
        // shows the warning instead of a request.
        reason = reason.trim();
        if(TextUtils.isEmpty(reason)) {
            Toast.makeText(getContext(), getResources().getString(R.string.rating_dialog_negative_empty_reason_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden only after validation passes, so it stays up while the user fixes
        // an empty reason.
        Utils.hideKeyboard(mTxtReason);
        Evaluation evaluation = new Evaluation();
        evaluation.setToken(token);
        evaluation.setFeedback(reason);
        String bundleName = APIUtils.getCurrentBundleName(ContextProvider.getAppContext());
        evaluation.setBundle(bundleName);
        evaluation.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        evaluation.setVersion(String.valueOf(Globals.VERSION_NAME));
        evaluation.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        Context context = ContextProvider.getAppContext();
        String languageCode = context.getString(R.string.country_code);
        evaluation.setLocale(languageCode);
        StationsClient.getInstance().sendReasonV3(mStationId, evaluation).enqueue(new Callback<BaseModel<Evaluation>>() {
            @Override
            public void onResponse(Response<BaseModel<Evaluation>> response, Retrofit retrofit) {
                // The response status is not checked; any reply from the server leads to the
                // thanks message and dismissal.
                if(!isAdded()) return;

                showThanksMessage();
            }

            @Override
            public void onFailure(Throwable t) {
                if(!isAdded()) return;

                // On failure, the dialog and the typed text stay in place, so pressing yes or Done
                // retries.
                Toast.makeText(getContext(), R.string.rating_dialog_negative_reason_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared exit for both declining and a completed send: the toast shows first, then the dialog
     * closes.
     */
    private void showThanksMessage() {
        Toast.makeText(getContext(), getResources().getString(R.string.rating_dialog_negative_reason_success), Toast.LENGTH_SHORT).show();
        dismiss();
    }

    private String getSessionToken() {
        // The access token comes from the LoginResponse stored in settings; the method returns
        // null when no session is saved.
        LoginResponse loginResponse = Utils.getObjectFromSettings(getContext(), "preferences_v2:session", LoginResponse.class);
        return (loginResponse != null) ? loginResponse.getAccessToken() : null;
    }
}
