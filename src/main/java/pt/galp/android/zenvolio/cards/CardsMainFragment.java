/*
 * Shows the signed-in user's discount cards in a looping pager and lets the user mark a favourite,
 * open terms or movements, or delete a card. When the view is created, a signed-out user gets a
 * login screen placed in the discount container; otherwise cards are loaded through the
 * activity-scoped CardsViewModel. A LoginCompleteEvent, delivered only while the fragment is
 * resumed, removes the login screen and starts the same fetch. Each fetched list gets a trailing
 * placeholder card for adding a digital card and is handed to a new CardsAdapter. Loading any real
 * card raises window brightness, and onPause restores the value read at view creation.
 */
package pt.galp.android.zenvolio.cards;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asksira.loopingviewpager.LoopingViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.burnedcoupons.BurnedCouponsFragmentNew;
import pt.galp.android.zenvolio.cards.adapter.CardsAdapter;
import pt.galp.android.zenvolio.databinding.FragmentDiscountsBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.CardDiscountSingleton;
import pt.galp.android.zenvolio.models.CardType;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.OptionCardSelectedFragment;

/**
 * Acts as its own listener for card taps from CardsAdapter, the no-cards layout, the options sheet
 * and the pager's page changes, so card actions from these sources are handled in this class.
 */
