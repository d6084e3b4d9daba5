/*
 * Shows the outcome screen after an attempt to add a card, configured entirely by a status code
 * and optional texts passed in the fragment arguments. A newInstance overload fills the argument
 * bundle, onCreate copies it into fields, and onViewCreated applies fonts, fills the status views
 * and attaches the click handlers. Only the ALREADY_ADDED screen goes back to the network: its
 * confirm button calls insertCard with the replace flag set. Every outcome of that call builds a
 * fresh instance of this same fragment and posts it on the EventBus as a NavigateToFragmentEvent,
 * so results are never written into the current views. The other buttons either pop the back stack
 * or post a tab navigation event.
 */
package pt.galp.android.zenvolio.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.CardInsertedEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToTabEvent;
import pt.galp.android.zenvolio.models.CardInsert;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

import retrofit.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorFailedException;
import rx.schedulers.Schedulers;

public class CardsAddStatusFragment extends GalpBaseFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * the two must stay in step.
     */
    private static final String CARD_NUMBER = "card_number";
    private static final String CARD_STATUS = "card_status";

    private static final String INFO_TITLE = "info_title";
    private static final String INFO_MESSAGE = "info_message";
    private static final String INFO_CONTACT = "info_contact";
    private Toolbar mToolBar;
    private View mView;
    private Context mContext;
    private static final String TAG = CardsAddStatusFragment.class.getCanonicalName();
    /**
     * Expected to hold one of the Status constants. Any other value matches no case in the
     * switches, so the views keep their layout defaults and the submit button posts the PROMOS tab
     * navigation.
     */
    private int mCardStatus;
    private String mCardNumber;
    /**
     * These empty defaults survive only when the fragment has no arguments; otherwise onCreate
     * overwrites them, with null when the key was stored as null.
     */
    private String mInfoTitle = "";
    private String mInfoMessage = "";
    private String mInfoContact = "";
    private EventBus mEventBus = EventBus.getDefault();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int SUCCESS = 0;
        int CLOSED = 1;
        int SUSPENDED = 2;
        int ALREADY_ADDED = 3;
        int ERROR = 4;
    }

    /**
     * Passes null for title, message and contact. A null contact hides the email view on the ERROR
     * screen and makes the contact tap fall back to the fixed support address.
     */
    public static CardsAddStatusFragment newInstance(@Status int cardStatus, String cardNumber) {
        return newInstance(cardStatus, cardNumber, null, null, null);
    }

    /**
     * Used for the SUCCESS screen, so the support address returned by the server reaches the
     * contact handler.
     */
    public static CardsAddStatusFragment newInstance(@Status int cardStatus, String cardNumber, String infoContact) {
        return newInstance(cardStatus, cardNumber, null, null, infoContact);
    }

    /**
     * All five values go into the arguments bundle, which the framework keeps when it re-creates
     * the fragment, so the screen rebuilds with the same content; null strings are stored as null.
     */
    public static CardsAddStatusFragment newInstance(@Status int cardStatus, String cardNumber, String infoTitle, String infoMessage, String infoContact) {
        CardsAddStatusFragment cardsAddStatusFragment = new CardsAddStatusFragment();
        Bundle args = new Bundle();
        args.putInt(CARD_STATUS, cardStatus);
        args.putString(CARD_NUMBER, cardNumber);
        args.putString(INFO_TITLE, infoTitle);
        args.putString(INFO_MESSAGE, infoMessage);
        args.putString(INFO_CONTACT, infoContact);
        cardsAddStatusFragment.setArguments(args);
        return cardsAddStatusFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mCardStatus stays 0, which equals Status.SUCCESS, and mCardNumber
        // stays null.
        if (getArguments() != null) {
            mCardStatus = getArguments().getInt(CARD_STATUS);
            mCardNumber = getArguments().getString(CARD_NUMBER);
            mInfoTitle = getArguments().getString(INFO_TITLE);
            mInfoMessage = getArguments().getString(INFO_MESSAGE);
            mInfoContact = getArguments().getString(INFO_CONTACT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_cards_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        mContext = getActivity();
        // getView() returns the view that onCreateView inflated. mView and mContext must be set
        // before setViewFonts and the setters below, because all of them read these fields.
        mView = getView();
        setViewFonts();

        // The status, submit and cancel setup all branch on the same mCardStatus. The contact
        // handler is attached even when the email view ends up hidden.
        setStatus(mCardStatus);
        setSubmitButton(mCardStatus);
        setCancelButton(mCardStatus);
        setContactButton();
    }

    @Override
    protected String onGetFragmentTitle()
    {
        return getString(R.string.add_card_toolbar_title);
    }

    /**
     * Each call loads a typeface from the app assets through StringFormatUtils.setFont, one per
     * text view, and the submit button gets the semibold face.
     */
    private void setViewFonts() {
        ((TextView) mView.findViewById(R.id.tv_status_title)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.tv_status_description)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));
        ((TextView) mView.findViewById(R.id.tv_status_question)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.tv_status_warning_title)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.tv_status_warning_description)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));
        ((TextView) mView.findViewById(R.id.tv_status_email)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
        ((Button) mView.findViewById(R.id.btn_status_submit)).setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
    }

    /**
     * The label depends on the status parameter, but the click listener reads the mCardStatus
     * field; onViewCreated passes that same field, so the two agree.
     */
    private void setSubmitButton(int status) {
        switch (status) {
            case Status.SUCCESS:
                ((Button) mView.findViewById(R.id.btn_status_submit)).setText(getString(R.string.add_card_status_success_button_submit));
                break;
            case Status.CLOSED:
                ((Button) mView.findViewById(R.id.btn_status_submit)).setText(getString(R.string.add_card_status_closed_button_submit));
                break;
            case Status.SUSPENDED:
                ((Button) mView.findViewById(R.id.btn_status_submit)).setText(getString(R.string.add_card_status_suspended_button_submit));
                break;
            case Status.ALREADY_ADDED:
                ((Button) mView.findViewById(R.id.btn_status_submit)).setText(getString(R.string.add_card_status_already_added_button_submit));
                break;
            case Status.ERROR:
                ((Button) mView.findViewById(R.id.btn_status_submit)).setText(getString(R.string.add_card_status_error_button_submit));
                break;
        }
        mView.findViewById(R.id.btn_status_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming on ALREADY_ADDED resends the same card number with replaceCard true.
                // ERROR returns to the previous screen, and SUCCESS, CLOSED and SUSPENDED post
                // navigation to the PROMOS tab.
                if (mCardStatus == Status.ALREADY_ADDED) {
                    insertCard(mCardNumber, true);
                } else if (mCardStatus == Status.ERROR) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    mEventBus.post(new NavigateToTabEvent(null, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS));
                }
            }
        });
    }

    private void setCancelButton(int status) {
        // The cancel button is made visible only for ALREADY_ADDED; for every other status its
        // visibility comes from the layout, though the back-stack listener is attached regardless.
        if (status == Status.ALREADY_ADDED) {
            mView.findViewById(R.id.btn_status_cancel).setVisibility(View.VISIBLE);
            ((Button) mView.findViewById(R.id.btn_status_cancel)).setText(getString(R.string.add_card_status_already_added_button_cancel));
        }
        mView.findViewById(R.id.btn_status_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void setContactButton() {
        mView.findViewById(R.id.tv_status_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mInfoContact falls back to the fixed support address. The subject and
                // body are passed as empty strings, and the string resource supplies the chooser
                // title.
                Utils.shareEmailWithMailto(mContext, mInfoContact != null ? mInfoContact : "support@app.example", "", "",
                        getString(R.string.profile_app_improvements_mail_intent_title));
            }
        });
    }

    /**
     * Picks the image, texts and section visibility for the status; the button labels and actions
     * are set separately in setSubmitButton and setCancelButton.
     */
    private void setStatus(@Status int cardStatus) {
        switch (cardStatus) {
            case Status.SUCCESS:
                setSuccess();
                break;
            case Status.CLOSED:
                setClosed();
                break;
            case Status.SUSPENDED:
                setSuspended();
                break;
            case Status.ALREADY_ADDED:
                setAlreadyAdded();
                break;
            case Status.ERROR:
                setError();
                break;
        }
    }

    private void setSuccess() {
        mView.findViewById(R.id.iv_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_status_success));
        ((TextView) mView.findViewById(R.id.tv_status_title)).setText(getString(R.string.add_card_status_success_title));
        ((TextView) mView.findViewById(R.id.tv_status_description)).setText(getString(R.string.add_card_status_success_description));
        // Success is the only state that shows the warning card, and it hides the contact email.
        mView.findViewById(R.id.card_warning).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.tv_status_email).setVisibility(View.GONE);
    }

    private void setClosed() {
        mView.findViewById(R.id.iv_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.mensagem_erro));
        ((TextView) mView.findViewById(R.id.tv_status_title)).setText(getString(R.string.add_card_status_closed_title));
        ((TextView) mView.findViewById(R.id.tv_status_description)).setText(getString(R.string.add_card_status_closed_description));
        mView.findViewById(R.id.card_warning).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_status_email).setVisibility(View.VISIBLE);
    }

    private void setSuspended() {
        mView.findViewById(R.id.iv_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.mensagem_erro));
        ((TextView) mView.findViewById(R.id.tv_status_title)).setText(getString(R.string.add_card_status_suspended_title));
        ((TextView) mView.findViewById(R.id.tv_status_description)).setText(getString(R.string.add_card_status_suspended_description));
        mView.findViewById(R.id.card_warning).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_status_email).setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other states, this one leaves tv_status_email at its layout visibility and
     * instead shows the question that the submit and cancel buttons answer.
     */
    private void setAlreadyAdded() {
        mView.findViewById(R.id.iv_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.mensagem_erro));
        ((TextView) mView.findViewById(R.id.tv_status_title)).setText(getString(R.string.add_card_status_already_added_title));
        ((TextView) mView.findViewById(R.id.tv_status_description)).setText(getString(R.string.add_card_status_already_added_description));
        mView.findViewById(R.id.card_warning).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_status_question).setVisibility(View.VISIBLE);
        ((TextView) mView.findViewById(R.id.tv_status_question)).setText(getString(R.string.add_card_status_already_added_question));
    }

    /**
     * Title and message come from the arguments rather than from resources; a null value, as
     * passed by showInsertError, shows as empty text.
     */
    private void setError() {
        mView.findViewById(R.id.iv_status).setBackground(ContextCompat.getDrawable(mContext, R.drawable.mensagem_erro));
        ((TextView) mView.findViewById(R.id.tv_status_title)).setText(mInfoTitle);
        ((TextView) mView.findViewById(R.id.tv_status_description)).setText(mInfoMessage);
        mView.findViewById(R.id.card_warning).setVisibility(View.GONE);

        // The email view doubles as the contact display: it shows the address given for this
        // error, or hides when none was passed.
        if (mInfoContact == null) {
            mView.findViewById(R.id.tv_status_email).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.tv_status_email).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.tv_status_email)).setText(mInfoContact);
        }
    }

    /**
     * Builds the insert request from the stored session token, app bundle name, platform and
     * version constants, the card number and the replace flag. getSessionToken returns null when
     * no session is saved.
     */
    private void insertCard(final String cardNumber, final boolean replaceCard) {
        final CardInsert mCardInsert = new CardInsert();
        mCardInsert.setToken(getSessionToken());
        mCardInsert.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        mCardInsert.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        mCardInsert.setVersion(String.valueOf(Globals.VERSION_NAME));
        mCardInsert.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        mCardInsert.setCardNumber(cardNumber);
        mCardInsert.setReplaceCard(replaceCard);

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // handlers can read resources and post UI navigation events.
        CardsWebClient.getInstance().insertCard(mCardInsert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Cards>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Three paths: an OnErrorFailedException is only logged, any other non-HTTP
                    // failure shows the generic error screen, and an HTTP error has its body
                    // parsed for a server error code.
                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            if (throwable instanceof OnErrorFailedException) {
                                throwable.printStackTrace();
                            } else if (!(throwable instanceof HttpException)) {
                                showInsertError(cardNumber);
                            } else {
                                // Only an HttpException reaches this cast.
                                HttpException error = (HttpException) throwable;
                                try {
                                    // A body that is not JSON, or lacks an "error" object with
                                    // "code" and "message", ends in the JSONException branch and
                                    // opens a generic ERROR screen.
                                    JSONObject response = new JSONObject(error.response().errorBody().string());
                                    // Error code 8100: the card is already associated with an account
                                    if (response.getJSONObject("error").getString("code").equals(Integer.toString(8100))) {
                                        mEventBus.post(new NavigateToFragmentEvent(newInstance(Status.ALREADY_ADDED, cardNumber), true, true));
                                    } else {
                                        mEventBus.post(new NavigateToFragmentEvent(newInstance(Status.ERROR, cardNumber, getString(R.string.add_card_error_title), response.getJSONObject("error").getString("message"), null), true, true));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showInsertError(cardNumber);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showInsertError(cardNumber);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(BaseModel<Cards> mModelResponse) {

                        // The card was accepted but is not active. The server's error type becomes
                        // the title, its error message the description and its support email the
                        // contact, so the email view appears only when the server sends an
                        // address.
                        if (mModelResponse != null && mModelResponse.getData() != null && mModelResponse.getData().isActive() == false) {
                            mEventBus.post(new NavigateToFragmentEvent(newInstance(Status.ERROR, cardNumber, mModelResponse.getData().getErrorType(), mModelResponse.getData().getErrorMessage(), mModelResponse.getData().getEmailSupport()), true));
                        } else if (mModelResponse != null && mModelResponse.getData() != null) {
                            // CardInsertedEvent is posted before the navigation so listeners learn
                            // about the new card before the SUCCESS screen is shown. A null
                            // response or null data posts nothing and the current screen stays.
                            mEventBus.post(new CardInsertedEvent(true));
                            mEventBus.post(new NavigateToFragmentEvent(newInstance(Status.SUCCESS, cardNumber, mModelResponse.getData().getEmailSupport()), true, true));
                        }
                    }

                });

    }

    /**
     * Generic failure screen: a fixed title with no message and no contact, so setError hides the
     * email view.
     */
    private void showInsertError(String cardNumber) {
        mEventBus.post(new NavigateToFragmentEvent(newInstance(Status.ERROR, cardNumber, getString(R.string.add_card_error_title), null, null), true, true));
    }

    /**
     * Reads the LoginResponse saved under the session settings key and returns its access token,
     * or null when nothing is stored.
     */
    private String getSessionToken() {
        String token = null;
        LoginResponse model = Utils.getObjectFromSettings(mContext, "preferences_v2:session", LoginResponse.class);
        if (model != null) {
            token = model.getAccessToken();
        }
        return token;
    }

    /**
     * Asks the base fragment for a toolbar, whose title comes from onGetFragmentTitle.
     */
    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
