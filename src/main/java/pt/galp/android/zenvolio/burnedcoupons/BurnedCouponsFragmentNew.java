/*
 * Shows the user's discount savings as a spinner of discount types and a paged list of burned
 * coupons for the selected type, using the activity-scoped BurnedCouponsViewModel. Control runs
 * init → fetchViewModel, which shows the full-screen loader and total savings, → setupSpinner →
 * checkIfHasCardMovementParameter. Each spinner selection then calls onItemSelected, which resets
 * paging and calls fetchTransactions. Each non-empty page goes through updateRecycleView, which
 * reinstalls a scroll listener; reaching the last item advances pageTransaction and, after a
 * delay, calls loadMore. The ViewModel's isLoading, totalElements and pageTransaction are the
 * shared state that holds back duplicate or surplus page requests.
 */
package pt.galp.android.zenvolio.burnedcoupons;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.burnedcoupons.adapter.BurnedCouponsAdapterNew;
import pt.galp.android.zenvolio.burnedcoupons.adapter.CustomSpinnerAdapter;
import pt.galp.android.zenvolio.burnedcoupons.viewmodel.BurnedCouponsViewModel;
import pt.galp.android.zenvolio.databinding.BurnedCouponsFragmentNewBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.models.BurnedCoupon;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.Transactions;
import pt.galp.android.zenvolio.models.TransactionsResume;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * Acts as its own spinner listener: setupSpinner registers this instance, so every selection
 * change lands in onItemSelected.
 */
public class BurnedCouponsFragmentNew extends GalpBaseFragment implements AdapterView.OnItemSelectedListener{

	/**
	 * Bundle key under which newInstance(Cards) stores the card whose discount should be
	 * preselected.
	 */
	private static String CARD_MOVEMENT = "extra_param_card_movement";
	LinearLayoutManager mLinearLayoutManager;
	BurnedCouponsFragmentNewBinding burntCouponsBinding;
	private CustomSpinnerAdapter mSpinnerAdapter;
	private Cards cardMovementSelected;
	private BurnedCouponsAdapterNew.OnBurntCouponClickListener burntCouponClickListener;
	/**
	 * Current spinner entry; the delayed loadMore call in the scroll listener reads its itemId
	 * when it runs, not when it is scheduled.
	 */
	TransactionsResume.TransactionItem itemSelected;
	/**
	 * Description of the last selected entry with a non-zero id; it is passed as the label to
	 * setBoldTextOnDiscountValue in fetchTransactions.
	 */
	private String transactionItem;
	private BurnedCouponsViewModel mViewModel;

	/**
	 * Pairs a numeric discount type with its display text; COUPONS carries -1, the same id that
	 * fetchTransactions handles in its own branch.
	 */
	public enum BurnedType {
		//@formatter:off
		FROTA_BUSINESS(7, "Galp Frota Business"),
		SPORTING(6, "Sporting"),
		ACORES(2, "Galp+ Açores"),
		COUPONS(-1, "Cupões"),
		CLUBE_JAGUAR(4, "Galp+ Clube Jaguar"),
		GALP_PLUS(5, "Galp+"),
		GALP_JOVEM(3, "Cartão Jovem Galp+"),
		GALP_MOTOS(8, "Galp+ Motos"),
		GPL_AUTO(12, "Galp+ GPL Auto");

		//@formatter:on

		int type;
		String description;

		BurnedType(int types, String desc) {
			type = types;
			description = desc;
		}

		public int getType() {
			return type;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Linear scan over values(); the first constant whose type matches is returned, and an
		 * unmatched id gives null, so callers must handle null.
		 */
		public static BurnedType getEnumByType(int type) {
			BurnedType types[] = BurnedType.values();
			for (BurnedType card : types) {
				if (card.type == type) {
					return card;
				}
			}
			return null;
		}
	}

	private List<BurnedCoupon> burntCoupons= new ArrayList<>();
	private List<TransactionsResume> transactionsResumeList = new ArrayList<>();
	BurnedCouponsViewModel mBurnedCouponsViewModel;
	private View mView;

	/**
	 * Registered in onResume and unregistered in onPause, so events arrive only while the fragment
	 * is resumed.
	 */
	protected EventBus mEventBus = EventBus.getDefault();

