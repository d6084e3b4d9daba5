/*
 * Shows the terms and conditions for one card number. newInstance stores the number in the
 * fragment arguments, and onViewCreated reads it back after looking up the views. A request then
 * runs on the io scheduler and delivers its result on the main thread. showResult fills the title
 * and text, or shows the error view when the result is empty or the request fails. The running
 * request is kept in mSubscription and cancelled in onDestroyView. mContext is only set between
 * onAttach and onDetach, and the toolbar title is read through it.
 */
package pt.galp.android.zenvolio.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvishew.xlog.XLog;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.TermsAndConditions;
import pt.galp.android.zenvolio.utils.Utils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TermsAndConditionsFragment extends GalpBaseFragment {

    /**
     * Set in onAttach and cleared in onDetach, so getSessionToken and onGetFragmentTitle only work
     * while the fragment is attached.
     */
    private Context mContext;
    private View mErrorView;
    private AppCompatTextView mTitle;
    private AppCompatTextView mTermsConditionsDescription;
    /**
     * Holds the request started in showTermsAndConditions so onDestroyView can cancel it. It stays
     * null if no arguments were given.
     */
    private Subscription mSubscription;

    /**
     * Bundle key written by newInstance and read by onViewCreated; both must use the same key.
     */
    private static final String CARDS_NUMBER_VALUE = "card_number_value";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is torn down stops onNext and onError from writing to
        // views that no longer belong to a live layout.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }



    /**
     * The card number is stored as given, including null, and is forwarded unchanged to the web
     * request.
     */
    public static TermsAndConditionsFragment newInstance(String cardNumber) {
        TermsAndConditionsFragment f = new TermsAndConditionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CARDS_NUMBER_VALUE, cardNumber);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return
                inflater.inflate(R.layout.fragment_terms_and_conditions,
                        container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mErrorView = view.findViewById(R.id.error_view);
        mTitle = (AppCompatTextView) view.findViewById(R.id.terms_conditions_title);
        mTermsConditionsDescription = (AppCompatTextView) view.findViewById(R.id.terms_conditions_description);

        // With no arguments, no request starts and the layout stays as inflated.
        if (getArguments() != null)
        showTermsAndConditions(getArguments().getString(CARDS_NUMBER_VALUE));
    }

    /**
     * Reads the stored login response from settings and returns its access token, or null when no
     * response is stored.
     */
    @Nullable
    private String getSessionToken() {
        LoginResponse response = Utils.getObjectFromSettings(mContext,
                "preferences_v2:session", LoginResponse.class);
        return response != null ? response.getAccessToken() : null;
    }

    private void showTermsAndConditions(String cardNumber) {
        // The network call runs on the io scheduler, and the observer runs on the main thread
        // because it changes views. The timezone offset from UTC is sent with the card number.
        mSubscription = CardsWebClient.getInstance().getTermsAndConditions(
                cardNumber,
                Utils.getTimezoneDifferenceFromUtc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<TermsAndConditions>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is logged and shows the error view.
                        XLog.e(e);
                        mErrorView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onNext(BaseModel<TermsAndConditions> termsAndConditionsBaseModel) {
                        // getData() may be null; showResult treats that the same as a result with
                        // no contents.
                        showResult(termsAndConditionsBaseModel.getData());
                    }
                });
    }



    /**
     * Contents are shown only when the result is non-null and hasContents() is true. In that case
     * any error view left from an earlier failure is hidden first. Otherwise the error view is
     * shown and the title and text keep their previous values.
     */
    private void showResult(TermsAndConditions mTermsAndConditions){
        if(mTermsAndConditions != null && mTermsAndConditions.hasContents()) {
            if(mErrorView.getVisibility() == View.VISIBLE){
                mErrorView.setVisibility(View.GONE);
            }

            mTitle.setText(mTermsAndConditions.getTitle());
            mTermsConditionsDescription.setText(mTermsAndConditions.getTermsAndConditions());
        }else{
            mErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected String onGetFragmentTitle() {
        // Dereferences mContext, so this must only be called while the fragment is attached.
        return mContext.getResources().getString(R.string.terms_conditions);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
