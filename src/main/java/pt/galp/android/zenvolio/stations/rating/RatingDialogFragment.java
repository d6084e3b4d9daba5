/*
 * Shows a station-rating dialog with one row of five star checkboxes per evaluation area and sends
 * the chosen ratings to the server. onActivityCreated reads the station id, name and area labels,
 * then builds the rows, and star taps go through handleCheckedState to keep each row filled from
 * the left. The yes button turns each row into a count of checked stars, adds the session token
 * and app metadata, and enqueues evaluateStationV3. The server's result then selects a follow-up
 * dialog (positive or feedback), which replaces this one in a single fragment transaction.
 */
package pt.galp.android.zenvolio.stations.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Evaluation;
import pt.galp.android.zenvolio.models.EvaluationResult;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.stations.StationsClient;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Rating Dialog Fragment
 */

public class RatingDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String FRAG_TAG = "RatingDialogFragment";

    private static final String BUNDLE_STATION_ID = "bundle_station_id";
    private static final String BUNDLE_STATION_CURRENT_NAME = "bundle_station_current_name";
    /**
     * Number of star checkboxes built for each row, and so the highest rating any area can get.
     */
    private static final int MAX_STARS_PER_ROW = 5;

    /**
     * Event posted on the default EventBus once the server accepts a rating; it carries the rated
     * station's id for subscribers.
     */
    public class StationRate {
        public String stationId;

        StationRate(String stationId) {
            this.stationId = stationId;
        }
    }

    private String mStationId;
    /**
     * Row labels read from a string-array resource; their order decides which Evaluation field
     * each row feeds.
     */
    private String[] mEvaluationAreas;
    /**
     * Holds one inflated row per evaluation area; it is assigned in setupUI and stays null until
     * then.
     */
    private LinearLayout mRatingsLayout;
    private String mCurrentName;

    /**
     * Both values go into the arguments bundle so that onActivityCreated can read them back,
     * including after the fragment is recreated.
     */
    public static RatingDialogFragment newInstance(String stationId, String stationName) {
        RatingDialogFragment fragment = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_STATION_ID, stationId);
        args.putString(BUNDLE_STATION_CURRENT_NAME, stationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A fully transparent window background means only the inflated layout is drawn, not the
        // default dialog frame.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_station_rating, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, mEvaluationAreas stays null, no rows are built, and the yes button
        // then returns silently because the value array is empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStationId = bundle.getString(BUNDLE_STATION_ID);
            mCurrentName = bundle.getString(BUNDLE_STATION_CURRENT_NAME);
            mEvaluationAreas = getResources().getStringArray(R.array.rating_dialog_evaluation_areas);
        }

        // setupUI must run first because addEvaluationAreas adds rows to mRatingsLayout, which
        // setupUI assigns.
        setupUI();
        addEvaluationAreas();
    }

    @Override
    public void onClick(View v) {

        // Star checkboxes are created in code without an id, so they never match either button
        // case and fall to the default branch.
        switch (v.getId()) {
            // dismiss dialog
            case R.id.noBtn:
                dismiss();
                break;
            // retrieve the evaluation values and send to server
            case R.id.yesBtn:
                sendStationEvaluation();
                break;

            default:
                handleCheckedState((CheckBox) v);
                break;
        }
    }

    private void setupUI() {
        View view = getView();
        if (view == null) return;

        mRatingsLayout = (LinearLayout) view.findViewById(R.id.station_ratings);

        AppCompatTextView subtitle = (AppCompatTextView) view.findViewById(R.id.subtitle);
        AppCompatTextView title = (AppCompatTextView) view.findViewById(R.id.title);

        title.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        subtitle.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));

        AppCompatTextView noBtn = (AppCompatTextView) view.findViewById(R.id.noBtn);
        noBtn.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        AppCompatTextView yesBtn = (AppCompatTextView) view.findViewById(R.id.yesBtn);
        yesBtn.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-medium.ttf"));

        noBtn.setOnClickListener(this);
        yesBtn.setOnClickListener(this);
    }

    private void sendStationEvaluation() {
        int[] evaluationValues = getEvaluationValues();
        String token = getSessionToken();

        // With no rows or no stored session, nothing is sent and no message is shown.
        if (ArrayUtils.isEmpty(evaluationValues) || token == null)
            return;

        // Any area left at zero stars blocks sending; for example, values {4, 0, 5} show the
        // invalid-rating toast.
        if (ArrayUtils.contains(evaluationValues, 0)) {
            Toast.makeText(getContext(), R.string.rating_dialog_invalid_rating_error, Toast.LENGTH_SHORT).show();
            return;
        }

        final Evaluation evaluation = new Evaluation();
        evaluation.setToken(token);

        /*
        Each evaluation area is rated with a number of stars,
        in the order of mEvaluationAreas:
                    mEvaluationAreas[0] -> attendance,
                    mEvaluationAreas[1] -> cleanness,
                    mEvaluationAreas[2] -> security
         */
        evaluation.setAttendance(evaluationValues[0]);
        // Reading indexes 0 to 2 requires the area array to have at least three entries.
        evaluation.setCleanness(evaluationValues[1]);
        evaluation.setSecurity(evaluationValues[2]);
        // Every request also carries the app bundle name, platform, version name and code, and the
        // locale taken from the country_code string.
        String bundleName = APIUtils.getCurrentBundleName(ContextProvider.getAppContext());
        evaluation.setBundle(bundleName);
        evaluation.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        evaluation.setVersion(String.valueOf(Globals.VERSION_NAME));
        evaluation.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        Context context = ContextProvider.getAppContext();
        String languageCode = context.getString(R.string.country_code);
        evaluation.setLocale(languageCode);
        StationsClient.getInstance().evaluateStationV3(mStationId, evaluation).enqueue(new Callback<BaseModel<Evaluation>>() {
            @Override
            public void onResponse(Response<BaseModel<Evaluation>> response, Retrofit retrofit) {
                // The response can arrive after the dialog is gone; without this guard, getContext
                // and the fragment transactions would run on a detached fragment.
                if (!isAdded()) return;

                if (response.isSuccess()) {
                    // The event is posted before the follow-up dialog is shown, so subscribers
                    // learn of the rating whatever result the server returns.
                    EventBus.getDefault().post(new StationRate(mStationId));
                    BaseModel<Evaluation> data = response.body();
                    Evaluation eval = data.getData();

                    showEvaluationResultDialog(eval.getResult());

                } else {
                    // On a non-success status or a network failure, this dialog stays open, so the
                    // user can press yes again.
                    Toast.makeText(getContext(), R.string.rating_dialog_send_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) return;

                Toast.makeText(getContext(), R.string.rating_dialog_send_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one value per row by counting consecutive checked stars from the left; returns an
     * empty array when the container was never set up.
     */
    private int[] getEvaluationValues() {
        if (mRatingsLayout == null)
            return ArrayUtils.EMPTY_INT_ARRAY;

        int numEvaluationAreas = mRatingsLayout.getChildCount();
        final int[] values = new int[numEvaluationAreas];
        for (int i = 0; i < numEvaluationAreas; i++) {
            ViewGroup evalArea = (ViewGroup) mRatingsLayout.getChildAt(i);
            View starsLayout = evalArea.getChildAt(1);

            // A row whose second child is not a LinearLayout keeps the value 0, which
            // sendStationEvaluation then rejects.
            if (starsLayout != null && starsLayout instanceof LinearLayout) {
                LinearLayout stars = (LinearLayout) starsLayout;
                int numStars = stars.getChildCount();

                // the rating is the number of consecutive checked stars from the start
                values[i] = 0;
                // Counting stops at the first unchecked star, so checked states {on, on, off, on,
                // off} give 2.
                for (int j = 0; j < numStars; j++) {
                    if (!((CheckBox) stars.getChildAt(j)).isChecked()) {
                        break;
                    }
                    values[i]++;
                    if (j == numStars - 1) {
                        values[i] = numStars;
                    }
                }
            }
        }

        return values;
    }

    private String getSessionToken() {
        // The access token comes from the LoginResponse stored in settings; the method returns
        // null when no session is saved.
        LoginResponse loginResponse = Utils.getObjectFromSettings(getContext(), "preferences_v2:session", LoginResponse.class);
        return (loginResponse != null) ? loginResponse.getAccessToken() : null;
    }

    // this method makes checkboxes behave like radiobuttons
    // where we want to be able to select the current and those
    // who precede
    private void handleCheckedState(CheckBox selectedCheckBox) {
        // A CheckBox toggles itself before the click listener runs, so the clicked box's new state
        // decides the fill. Tapping an unchecked third star checks stars one to three. Tapping a
        // checked third star unchecks it and leaves only stars one and two checked.
        LinearLayout layout = (LinearLayout) selectedCheckBox.getParent();
        int selected = layout.indexOfChild(selectedCheckBox);
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) layout.getChildAt(i);
            if (selectedCheckBox.isChecked()) {
                checkBox.setChecked(i <= selected);
            } else {
                checkBox.setChecked(i < selected);
            }
        }
    }

    private void addEvaluationAreas() {
        if (mEvaluationAreas == null)
            return;

        final int numEvaluationAreas = mEvaluationAreas.length;
        // The weight sum equals the number of rows built.
        mRatingsLayout.setWeightSum(numEvaluationAreas);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < numEvaluationAreas; i++) {
            addRatingRow(inflater, i);
        }
    }

    private void addRatingRow(LayoutInflater inflater, int row) {
        // The row is inflated against mRatingsLayout for its layout params but is attached only by
        // the addView at the end.
        View child = inflater.inflate(R.layout.rate_station_option_item, mRatingsLayout, false);
        AppCompatTextView askOpt = (AppCompatTextView) child.findViewById(R.id.title);
        askOpt.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        // getEvaluationValues expects this stars container at child index 1 of the row layout.
        LinearLayout stars = (LinearLayout) child.findViewById(R.id.stars);
        askOpt.setText(mEvaluationAreas[row]);
        askOpt.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-medium.ttf"));

        // Each star gets weight 1 so the five share the row width equally; each uses this fragment
        // as its click listener, which routes taps to handleCheckedState.
        for (int i = 0; i < MAX_STARS_PER_ROW; i++) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setChecked(false);
            checkBox.setButtonDrawable(R.drawable.rating_option_star_button);
            checkBox.setOnClickListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;

            stars.addView(checkBox, params);
        }

        mRatingsLayout.addView(child);
    }

    /**
     * OK opens the thank-you dialog and logs an analytics event, FEEDBACK opens the reason dialog,
     * and any other result just closes this dialog.
     */
    private void showEvaluationResultDialog(EvaluationResult result) {
        switch (result) {
            case OK:
                DialogFragment dialog = RatingPositiveDialogFragment.newInstance();
                showDialog(dialog, RatingPositiveDialogFragment.FRAG_TAG);
                // The analytics label is the station name passed to newInstance.
                GalpApplication.registerEvent(getString(R.string.station_details_category),
                        getString(R.string.station_details_evaluation),
                        mCurrentName);
                break;
            case FEEDBACK:
                DialogFragment negativeDialog = RatingNegativeDialogFragment.newInstance(mStationId);
                // The reason dialog cannot be dismissed with the back button, so the user must
                // answer it or press its no button.
                negativeDialog.setCancelable(false);
                showDialog(negativeDialog, RatingNegativeDialogFragment.FRAG_TAG);
                break;
            default:
                // close the dialog
                dismiss();
                break;
        }
    }

    /**
     * The old dialog with the same tag and this dialog are removed in the same transaction that
     * show() adds and commits, so the rating dialog is swapped for the new one in one step.
     */
    private void showDialog(DialogFragment dialogFragment, String currentTag) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(currentTag);
        // Remove any previous Dialog in same transaction
        if (prev != null) {
            ft.remove(prev);
        }
        // Remove current Dialog in same transaction
        ft.remove(this);
        // Show the new Dialog and commit the transaction
        dialogFragment.show(ft, currentTag);
    }

}