	private int visibleThreshold = 5;
	private int lastVisibleItem;
	private int totalItemCount;
	private int start = 0;
	private int end = 0;
	/**
	 * Kept so initScrollListener can remove the previous listener before adding a new one; without
	 * this, each page load would stack another listener.
	 */
	private RecyclerView.OnScrollListener mScrollListener;

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment BurnedCouponsFragmentNew.
	 */
	public static BurnedCouponsFragmentNew newInstance(Cards card) {
		// The card rides in the arguments bundle so onViewCreated can read it back after the
		// fragment is recreated.
		Bundle args = new Bundle();
		args.putParcelable(CARD_MOVEMENT, card);
		BurnedCouponsFragmentNew fragment = new BurnedCouponsFragmentNew();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Without arguments, cardMovementSelected stays null and no discount is preselected.
	 */
	public static BurnedCouponsFragmentNew newInstance() {
		return new BurnedCouponsFragmentNew();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned root itself.
		burntCouponsBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.burned_coupons_fragment_new, container, false);
		return burntCouponsBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		mView = getView();
		if (getActivity() != null) {
			// Scoped to the activity, so the ViewModel and its paging counters outlive this
			// fragment's view; if there is no activity the field stays null and later fetches
			// cannot run.
			mBurnedCouponsViewModel = ViewModelProviders.of(getActivity()).get(BurnedCouponsViewModel.class);
		}
		// The card is stored only when both the arguments and the parcelable are present.
		if (getArguments() != null && getArguments().getParcelable(CARD_MOVEMENT) != null)
			cardMovementSelected = getArguments().getParcelable(CARD_MOVEMENT);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		// Offline, only the error container is shown and nothing is fetched, so the spinner is
		// never populated on this pass.
		if (!Utils.isNetworkAvailable(GalpApplication.getInstance())) {
			burntCouponsBinding.layErrorContainer.setVisibility(View.VISIBLE);
		} else {
			burntCouponsBinding.layErrorContainer.setVisibility(View.GONE);
			showLoadingFullScreen();
			fetchViewModel();
		}
	}

	public void fetchViewModel() {
		// The fragment is the lifecycle owner, so the callback runs only while the fragment is
		// started and stops after it is destroyed.
		mBurnedCouponsViewModel.fetchDiscountTypes().observe(BurnedCouponsFragmentNew.this,
				model -> {
					// Only a non-empty list of discount types sets up the spinner and hides the
					// full-screen loader. Any other result (an empty list, or a null model or data)
					// hides the loader and shows errorView.
					if (model != null && model.getData() != null && !model.getData().getItemList().isEmpty()) {
						burntCouponsBinding.errorView.setVisibility(View.GONE);
						// The overall savings total is shown as soon as the discount types arrive,
						// whatever is selected later.
						burntCouponsBinding.setSavedTotal(Utils.getFormattedDouble(model.getData().getTransactionsTotalValue()));
						setupSpinner(model.getData().getItemList());
						hideLoadingFullscreen();
					}else{
						burntCouponsBinding.errorView.setVisibility(View.VISIBLE);
						hideLoadingFullscreen();
					}
				});
	}

	private void setupSpinner(List<TransactionsResume.TransactionItem> transactionItem) {
		mSpinnerAdapter = new CustomSpinnerAdapter(GalpApplication.getInstance(), R.layout.custom_spinner_burned_coupons, transactionItem);
		// With several types an "all" entry with id 0 is put at position 0; for example 3 types
		// give 4 entries, and position 0 fetches everything.
		if (transactionItem.size() > 1) {
			mSpinnerAdapter.addFirstPosition(new TransactionsResume.TransactionItem(0, "Todos os descontos"));
			burntCouponsBinding.spinner.setAdapter(mSpinnerAdapter);
			burntCouponsBinding.spinner.setEnabled(true);
			burntCouponsBinding.spinner.setOnItemSelectedListener(this);
			checkIfHasCardMovementParameter();
		} else {
			// A single type needs no choice: it is selected at position 0 and the spinner is
			// disabled.
			burntCouponsBinding.spinner.setAdapter(mSpinnerAdapter);
			burntCouponsBinding.spinner.setOnItemSelectedListener(this);
			burntCouponsBinding.spinner.setSelection(0, true);
			burntCouponsBinding.spinner.setEnabled(false);
			checkIfHasCardMovementParameter();
		}
	}