public class CardsMainFragment extends GalpBaseFragment
        implements CardsAdapter.CardItemListener, CardMainListener, OptionCardSelectedFragment.OptionCardListener,
        ViewPager.OnPageChangeListener {

    /**
     * Window brightness applied once at least one real card is loaded; onPause puts back
     * mDefaultScreenBrightness.
     */
    private static final float MAX_SCREEN_BRIGHTNESS = 1.0f;
    private FragmentActivity mActivity;
    private Context mContext;
    private LoginSelectionFragment mLoginFragment;
    /**
     * Same list object that loadCardsList appends the add-card placeholder to, so after a load it
     * holds the real cards plus one extra entry at the end.
     */
    private ArrayList<Cards> mCards;
    private CardsViewModel mCardsViewModel;
    private CardDiscountSingleton mCardDiscountSingleton;
    /**
     * Brightness read from the window in onViewCreated and written back by resetScreenBrightness.
     */
    private float mDefaultScreenBrightness;
    /**
     * positionItemClicked is the list index of the current pager page and is set to 0 on each
     * load; numOfCards counts only real cards because it is taken before the placeholder is added.
     */
    private int positionItemClicked = 0, numOfCards;
    private EventBus mEventBus = EventBus.getDefault();
    private FragmentDiscountsBinding cardsMainBinding;

    private static final String OPTION_CARD_SELECTED_FRAGMENT_TAG = "option_card_selected_fragment";

    /**
     * Filled by injection when an injector runs, and also assigned from
     * CardSingleton.getInstance() in onCreateView; updateCardList passes true to setHasOneCard
     * when at least one real card is loaded and false otherwise.
     */
    @Inject
    CardSingleton cardSingleton;

    public static CardsMainFragment newInstance(Bundle args) {
        CardsMainFragment fragment = new CardsMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation uses the container's context, so the container must not be null; the no-cards
        // layout reports its actions back to this fragment.
        cardsMainBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.fragment_discounts, container, false);
        cardsMainBinding.layNoCards.setListener(this);
        cardSingleton = CardSingleton.getInstance();
        return cardsMainBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCardDiscountSingleton = CardDiscountSingleton.getInstance();
        mContext = this.getActivity();
        // Scoping the view model to the activity shares it within that activity and keeps it alive
        // across recreations of this fragment's view.
        if (getActivity() != null)
            mCardsViewModel = ViewModelProviders.of(getActivity()).get(CardsViewModel.class);

        // For a signed-out user the card fetch waits until onEvent receives a successful
        // LoginCompleteEvent.
        if (!UserUtils.isLoggedIn()) {
            showLoginFragment();
        } else {
            fetchCards();
        }
        // This read comes after the fetch starts but before its result can raise brightness,
        // because values posted from the callbacks reach the observer on a later main-thread pass.
        mDefaultScreenBrightness = Utils.getScreenBrightness(((Activity) mContext).getWindow());
    }

    private void fetchCards() {
        startLoading();
        callServiceCards();
    }

    /**
     * Skipped once the fragment is detached, because onDetach sets mContext to null.
     */
    public void resetScreenBrightness() {
        if (mContext != null && getActivity() != null) {
            Utils.setScreenBrightness(((Activity) mContext).getWindow(), mDefaultScreenBrightness);
        }

    }

    /**
     * Each call gets a new LiveData from the view model and observes it with this fragment as
     * lifecycle owner. A null model or null data shows the error layout and leaves the loading
     * frame up. An empty list still goes through updateCardList, so the placeholder page appears.
     */
    public void callServiceCards() {
        this.errorLayout(View.GONE);
        this.mCardsViewModel.fetchCards().observe(this, model -> {

            if (model != null && model.getData() != null) {
                if (model.getData().size() == 0) {
                    showLayoutNoCards(new ArrayList<>());
                } else {
                    updateCardList(model.getData());
                }
                stopLoading();
            } else {
                this.errorLayout(View.VISIBLE);
            }

        });
    }

    private void errorLayout(int visible) {
        cardsMainBinding.layError.setVisibility(visible);
        if (cardsMainBinding.layError != null) {
            final AppCompatTextView textView = cardsMainBinding.layError.findViewById(R.id.error_voucher);
            textView.setText(GalpApplication.getInstance().getString(R.string.error_discounts));
        }
    }

    /**
     * Used for an empty response; once the placeholder is added, the list holds only the add-card
     * page.
     */
    private void showLayoutNoCards(ArrayList<Cards> cards) {
        cardSingleton.setHasOneCard(false);
        updateCardList(cards);
    }

    /**
     * The size passed in is the real card count, so an empty response (size 0) leaves brightness
     * unchanged.
     */
    private void setLightScreen(int size) {
        if (size > 0) {
            Utils.setScreenBrightness(((Activity) mContext).getWindow(), MAX_SCREEN_BRIGHTNESS);
        }
    }

    /**
     * Order matters here. numOfCards is taken before loadCardsList appends the placeholder, while
     * the size check below sees the list after it. Example: two real cards give numOfCards 2,
     * mCards size 3 and setHasOneCard(true); no real cards give size 1 and setHasOneCard(false).
     */
    private void updateCardList(ArrayList<Cards> cards) {
        cardsMainBinding.layoutCards.setVisibility(View.VISIBLE);
        mCards = cards;

        numOfCards = mCards.size();
        loadCardsList(mCards);
        setFavouritesDialog();
        setLightScreen(numOfCards);

        if (mCards.size() == 1) {
            cardSingleton.setHasOneCard(false);
        } else {
            cardSingleton.setHasOneCard(true);
        }
    }

    /**
     * The loading image's background must be an AnimationDrawable, or the cast fails.
     */
    private void startLoading() {
        cardsMainBinding.frameLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) cardsMainBinding.loadingImageView.getBackground()).start();
    }

    private void stopLoading() {
        cardsMainBinding.frameLoading.setVisibility(View.GONE);
        ((AnimationDrawable) cardsMainBinding.loadingImageView.getBackground()).stop();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; onDetach clears both references.
        mActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Override
    public void onDetach() {
        mActivity = null;
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, so a LoginCompleteEvent posted
        // while it is paused is not delivered here.
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        this.mEventBus.unregister(this);
        resetScreenBrightness();
        super.onPause();
    }

    @Override
    protected String onGetFragmentTitle() {
        return this.getString(R.string.discount_fragment_title);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * A new adapter is built on every load. The offscreen limit equals the list size, so every
     * card page stays created. Padding with clipToPadding off lets the neighbouring pages show at
     * the edges, separated by the page margin.
     */
    private void loadCardsList(ArrayList<Cards> cards) {

        final ArrayList<Cards> cardsFinal = setItemToDigitCard(cards);

        int sizeCard = cardsFinal != null ? cardsFinal.size() : 0;
        cardsMainBinding.vpCardList.setOffscreenPageLimit(sizeCard);
        final CardsAdapter adapter = new CardsAdapter(mContext, cardsFinal, true);

        adapter.setOnFavouriteClickListener(this);
        cardsMainBinding.vpCardList.setClipToPadding(false);
        cardsMainBinding.vpCardList.setPadding((int) getResources().getDimension(R.dimen.cards_viewpager_padding), 4,
                (int) getResources().getDimension(R.dimen.cards_viewpager_padding), 12);
        cardsMainBinding.vpCardList.setPageMargin((int) getResources().getDimension(R.dimen.cards_viewpager_page_margin));
        cardsMainBinding.vpCardList.setAdapter(adapter);
        // Each load returns to the first card and resets the tracked index to match, before the
        // optional dashboard jump below can move it.
        cardsMainBinding.vpCardList.setCurrentItem(0);
        positionItemClicked = 0;
        cardsMainBinding.vpCardList.reset();
        cardsMainBinding.vpCardList.addOnPageChangeListener(this);
        this.setPageIndicator(cardsFinal);
        checkIfHasTopCardDiscount();
    }

    /**
     * Runs only when CardDiscountSingleton reports a card opened from the dashboard. The adapter's
     * result for the card number plus one gives the pager position, and a value past getCount
     * falls back to position 1. Example: a card at index 2 opens pager position 3. Clearing the
     * dashboard flag afterwards keeps later loads on the first card.
     */
    private void checkIfHasTopCardDiscount() {

        if (mCardDiscountSingleton != null && mCardDiscountSingleton.getIsCard().get() && mCardDiscountSingleton.getFromDashboard().get() && mCardDiscountSingleton.getCardNumber() != null) {

            int cardNum = mCardDiscountSingleton.getCardNumber().get();

            if (cardsMainBinding.vpCardList.getAdapter() != null) {
                int indexCard = ((CardsAdapter) cardsMainBinding.vpCardList.getAdapter()).getCardById(String.valueOf(cardNum)) + 1;

                if (indexCard > cardsMainBinding.vpCardList.getAdapter().getCount()) {
                    indexCard = 1;
                }
                cardsMainBinding.vpCardList.setCurrentItem(indexCard, true);
            }

            mCardDiscountSingleton.setFromDashboard(false);
        }
    }

    // Appends the placeholder card used to add a digital card
    public ArrayList<Cards> setItemToDigitCard(ArrayList<Cards> cards) {
        Cards card = new Cards();
        card.setCardType(CardType.CARD_TYPE_DIGIT);
        cards.add(card);
        return cards;
    }

    /**
     * The indicator is hidden for a single entry, which after the placeholder means no real cards.
     * Its count comes from the looping pager, and its selection follows the pager's indicator
     * callback.
     */
    public void setPageIndicator(ArrayList<Cards> cards) {
        if (cards.size() > 0) {
            cardsMainBinding.pgIndicator.setVisibility(cards.size() > 1 ? View.VISIBLE : View.GONE);
            cardsMainBinding.pgIndicator.setCount(cardsMainBinding.vpCardList.getIndicatorCount());
            cardsMainBinding.vpCardList.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                @Override
                public void onIndicatorProgress(int selectingPosition, float progress) {
                }

                @Override
                public void onIndicatorPageChange(int newIndicatorPosition) {
                    cardsMainBinding.pgIndicator.setSelection(newIndicatorPosition);
                }
            });
        } else {
            cardsMainBinding.pgIndicator.setVisibility(View.GONE);
        }
    }


    private void showDialog(String message) {
        if (getActivity() != null) {
            Utils.showDialogCard(getActivity(), message);
        }
    }

    /**
     * Prompts only when there are at least two real cards, none is marked favourite and
     * Utils.getFavouriteDialog returns false.
     */
    private void setFavouritesDialog() {
        if (numOfCards > 1) {
            boolean favourite = false;
            for (Cards cardsOption : mCards) {
                if (cardsOption.isFavorite()) {
                    favourite = true;
                }
            }
            if (!favourite && !Utils.getFavouriteDialog(GalpApplication.getInstance().getBaseContext())) {
                Resources res = GalpApplication.getInstance().getResources();
                showDialog(res.getString(R.string.favorites_title));
            }
        }
    }

    @Override
    public void onContactClick(String emailOfContact) {
        // Ignores the passed address and opens a mail intent to a fixed support address with the
        // improvements title.
        Utils.shareEmailWithMailto(mContext, "contact@support.example", "", "", getString(R.string.profile_app_improvements_mail_intent_title));
    }

    /**
     * The local flag changes only after the server answers: success clears it, and a null result
     * from a request error sets it back. The view model never posts a reply whose data is null, so
     * in that case the card is left as it was.
     */
    private void removeFavourite(Cards card) {
        mCardsViewModel.removeFavourite(card).observe(this, model -> {
            if (model != null && model.getData() != null) {
                card.setFavorite(false);
            } else {
                card.setFavorite(true);
            }
        });
    }

    /**
     * On success the method also shows the confirmation dialog and clears the flag on every other
     * card, so locally at most one card stays favourite.
     */
    private void addFavourite(Cards card) {
        mCardsViewModel.addFavourite(card).observe(this, model -> {
            if (model != null && model.getData() != null) {
                card.setFavorite(true);
                showDialog(mActivity.getResources().getString(R.string.favourites_marked));
                unMarkFavouriteCards(card);
            } else {
                card.setFavorite(false);
            }
        });
    }

    /**
     * Cards are compared by card number, so the card just marked keeps its flag.
     */
    private void unMarkFavouriteCards(Cards card) {
        String favouriteCardNumber = card.getCardNumber();
        for (int i = 0; i < mCards.size(); i++) {
            if (mCards.get(i).isFavorite() && !mCards.get(i).getCardNumber().equals(favouriteCardNumber)) {
                mCards.get(i).setFavorite(false);
            }
        }
    }

    /**
     * Logs and tags the delete before asking, and sends the request only from the dialog's click
     * handler. On success the entry at positionItemClicked leaves mCards, the adapter is notified
     * and the list is fetched again, which builds a fresh adapter.
     */
    private void deleteCard(final String cardNumber) {

        LogHandler.addLog(mContext, getResources().getString(R.string.cards_delete));
        GalpApplication.registerEvent(GalpApplication.getInstance().getString(R.string.cards_action_bar_title),
                GalpApplication.getInstance().getString(R.string.cards_delete),
                GalpApplication.getInstance().getString(R.string.cards_delete_card));

        Utils.showDialogCard(mContext, "", onclickView -> mCardsViewModel.deleteCard(cardNumber).observe(this, model -> {
            if (model != null && model.getData() != null) {
                mCards.remove(positionItemClicked);
                if (cardsMainBinding.vpCardList.getAdapter() != null) {
                    cardsMainBinding.vpCardList.getAdapter().notifyDataSetChanged();
                    callServiceCards();
                }
            }
        }));

    }

    /**
     * The reference is kept so that onEvent can remove this exact login fragment.
     */
    private void showLoginFragment() {
        this.mLoginFragment = LoginSelectionFragment.newInstance();
        this.replaceFragment(R.id.fragment_discount, mLoginFragment);
    }

    /**
     * EventBus calls this method by its name; a failed login leaves the login screen in place.
     */
    public void onEvent(LoginCompleteEvent event) {
        if (event.isSuccess()) {
            this.removeCurrentFragment(mLoginFragment);
            mLoginFragment = null;

            fetchCards();
        }
    }

    /**
     * Tags the add-code view and asks the host, through the event bus, to navigate to the intro
     * screen for adding a card.
     */
    @Override
    public void digitCard() {
        LocalyticsHelper.tagEvent("Add Code Viewed", null);
        mEventBus.post(new NavigateToFragmentEvent(new IntroCardsFragment(), true));
    }

    /**
     * mCards includes the placeholder, so a size above 1 means at least one real card; with none,
     * a favourite is not added. Removing a favourite has no such check.
     */
    @Override
    public void onFavouriteClicked(Cards card) {
        if (card.isFavorite()) {
            removeFavourite(card);
        } else {
            if (mCards != null && mCards.size() > 1) {
                addFavourite(card);
            }
        }
    }

    @Override
    public void onOptionsCard(Cards card) {
        showOptionsCard(card);
    }

    @Override
    public void addCard() {
    }

    @Override
    public void digitalCard() {
        digitCard();
    }

    private void showOptionsCard(Cards card) {
        final OptionCardSelectedFragment fragment = new OptionCardSelectedFragment(card, this, cardSingleton);
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            // Shown as a child, so a recreated sheet finds this fragment as its listener.
            fragment.show(getChildFragmentManager(), OPTION_CARD_SELECTED_FRAGMENT_TAG);
        }
    }

    /**
     * FAVORITE reuses the same toggle as the adapter's favourite button, while MOVEMENT and TERMS
     * navigate through the event bus.
     */
    @Override
    public void onOptionSelected(Cards card, OptionCardSelectedFragment.OptionType optionType) {
        switch (optionType) {
            case TERMS:
                termsAndConditions(card.getUrl());
                break;
            case MOVEMENT:
                mEventBus.post(new NavigateToFragmentEvent(BurnedCouponsFragmentNew.newInstance(card), true));
                break;
            case DELETE:
                deleteCard(card.getCardNumber());
                break;
            case FAVORITE:
                onFavouriteClicked(card);
                break;
        }
    }

    /**
     * A card without a URL opens nothing.
     */
    private void termsAndConditions(String url) {
        if (url != null) {
            EventBus.getDefault().post(new NavigateToFragmentEvent(WebViewFragment.newInstance(url, getString(R.string.nav_menu_label_terms), 0), true));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Example: pager position 3 stores 2.
     */
    @Override
    public void onPageSelected(int id) {
        // This tracks the current page's list entry (the looping pager's position is the list
        // index + 1) so deleteCard knows which list entry to remove.
        positionItemClicked = id - 1;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
