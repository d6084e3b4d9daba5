/*
 * Shows the cards screen. onCreate lays out a header and an add button, then fetches the card list
 * off the main thread. The result either puts a list fragment into the card container or falls
 * back to an initial screen chosen by login state and a "qrcode" intent extra. The add button and
 * the add menu item both put the intro fragment in the container. Fragments are added under
 * class-name tags, which onBackPressed looks up to choose between relaunching this activity,
 * finishing, or returning to the list. A Realm instance and the fetch subscription are held from
 * onCreate until onDestroy releases them.
 */
package pt.galp.android.zenvolio.cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvishew.xlog.XLog;

import zenvolio.BaseActivity;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.intro.IntroProfileActivity;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.NoLoginFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardsActivity extends BaseActivity implements View.OnClickListener, OnSessionTokenExpiredListener {
    private static final int ACTIVITY_POSITION = 6;
    /**
     * Intent extra key. Only whether the extra is present is checked, and its value is never read.
     */
    private static final String QR_CODE = "qrcode";
    private int userId;
    private Realm realm;
    private ArrayList<LogsData> mLogs;
    private FrameLayout mCardsContainer;
    /**
     * Stays false until loadCardsList sets it to true. When a tagged list is showing,
     * onBackPressed then finishes instead of relaunching.
     */
    private boolean isInitialScreen;
    private Subscription mCardsSubscription;
    /**
     * Callbacks handed to the layout's no-login fragment. On success the activity starts itself
     * again so onCreate refetches cards with the user now logged in. An incomplete login opens the
     * profile intro on top of this screen. A failure changes nothing.
     */
    private NoLoginFragment.NoLoginInterface mNoLoginInterface = new NoLoginFragment.NoLoginInterface() {
        @Override
        public void onLoginSuccess() {
            Intent i = new Intent(CardsActivity.this, CardsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        @Override
        public void onLoginIncomplete() {
            Intent i = new Intent(CardsActivity.this, IntroProfileActivity.class);
            startActivity(i);
        }

        @Override
        public void onLoginFailure() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup mContentView = findViewById(R.id.base_activity_content);
        LayoutInflater.from(this).inflate(R.layout.activity_cards, mContentView, true);
        setTitle(getResources().getString(R.string.cards_action_bar_title));

        AppCompatTextView mCards_fragment_title = findViewById(R.id.card_title);
        AppCompatTextView mCards_fragment_subtitle = findViewById(R.id.card_subtitle);
        AppCompatButton mCards_fragment_button_cards = findViewById(R.id.add_card_button);
        mCardsContainer = findViewById(R.id.card_container);

        mCards_fragment_title.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        mCards_fragment_subtitle.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        mCards_fragment_button_cards.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));

        // userId stays 0 when no user is logged in.
        if (UserUtils.getLoggedUser() != null)
            userId = UserUtils.getLoggedUser().getId();
        // If Realm fails to open, the error is printed and realm stays null, which is why
        // onDestroy null-checks it before closing.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError realmError) {
            realmError.printStackTrace();
        }
        mLogs = new ArrayList<>();

        mCards_fragment_button_cards.setOnClickListener(this);
        verifyCards();
        LogHandler.addLog(this, getResources().getString(R.string.nav_menu_label_cards));
    }

    private String getSessionToken() {
        // Returns the access token of the LoginResponse stored under the session settings key, or
        // null when nothing is stored there.
        LoginResponse loginResponse = Utils.getObjectFromSettings(this, "preferences_v2:session", LoginResponse.class);
        String token = null;
        if (loginResponse != null) {
            token = loginResponse.getAccessToken();
        }
        return token;
    }

    private void verifyCards() {
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they touch views and fragments. The subscription is kept so onDestroy can cut off
        // callbacks that would arrive after the activity is gone.
        mCardsSubscription = CardsWebClient.getInstance().getCardsList(Utils.getTimezoneDifferenceFromUtc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseModel<ArrayList<Cards>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged. No fragment is loaded, so the screen keeps the layout
                // onCreate inflated.
                XLog.e(e);
            }

            @Override
            public void onNext(BaseModel<ArrayList<Cards>> response) {
                // A null response, no data or an empty list leads to the initial screen. Any card
                // leads to the list.
                if (response == null || response.getData() == null || response.getData().isEmpty() || response.getData().size() == 0) {
                    loadInitialScreen();
                } else {
                    loadCardsList(response.getData());
                }
            }
        });
    }

    private void loadCardsList(ArrayList<Cards> cardsList) {
        isInitialScreen = true;
        // Hides the no-login fragment's view so the list in the card container is not covered.
        getSupportFragmentManager().findFragmentById(R.id.cards_activity_no_login).getView().setVisibility(View.GONE);
        mCardsContainer.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        ft.replace(R.id.card_container, CardsListFragment.newInstance(cardsList), CardsListFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the replace go through even when the async response arrives
        // after the state is saved. executePendingTransactions then runs it at once, so the tagged
        // fragment can be found right away.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Three cases. Logged out, the no-login fragment is set to the SOCIAL type. Logged in without
     * the "qrcode" extra, only the no-login view is hidden and the container gets nothing. Logged
     * in with the extra, the intro fragment is shown.
     */
    private void loadInitialScreen() {
        if (!UserUtils.isLoggedIn()) {
            showLoginView(NoLoginFragment.NoLoginType.SOCIAL);
        } else if (UserUtils.isLoggedIn() && getIntent().getStringExtra(QR_CODE) == null) {
            getSupportFragmentManager().findFragmentById(R.id.cards_activity_no_login).getView().setVisibility(View.GONE);
        } else if (UserUtils.isLoggedIn() && getIntent().getStringExtra(QR_CODE) != null) {
            getSupportFragmentManager().findFragmentById(R.id.cards_activity_no_login).getView().setVisibility(View.GONE);
            mCardsContainer.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            // Tagged with its class name so onBackPressed can detect the intro screen.
            ft.replace(R.id.card_container, new IntroCardsFragment(), IntroCardsFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops a late network reply from touching fragments of a
        // destroyed activity.
        if (mCardsSubscription != null) {
            mCardsSubscription.unsubscribe();
        }
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holding the add item is inflated only for a logged-in user, so the R.id.add
        // case below is reachable only then.
        if (UserUtils.isLoggedIn()) {
            getMenuInflater().inflate(R.menu.menu_card, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button simply finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            // Same steps as the add button in onClick: show the container and put the tagged intro
            // fragment in it.
            case R.id.add:
                mCardsContainer.setVisibility(View.VISIBLE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                ft.replace(R.id.card_container, new IntroCardsFragment(), IntroCardsFragment.class.getSimpleName());
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSessionTokenExpired() {
        // Only the stored user is removed, and the screen currently shown is left as it is.
        UserUtils.removeUserFromPreferences();
    }

    private void showLoginView(NoLoginFragment.NoLoginType type) {
        setupNoLogin(type);
    }

    private void setupNoLogin(NoLoginFragment.NoLoginType type) {
        // The no-login fragment is declared in the layout. If it is not found, nothing is
        // configured and no callbacks are attached.
        NoLoginFragment noLoginFragment = (NoLoginFragment) getSupportFragmentManager().findFragmentById(R.id.cards_activity_no_login);
        if (noLoginFragment != null) {
            noLoginFragment.setNoLoginViewType(type);
            noLoginFragment.setNoLoginInterface(mNoLoginInterface);
        }
    }

    @Override
    public void onBackPressed() {
        // Checked in this order. If the intro screen or a non-initial list is shown, relaunch. If
        // the initial list is shown, finish. If terms are shown, return to the list. Otherwise
        // relaunch if the container holds a fragment, else finish. super is never called.
        Fragment introCardsFragment = getSupportFragmentManager().findFragmentByTag(IntroCardsFragment.class.getSimpleName());
        // These tags match the class-name tags used in the replace calls, and a null result means
        // no fragment with that tag is attached.
        Fragment cardsListFragment = getSupportFragmentManager().findFragmentByTag(CardsListFragment.class.getSimpleName());
        Fragment termsAndConditionsFragment = getSupportFragmentManager().findFragmentByTag(TermsAndConditionsFragment.class.getSimpleName());

        if ((introCardsFragment != null && introCardsFragment instanceof IntroCardsFragment)
                || (cardsListFragment != null && cardsListFragment instanceof CardsListFragment && !isInitialScreen)) {
            Intent i = new Intent(this, CardsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.open_right_next_activity, R.anim.close_right_main_activity);

        } else if (cardsListFragment != null && cardsListFragment instanceof CardsListFragment && isInitialScreen) {
            finish();

        } else if (termsAndConditionsFragment != null && termsAndConditionsFragment instanceof TermsAndConditionsFragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            // The list added here has no tag. On the next back press the lookups above all return
            // null while the container still holds this list, so control falls through to the
            // final branch and the activity relaunches.
            ft.replace(R.id.card_container, new CardsListFragment());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();

        } else if (getSupportFragmentManager().findFragmentById(R.id.card_container) == null) {
            finish();

        } else {
            Intent i = new Intent(this, CardsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.open_right_next_activity, R.anim.close_right_main_activity);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add card button registers this listener, so no view id check is needed. It
        // shows the intro fragment under its tag, so a later back press relaunches the activity.
        mCardsContainer.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        ft.replace(R.id.card_container, new IntroCardsFragment(), IntroCardsFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }
}