	private void checkIfHasCardMovementParameter() {
		//If BurnedCouponsFragment opens with discount selection...
		if (cardMovementSelected != null) {
			// parseInt throws NumberFormatException if the card's discount id is not numeric.
			int discountId = Integer.parseInt(cardMovementSelected.getDiscountCardId());

			//You're in the total page...
			if (discountId == 0) {
				//Sets the total spinner selection
				burntCouponsBinding.spinner.setSelection(0);
			} else {
				//Loops through the spinners items, goes to the corresponding discount card
				for (int i = 0; i < burntCouponsBinding.spinner.getAdapter().getCount(); i++) {
					// Each spinner entry is a TransactionItem; its itemId is compared with the
					// card's discount id.
					int id = ((TransactionsResume.TransactionItem) burntCouponsBinding.spinner.getAdapter().getItem(i)).itemId;
					// There is no break, so the last match wins; with no match the selection is
					// left as it was. Example: ids [0, 7, 5] and discountId 5 select position 2.
					if (id == discountId) {
						burntCouponsBinding.spinner.setSelection(i, true);
					}
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the spinner instead of indexing the list with position.
        itemSelected = (TransactionsResume.TransactionItem) parent.getSelectedItem();
        // A new filter always starts over at the first page.
        mBurnedCouponsViewModel.pageTransaction = 1;
        // Nulling the adapter makes updateRecycleView build and attach a fresh adapter and layout
        // manager instead of submitting onto the previous filter's list.
        mAdapter = null;

        // Choosing "all" (id 0) keeps the previous description in the binding and in
        // transactionItem.
        if (itemSelected.itemId != 0) {
            burntCouponsBinding.setTransactionItem(itemSelected.getDescription());
            this.transactionItem = itemSelected.getDescription();
        }
        burntCouponsBinding.frameError.setVisibility(View.GONE);
        // Offline, the list error shows and the filtered total is hidden; no request is made.
        if (!Utils.isNetworkAvailable(GalpApplication.getInstance())) {
            burntCouponsBinding.layErrorContainerRv.setVisibility(View.VISIBLE);
            burntCouponsBinding.tvFilteredSavingsText.setVisibility(View.GONE);
        } else {
            burntCouponsBinding.layErrorContainerRv.setVisibility(View.GONE);
            burntCouponsBinding.tvFilteredSavingsText.setVisibility(View.VISIBLE);
            showLoading();
            fetchTransactions(itemSelected.itemId);
        }
    }

    private void fetchTransactions(final int itemSelected) {
        // Results fall into four cases: coupons with non-zero totals are shown, coupons with zero
        // totals show frameError, a null model or data shows the service error, and an empty
        // coupon list is handled by the check after this chain.
        mBurnedCouponsViewModel.fetchTransactions(itemSelected).observe(BurnedCouponsFragmentNew.this, model -> {
            if (model != null && model.getData() != null && !model.getData().getBurntCoupons().isEmpty()) {
                burntCouponsBinding.layErrorServiceContainerRv.setVisibility(View.GONE);
                // A page whose total value or transaction count is zero counts as having nothing
                // to show, even though it has coupons.
                if (model.getData().getTotalValue() != 0 &&
                        model.getData().getTotalTransactions() != 0) {

                    // Only a specific filter shows the filtered-savings sentence; "all" (0) hides
                    // it.
                    if (itemSelected != 0) {
                        // The -1 filter shows the sentence but does not set transaction data on
                        // the binding.
                        if (itemSelected == -1) {
                            burntCouponsBinding.tvFilteredSavingsText.setText(Utils.setBoldTextOnDiscountValue(model.getData().getTotalValue(), transactionItem));
                            burntCouponsBinding.tvFilteredSavingsText.setVisibility(View.VISIBLE);
                            burntCouponsBinding.frameError.setVisibility(View.GONE);
                        } else {
                            burntCouponsBinding.setTransactionData(model.getData());
                            burntCouponsBinding.tvFilteredSavingsText.setText(Utils.setBoldTextOnDiscountValue(model.getData().getTotalValue(), transactionItem));
                        }
                    } else {
                        burntCouponsBinding.frameError.setVisibility(View.GONE);
                        burntCouponsBinding.tvFilteredSavingsText.setVisibility(View.GONE);
                    }

                    updateRecycleView(model);
                    hideLoading();
                } else {
                    hideLoading();
                    burntCouponsBinding.frameError.setVisibility(View.VISIBLE);
                    burntCouponsBinding.tvFilteredSavingsText.setVisibility(View.GONE);
                }
            } else if (model == null || model.getData() == null) {
                // Only a null model or data reaches here; an empty list goes on to the separate
                // check below.
                hideLoading();
                burntCouponsBinding.layErrorServiceContainerRv.setVisibility(View.VISIBLE);
            }
            // An empty coupon list is handled outside the if/else chain, because the first branch
            // needs a non-empty list and the else-if needs null data.
            if (model != null && model.getData() != null && model.getData().getBurntCoupons().size() == 0) {
                hideLoading();
                burntCouponsBinding.frameError.setVisibility(View.VISIBLE);
                burntCouponsBinding.tvFilteredSavingsText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * onItemSelected sets this to null before each fetch, so updateRecycleView replaces it with a
     * fresh adapter before the list uses it.
     */
    BurnedCouponsAdapterNew mAdapter = new BurnedCouponsAdapterNew(burntCouponClickListener);

    public void updateRecycleView(BaseModel<Transactions> model) {
		// A null adapter means a new filter; otherwise this is a further page for the current one.
		if (mAdapter == null) {
			mLinearLayoutManager = new LinearLayoutManager(getContext());
			// Change animations are turned off and running ones ended, so lists passed to
			// submitList rebind without cross-fades.
			burntCouponsBinding.rvBurnedCoupons.setLayoutManager(mLinearLayoutManager);
			((DefaultItemAnimator) burntCouponsBinding.rvBurnedCoupons.getItemAnimator()).setSupportsChangeAnimations(false);
			burntCouponsBinding.rvBurnedCoupons.getItemAnimator().endAnimations();
			mAdapter = new BurnedCouponsAdapterNew(burntCouponClickListener);
			mAdapter.submitList(model.getData().getBurntCoupons());
			burntCouponsBinding.rvBurnedCoupons.setAdapter(mAdapter);
		} else {
			mAdapter.submitList(model.getData().getBurntCoupons());
		}

		if (model.getData() != null) {
			// The last page is reached when the adapter's list size equals the server's
			// transaction count; for example, 23 of 23 sets totalElements and stops further loads.
			if (model.getData().getTotalTransactions() == mAdapter.getBurntCouponList().size()) {
				mBurnedCouponsViewModel.totalElements.set(true);
			} else {
				mBurnedCouponsViewModel.totalElements.set(false);
			}
		}

		// Reinstalled after every update, so exactly one listener is attached and its checks use
		// the current adapter.
		initScrollListener();
	}

	public void initScrollListener() {

		// Removing the old listener first keeps page requests from being triggered twice.
		if (mScrollListener != null) {
			burntCouponsBinding.rvBurnedCoupons.removeOnScrollListener(mScrollListener);
		}
		mScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// A load starts only when no load is running, the last item is fully visible and
				// more items remain; for example, with 20 items, position 19 being fully visible
				// triggers page 2.
				if (!mBurnedCouponsViewModel.isLoading.get() && mAdapter != null &&
						mAdapter.getBurntCouponList() != null &&
						mLinearLayoutManager != null &&
						mLinearLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getBurntCouponList().size() - 1
						&& !mBurnedCouponsViewModel.totalElements.get()) {
					// Shows a loading indicator at the last position while the next page is
					// awaited.
					mAdapter.showLoading(true, mAdapter.getBurntCouponList().size() - 1);
					// Set before the request so further scroll events do not start a second load.
					mBurnedCouponsViewModel.isLoading.set(true);
					//Load More
					mBurnedCouponsViewModel.pageTransaction++;
					int position = mAdapter.getBurntCouponList().size() - 1;
					burntCouponsBinding.rvBurnedCoupons.scrollToPosition(position);
					/* Handle load more slow connection on the transactions discount screen*/
					if (!Utils.isNetworkAvailable(GalpApplication.getInstance())) {
						// Offline, the flag, page counter and indicator are restored, so the same
						// page is requested on the next scroll.
						mBurnedCouponsViewModel.isLoading.set(false);
						mBurnedCouponsViewModel.pageTransaction--;
						Toast.makeText(GalpApplication.getInstance(), getString(R.string.error_message_webview), Toast.LENGTH_LONG).show();
						mAdapter.showLoading(false, mAdapter.getBurntCouponList().size() - 1);

					} else {
						// The request runs 2000 ms later on the main thread and uses whatever
						// itemSelected holds at that moment.
						new Handler().postDelayed(() -> {
							loadMore(itemSelected.itemId);
						}, 2000);
					}
				}
			}
		};
		burntCouponsBinding.rvBurnedCoupons.addOnScrollListener(mScrollListener);
	}

	/**
	 * Handles a further page for the filter passed in; unlike fetchTransactions, it changes no
	 * totals or summary text.
	 */
	final void loadMore(int itemSelected) {
		mBurnedCouponsViewModel.fetchTransactions(itemSelected).observe(BurnedCouponsFragmentNew.this, model -> {
			// The loading flag and indicator are cleared before the result is checked, so even a
			// failed or empty page unblocks scrolling.
			mBurnedCouponsViewModel.isLoading.set(false);
			mAdapter.showLoading(false, mAdapter.getBurntCouponList().size() - 1);
			// The network is checked again because it may drop during the 2000 ms delay.
			if (Utils.isNetworkAvailable(GalpApplication.getInstance())) {
				burntCouponsBinding.layErrorContainerRv.setVisibility(View.GONE);
				// Only a non-empty page reaches updateRecycleView; an empty page changes nothing
				// beyond clearing the indicator.
				if (model != null && model.getData() != null && !model.getData().getBurntCoupons().isEmpty()) {
					burntCouponsBinding.layErrorServiceContainerRv.setVisibility(View.GONE);
					updateRecycleView(model);
				} else if (model == null || model.getData() == null) {
					burntCouponsBinding.layErrorServiceContainerRv.setVisibility(View.VISIBLE);
				}
			} else {
				burntCouponsBinding.layErrorContainerRv.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected String onGetFragmentTitle() {
		return getString(R.string.savings_screen_title);
	}

	@Override
	protected boolean hasToolbar() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here pairs with the unregister in onPause.
		mEventBus.register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mEventBus.unregister(this);
	}

	private void showLoading() {
		burntCouponsBinding.frameLoading.setVisibility(View.VISIBLE);
		// The loader image's background must be an AnimationDrawable, or the cast throws
		// ClassCastException.
		AnimationDrawable animation = (AnimationDrawable) burntCouponsBinding.loadingImageView.findViewById(R.id.loadingImageView).getBackground();
		animation.start();
	}

	private void hideLoading() {
		burntCouponsBinding.frameLoading.setVisibility(View.GONE);
		AnimationDrawable animation = (AnimationDrawable) burntCouponsBinding.loadingImageView.findViewById(R.id.loadingImageView).getBackground();
		animation.stop();
	}

	/**
	 * The full-screen loader covers the discount-type request; the inline loader above covers
	 * transaction pages.
	 */
	private void showLoadingFullScreen() {
		burntCouponsBinding.frameLoadingFullscreen.setVisibility(View.VISIBLE);
		AnimationDrawable animation = (AnimationDrawable) burntCouponsBinding.loadingImageViewFullscreen.findViewById(R.id.loadingImageViewFullscreen).getBackground();
		animation.start();
	}

	private void hideLoadingFullscreen() {
		burntCouponsBinding.frameLoadingFullscreen.setVisibility(View.GONE);
		AnimationDrawable animation = (AnimationDrawable) burntCouponsBinding.loadingImageViewFullscreen.findViewById(R.id.loadingImageViewFullscreen).getBackground();
		animation.stop();
	}

	/**
	 * Gives the EventBus registration a subscriber method; a login-complete event is received but
	 * nothing happens.
	 */
	public void onEvent(LoginCompleteEvent event) {
	}

}
