/*
 * Shows the user's cards in a horizontally swiping pager, with a header (position counter, name,
 * number, expiry) that follows the selected page, and lets the user open terms, add a card or
 * delete the selected one. Cards come from the fragment arguments set by newInstance or, when
 * there are none, from a CardsWebClient request; both paths fill mCards and numOfCards and then
 * call loadCards to build the adapter and header. Page selection updates mCardNumberValue, and
 * delete and terms read it. An empty result after a fetch or delete swaps in IntroCardsFragment.
 */
package pt.galp.android.zenvolio.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvishew.xlog.XLog;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.adapter.CardsAdapter;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.DeleteCards;
import pt.galp.android.zenvolio.models.Favourite;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardsListFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, CardsAdapter.CardItemListener {

	private Context mContext;
	/**
	 * Opened in onViewCreated and left null if opening throws RealmError; onDestroyView closes it
	 * and clears it.
	 */
	private Realm realm;
	/**
	 * Stays 0 when no user is logged in.
	 */
	private int userId;

	private Toolbar mToolBar;
	private ViewPager mViewPager;
	/**
	 * Set by casting the host activity in onViewCreated, so the fragment must be hosted by
	 * CardsActivity.
	 */
	private CardsActivity mActivity;
	private AppCompatTextView mCardSize, mCardNumber, mCardTitle, mCardValidAt;
	/**
	 * Cards behind the pager pages; deleteCard removes entries from it before notifying the
	 * adapter, and onPageSelected indexes it by page position.
	 */
	private ArrayList<Cards> mCards;
	private ArrayList<LogsData> mLogs;
	/**
	 * Number of the card on the selected page; the delete and terms actions act on this value.
	 */
	private String mCardNumberValue;
	/**
	 * numOfCards gates the favourites dialog; positionItemClicked holds the zero-based selected
	 * page.
	 */
	private int numOfCards, positionItemClicked;
	/**
	 * Pending fetch from getCardsList; it stays null when the cards came in the arguments and is
	 * cleared in onDestroyView.
	 */
	private Subscription mCardsListSubscription;

	/**
	 * Bundle key under which newInstance stores the card list.
	 */
	private static final String CARDS_LIST = "cards_list";

	/**
	 * Puts the list in the arguments, so onViewCreated shows it at once instead of fetching it
	 * from the network.
	 */
	public static CardsListFragment newInstance(ArrayList<Cards> cardsList) {
		CardsListFragment fragment = new CardsListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(CARDS_LIST, cardsList);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cards_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
		// mActivity and mToolBar must both be set before setTitle, which reads them.
		mActivity = (CardsActivity) getActivity();
		mContext = getActivity();
		setTitle(mActivity.getResources().getString(R.string.cards_action_bar_title));

		mCardSize = (AppCompatTextView) view.findViewById(R.id.card_size);
		mCardTitle = (AppCompatTextView) view.findViewById(R.id.card_title);
		mCardNumber = (AppCompatTextView) view.findViewById(R.id.card_number);
		mCardValidAt = (AppCompatTextView) view.findViewById(R.id.card_valid_at);
		AppCompatImageView mCardInfo = (AppCompatImageView) view.findViewById(R.id.card_info);
		AppCompatButton mCardDelete = (AppCompatButton) view.findViewById(R.id.card_delete);
		AppCompatImageButton mAddButton = (AppCompatImageButton) view.findViewById(R.id.add_card_button);

		mViewPager = (ViewPager) view.findViewById(R.id.cards_list_view_pager);
		// The fragment listens to its own pager so that onPageSelected refreshes the header
		// fields.
		mViewPager.addOnPageChangeListener(this);

		mCardSize.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
		mCardTitle.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));
		mCardNumber.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-medium.ttf"));
		mCardValidAt.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
		mCardDelete.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));

		mAddButton.setOnClickListener(this);
		mCardInfo.setOnClickListener(this);
		mCardDelete.setOnClickListener(this);

		// With arguments the list is drawn at once; without them getCardsList fetches it and fills
		// the views later on the main thread.
		if (getArguments() != null) {
			mCards = getArguments().getParcelableArrayList(CARDS_LIST);
			numOfCards = mCards.size();
			loadCards(mCards);
			setFavouritesDialog();
		} else {
			getCardsList();
		}

		if (UserUtils.getLoggedUser() != null) {
			userId = UserUtils.getLoggedUser().getId();
		}

		// A RealmError is only printed, leaving realm null, and onDestroyView checks for that
		// before closing.
		try {
			realm = Realm.getDefaultInstance();
		} catch (RealmError realmError) {
            realmError.printStackTrace();
		}

		mLogs = new ArrayList<>();

		// mCards is still null here while the list is being fetched
		if (mCards != null && mCards.size() == 1) {
			// Hides the counter for a single card, since "1 of 1" adds nothing; the fetch path
			// does the same in onNext.
			mCardSize.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the favourites hint only when there is more than one card and the stored flag is
	 * false, then stores true so later loads skip the dialog.
	 */
	private void setFavouritesDialog() {
		if (numOfCards > 1) {
			if (!Utils.getFavouriteDialog(GalpApplication.getInstance().getBaseContext())) {
				CardsActivity activity = mActivity;
				showDialog(activity.getResources().getString(R.string.favorites_title));
				Utils.setFavouriteDialog(GalpApplication.getInstance().getBaseContext(), true);
			}
		}
	}

	@Nullable
	private String getSessionToken () {
		LoginResponse lastSession = Utils.getObjectFromSettings(mActivity, "preferences_v2:session", LoginResponse.class);
		return lastSession != null? lastSession.getAccessToken() : null;
	}

	private void getCardsList() {
		// Sends the device's offset from UTC with the request, runs it on the io scheduler and
		// delivers the result on the main thread so onNext can touch views. Errors are only
		// logged, so the screen stays as it was.
		mCardsListSubscription = CardsWebClient.getInstance().getCardsList(Utils.getTimezoneDifferenceFromUtc())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseModel<ArrayList<Cards>>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						XLog.e(e);
					}

					@Override
					public void onNext(BaseModel<ArrayList<Cards>> arrayListBaseModel) {
						// A null body, null data or an empty list swaps in the intro screen
						// instead of the pager.
						if (arrayListBaseModel == null || arrayListBaseModel.getData() == null || arrayListBaseModel.getData().isEmpty() || arrayListBaseModel.getData().size() == 0) {
							loadInitialScreen();
						} else {
							// Copies the data into a new list, so removals in deleteCard change
							// mCards and not the response object.
							mCards = new ArrayList<>(arrayListBaseModel.getData());
							numOfCards = mCards.size();
							// numOfCards must be set before this call, because setFavouritesDialog
							// reads it.
							setFavouritesDialog();
							loadCards(mCards);
							if (mCards.size() == 1) {
								mCardSize.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * commitAllowingStateLoss lets this run after the activity has saved its state, as a late
	 * network callback can, and executePendingTransactions applies the swap at once rather than on
	 * a later message loop pass.
	 */
	private void loadInitialScreen() {
		FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
		fragmentTransaction.replace(R.id.card_container, new IntroCardsFragment(), IntroCardsFragment.class.getSimpleName());
		fragmentTransaction.commitAllowingStateLoss();
		mActivity.getSupportFragmentManager().executePendingTransactions();
	}

	private void loadCards(ArrayList<Cards> cards) {
		// Null or empty lists do nothing, so setCardsDetails and setInitialCards can safely read
		// the first card.
		if (cards != null && !cards.isEmpty()) {
			setCardsDetails(cards);
		}
	}

	private void setCardsDetails(ArrayList<Cards> cards) {
		// Returns early if the view has not been created yet.
		if (mViewPager == null) return;

		int pageSize = cards != null ? cards.size() : 0;
		// Converts 16 dp to pixels for the screen density; at a density of 2.0 this gives a 32 px
		// gap between pages.
		int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mActivity.getResources().getDisplayMetrics());
		setInitialCards(cards);

		// The limit equals the card count, so with 5 cards every page stays alive from any
		// position and swiping does not recreate pages.
		mViewPager.setOffscreenPageLimit(pageSize);

		CardsAdapter mCardsAdapter = new CardsAdapter(getContext(), cards, false);

		mViewPager.setPageMargin(pageMarginPx);
		mViewPager.setAdapter(mCardsAdapter);

		// A single card must not be swipeable
		if (cards.size() == 1) {
			// While a fake drag is active the pager consumes touch events without scrolling, and
			// endFakeDrag is not called here.
			mViewPager.beginFakeDrag();
		}
	}

	/**
	 * Uses the physical horizontal dpi rather than the density bucket; with xdpi 320, 10 dp gives
	 * round(10 * 320 / 160) = 20 px.
	 */
	public int dpToPx(int dp) {
		return Math.round(dp * (mActivity.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Fills the header for page 0 and resets the selected index, because the pager does not call
	 * onPageSelected for its first page. With 3 cards the counter reads 1 of 3.
	 */
	private void setInitialCards(ArrayList<Cards> cards) {

		mCardSize.setText(String.format(getString(R.string.promo_vouchers_cupon_status), 1, cards.size()));
		mCardTitle.setText(mCards.get(0).getCardName());
		mCardNumber.setText(mCards.get(0).getCardNumber());
		mCardValidAt.setText(String.format(mActivity.getResources().getString(R.string.promos_vouchers_description_end_date), formatDate(mCards.get(0).getExpirationDate())));
		mCardNumberValue = mCards.get(0).getCardNumber();
		positionItemClicked = 0;

		// Inactive cards are dimmed to half alpha; only onPageSelected sets the alpha back to 1.
		if (!mCards.get(0).isActive()) {
			mCardNumber.setAlpha(0.5F);
			mCardTitle.setAlpha(0.5F);
		}
	}

	/**
	 * Puts the text in the toolbar's own title view with the semibold font and makes that view
	 * visible.
	 */
	public void setTitle(String titleText) {
		AppCompatTextView activityTitle = (AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title);
		activityTitle.setText(titleText);
		activityTitle.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
		mToolBar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Handles the three buttons registered in onViewCreated by view id; any other id does
		// nothing.
		int id = v.getId();
		FragmentTransaction fragmentTransaction;

		switch (id) {
			case R.id.card_info:
				fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
				// The terms screen gets the number of the card on the current page.
				fragmentTransaction.replace(R.id.card_container, TermsAndConditionsFragment.newInstance(mCardNumberValue), TermsAndConditionsFragment.class.getSimpleName());
				fragmentTransaction.commitAllowingStateLoss();
				mActivity.getSupportFragmentManager().executePendingTransactions();
				break;
			case R.id.card_delete:
				// The log entry and analytics event are recorded when the button is pressed,
				// before the user answers the confirmation that deleteCard shows.
				LogHandler.addLog(mContext, getResources().getString(R.string.cards_delete));
				deleteCard(mCardNumberValue);
				GalpApplication.registerEvent(mActivity.getResources().getString(R.string.cards_action_bar_title), mActivity.getResources().getString(R.string.cards_delete), mActivity.getResources().getString(R.string.cards_delete_card));
				break;
			case R.id.add_card_button:
				// Uses the same transition as loadInitialScreen, so adding a card starts from the
				// intro screen.
				fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
				fragmentTransaction.replace(R.id.card_container, new IntroCardsFragment(), IntroCardsFragment.class.getSimpleName());
				fragmentTransaction.commitAllowingStateLoss();
				mActivity.getSupportFragmentManager().executePendingTransactions();
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position is zero-based and the counter is one-based, so selecting position 2
		// of 4 cards shows 3 of 4.
		int pagePosition = position+1;
		positionItemClicked = position;

		if (mCards.size() > 1) {
			mCardSize.setText(String.format(getString(R.string.promo_vouchers_cupon_status), pagePosition, mCards.size()));
		} else {
			// Hides the counter when only one card is left, for example after a deletion.
			mCardSize.setVisibility(View.GONE);
		}

		mCardTitle.setText(mCards.get(position).getCardName());
		mCardNumber.setText(mCards.get(position).getCardNumber());
		mCardValidAt.setText(String.format(mActivity.getResources().getString(R.string.promos_vouchers_description_end_date), formatDate(mCards.get(position).getExpirationDate())));
		mCardNumberValue = mCards.get(position).getCardNumber();

		// Both alpha branches are needed: a page reused after an inactive card would otherwise
		// stay dimmed.
		if (!mCards.get(position).isActive()) {
			mCardNumber.setAlpha(0.5F);
			mCardTitle.setAlpha(0.5F);
		} else {
			mCardNumber.setAlpha(1F);
			mCardTitle.setAlpha(1F);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Turns year-month-day text into day/month, dropping the year. Null gives an empty string, and
	 * text that fails to parse is returned unchanged.
	 */
	private String formatDate (String date) {
		SimpleDateFormat formattedExpirationDate;
		SimpleDateFormat toFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date fromDate = null, toDate;

		if (date == null) {
			return "";
		}

		try {
			fromDate = fromFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (fromDate == null) {
			return date;
		}

		formattedExpirationDate = toFormat;
		toDate = fromDate;
		return formattedExpirationDate.format(toDate);
	}

	/**
	 * Disables only touches outside the dialog, so the back key can still dismiss it. The
	 * transparent window background lets the layout's own shape show, and the close button
	 * dismisses the dialog.
	 */
	private void showDialog(String message) {
		final AppCompatDialog dialog = new AppCompatDialog(mActivity);
		dialog.setContentView(R.layout.dialog_favourite);
		dialog.setCanceledOnTouchOutside(false);

		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		dialog.show();

		AppCompatTextView messageView = (AppCompatTextView) dialog.findViewById(R.id.message);
		if (messageView != null) {
			messageView.setText(message);
			messageView.setTextColor(ContextCompat.getColor(mActivity, R.color.stations_price_confirmation_label));
			messageView.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));
		}

		AppCompatButton mCloseButton = (AppCompatButton) dialog.findViewById(R.id.close);
		if (mCloseButton != null) {
			mCloseButton.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
			mCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Builds the delete request from the session token, bundle name, platform, version values and
	 * card number, then shows a confirmation; the request is sent only from the confirmation's
	 * click listener.
	 */
	private void deleteCard (final String cardNumber) {
		final DeleteCards deleteCard = new DeleteCards();
		deleteCard.setToken(getSessionToken());
		deleteCard.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
		deleteCard.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
		deleteCard.setVersion(String.valueOf(Globals.VERSION_NAME));
		deleteCard.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
		deleteCard.setCardNumber(cardNumber);

		Utils.showDialogCard(mActivity, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardsWebClient.getInstance().removeCard(deleteCard)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<BaseModel<DeleteCards>>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								XLog.e(e);
							}

							@Override
							public void onNext(BaseModel<DeleteCards> stringBaseModel) {
								// A null body or null data leaves the list and pager unchanged.
								if (stringBaseModel != null && stringBaseModel.getData() != null) {
									// The removed entry is matched by the number that was
									// sent, so it is the card deleted on the server even after
									// a swipe. The pager then goes back to the first page.
									for (int i = 0; i < mCards.size(); i++) {
										if (cardNumber.equals(mCards.get(i).getCardNumber())) {
											mCards.remove(i);
											break;
										}
									}
									// The adapter is notified before the empty check, so the pager
									// never keeps a page for a removed card.
									mViewPager.getAdapter().notifyDataSetChanged();
									if (mCards.isEmpty()) {
										loadInitialScreen();
										return;
									}
									// setCurrentItem(0) fires no selection event when page 0 is
									// already current, so onPageSelected is called directly to
									// refresh the header for the new first card.
									mViewPager.setCurrentItem(0);
									onPageSelected(0);
								}
							}
						});
			}
		});
	}

	@Override
	public void onContactClick(String legalName) {
		// Opens a mail composer through Utils to a fixed contact address, titled with the
		// app-improvements string.
		Utils.shareEmailWithMailto(mContext, "contact@app.example", "", "", getString(R.string.profile_app_improvements_mail_intent_title));

	}

	@Override
	public void digitalCard() {

	}

	@Override
	public void onFavouriteClicked(Cards cardsObject) {}

	@Override
	public void onOptionsCard(Cards card) {}


	/**
	 * Sends the card's current favourite flag and number to the remove endpoint. Any delivered
	 * response, even one with null data, clears the flag and shows the off icon; errors are only
	 * logged and leave the icon unchanged.
	 */
	private void removeFavourite (Cards favouriteCard, final AppCompatImageView mFavouriteImage) {
		Favourite deleteFavourite = new Favourite();
		deleteFavourite.setToken(getSessionToken());
		deleteFavourite.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
		deleteFavourite.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
		deleteFavourite.setVersion(String.valueOf(Globals.VERSION_NAME));
		deleteFavourite.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
		deleteFavourite.setFavorite(favouriteCard.isFavorite());
		deleteFavourite.setCardNumber(favouriteCard.getCardNumber());

		final Cards deleteFavouriteObject = favouriteCard;
		CardsWebClient.getInstance().removeFavourite(deleteFavourite)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseModel<Favourite>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						XLog.e(e);
					}

					@Override
					public void onNext(BaseModel<Favourite> favouriteBaseModel) {
						deleteFavouriteObject.setFavorite(false);
						mFavouriteImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.favorito_off));
					}
				});
	}


	/**
	 * Mirrors removeFavourite with the add endpoint. On a response it sets the flag, shows the on
	 * icon and then clears the flag on other cards.
	 */
	private void addFavourite (Cards favouriteCard, final AppCompatImageView mFavouriteImage) {
		Favourite addFavourite = new Favourite();
		addFavourite.setToken(getSessionToken());
		addFavourite.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
		addFavourite.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
		addFavourite.setVersion(String.valueOf(Globals.VERSION_NAME));

		addFavourite.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
		addFavourite.setFavorite(favouriteCard.isFavorite());
		addFavourite.setCardNumber(favouriteCard.getCardNumber());

		final Cards addFavouriteObject = favouriteCard;
		CardsWebClient.getInstance().addFavourite(addFavourite)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseModel<Favourite>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						XLog.e(e);
					}

					@Override
					public void onNext(BaseModel<Favourite> favouriteBaseModel) {
						addFavouriteObject.setFavorite(true);
						mFavouriteImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.favorito_on));
						unmarkFavouriteCards(addFavouriteObject);
					}
				});
	}

	/**
	 * Clears the favourite flag on every other card whose number differs from the given one,
	 * showing the favourites_marked dialog and refreshing the adapter for each card cleared; two
	 * other favourites show the dialog twice.
	 */
	private void unmarkFavouriteCards(Cards card) {
		String currentCardNumber = card.getCardNumber();
		for (int x = 0; x < mCards.size(); x++) {
			if (mCards.get(x).isFavorite()) {
				if (!mCards.get(x).getCardNumber().equals(currentCardNumber)) {
					CardsActivity activity= mActivity;
					showDialog(activity.getResources().getString(R.string.favourites_marked));

					mCards.get(x).setFavorite(false);
					mViewPager.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		CardsActivity activity= mActivity;
		// Reports the cards screen name each time the fragment resumes, including on return from
		// the terms or intro screens.
		GalpApplication.sendScreenName(activity, activity.getResources().getString(R.string.cards_action_bar_title));
	}

	@Override
	public void onDestroyView() {
		// Unsubscribing stops a pending fetch from reaching views that are gone, and nulling both
		// fields makes a second call do nothing.
		if (mCardsListSubscription != null) {
			mCardsListSubscription.unsubscribe();
			mCardsListSubscription = null;
		}
		if (realm != null) {
			realm.close();
			realm = null;
		}
		super.onDestroyView();
	}
}
