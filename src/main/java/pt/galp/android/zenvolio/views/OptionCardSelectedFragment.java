/*
 * Shows a bottom sheet of actions for one card: a favourite row (only when the one-card flag is
 * set), then movements, terms and delete. onCreate reads the card and flag from the arguments and,
 * if needed, takes the parent fragment as listener. onCreateView then inflates the binding, binds
 * the card and builds the rows through setupList, which depends on the fields set in onCreate and
 * on resources. Clicking an enabled row passes the card and the row's OptionType to the listener
 * and then dismisses the sheet.
 */
package pt.galp.android.zenvolio.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.CardSingleton;
import pt.galp.android.zenvolio.databinding.DialogFragmentOptionCardSelectedBinding;
import pt.galp.android.zenvolio.databinding.ListItemOptionCardSelectedBinding;
import pt.galp.android.zenvolio.models.Cards;

/**
 * The card and the one-card flag travel in the arguments bundle. The listener is set by the
 * constructor, and after recreation it is the parent fragment that showed the sheet.
 */
@SuppressLint("ValidFragment")
public class OptionCardSelectedFragment extends BottomSheetDialogFragment {

    /**
     * Bundle keys for the card and the flag, written by the full constructor and read back in
     * onCreate.
     */
    private static final String CARD_MODEL = "card-model-key";
    private static final String HAS_ONE_CARD = "has-one-card-key";
    /**
     * Read from the arguments in onCreate rather than kept from the constructor, so it is restored
     * along with the arguments when the fragment is recreated.
     */
    Cards cardModel;
    private OptionCardListener listener;
    /**
     * Application-level resources, assigned in onCreateView just before setupList reads drawables
     * and strings from them.
     */
    private Resources resources;
    private DialogFragmentOptionCardSelectedBinding bind;
    private boolean hasOneCard;

    /**
     * No-argument constructor the framework uses when recreating the fragment; state then comes
     * only from the arguments and the parent-fragment fallback.
     */
    public OptionCardSelectedFragment() {
    }

    @SuppressLint("ValidFragment")
    public OptionCardSelectedFragment(Cards cardModel, OptionCardListener listener,
                                      CardSingleton cardSingleton) {
        Bundle args = new Bundle();
        args.putParcelable(CARD_MODEL, cardModel);
        // The flag's current value is copied into the bundle as a primitive, so the sheet keeps
        // the value from when it was built even if the singleton later changes.
        args.putBoolean(HAS_ONE_CARD, cardSingleton.getHasOneCard().get());
        setArguments(args);
        this.listener = listener;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when no arguments were set.
        cardModel = (getArguments() != null ? getArguments().getParcelable(CARD_MODEL) : null);
        // Defaults to false without arguments, which leaves out the favourite row.
        hasOneCard = getArguments() != null && getArguments().getBoolean(HAS_ONE_CARD);
        if (listener == null) {
            // The cast throws ClassCastException if the parent fragment does not implement
            // OptionCardListener.
            listener = (OptionCardListener) getParentFragment();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        bind = DataBindingUtil.inflate(
                inflater, R.layout.dialog_fragment_option_card_selected,
                container, false);
        // Must run before setupList, which builds every row from these resources.
        resources = GalpApplication.getInstance().getResources();
        setModel();
        setupList();
        return bind.getRoot();
    }

    private void setModel() {
        bind.setCard(cardModel);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupList() {
        List<OptionCard> optionCardList = new ArrayList<>();
        // Cases traced: active, one card and favourite gives four rows with a tinted filled heart
        // first; active without the flag gives three rows; inactive with the flag gives a disabled
        // grey heart first; inactive without it gives three rows.
        if (cardModel.isActive()) {
            if (hasOneCard) {
                if (cardModel.isFavorite()) {
                    optionCardList.add(new OptionCard(resources.getDrawable(
                            R.drawable.ic_heart_favorite_item),
                            resources.getString(R.string.item_list_favorite_true),
                            OptionType.FAVORITE,
                            true));
                    // Index 0 is the favourite row because it is the first item added to the empty
                    // list; setTint needs API 21, hence the TargetApi annotation.
                    optionCardList.get(0).icon.setTint(getResources().getColor(
                            R.color.colorPrimaryNew));
                    optionCardList.get(0).setEnable(true);

                } else {
                    optionCardList.add(new OptionCard(resources.getDrawable(
                            R.drawable.ic_heart_unselected),
                            resources.getString(R.string.item_list_favorite_false),
                            OptionType.FAVORITE,
                            true));
                    optionCardList.get(0).icon.setTint(getResources().getColor(
                            R.color.dashboardLightGrey));
                    optionCardList.get(0).setEnable(true);
                }
            }
        } else {
            if (!cardModel.isActive() && hasOneCard) {
                // For an inactive card the favourite row is shown but built disabled, so the
                // adapter makes it unclickable.
                optionCardList.add(new OptionCard(resources.getDrawable(
                        R.drawable.ic_heart_unselected),
                        resources.getString(R.string.item_list_favorite_false),
                        OptionType.FAVORITE, false));
                optionCardList.get(0).icon.setTint(getResources().getColor(
                        R.color.unselected_text_color));
                optionCardList.get(0).setEnable(false);
            }
        }
        // These three rows are appended in every case and are always enabled.
        optionCardList.add(new OptionCard(resources.getDrawable(R.drawable.ic_movement),
                resources.getString(R.string.item_list_movement), OptionType.MOVEMENT, true));
        optionCardList.add(new OptionCard(resources.getDrawable(R.drawable.ic_terms_conditions),
                resources.getString(R.string.item_list_terms_conditions), OptionType.TERMS, true));
        optionCardList.add(new OptionCard(resources.getDrawable(R.drawable.ic_delete_card),
                resources.getString(R.string.item_list_delete), OptionType.DELETE, true));

        OptionCardAdapter adapter = new OptionCardAdapter(optionCardList);
        bind.rvOptions.setLayoutManager(new LinearLayoutManager(requireContext()));
        bind.rvOptions.setAdapter(adapter);
        // The click callback is assigned after setAdapter; this works because the adapter reads
        // its listener field at click time.
        adapter.listener = optionCard -> {
            switch (optionCard.getOptionType()) {
                case FAVORITE:
                    // A favourite click is forwarded only for an active card, a second guard
                    // beside the disabled row.
                    if (cardModel.isActive()) {
                        listener.onOptionSelected(cardModel, OptionType.FAVORITE);
                    }
                    break;
                case MOVEMENT:
                    listener.onOptionSelected(cardModel, OptionType.MOVEMENT);
                    break;
                case TERMS:
                    listener.onOptionSelected(cardModel, OptionType.TERMS);
                    break;
                case DELETE:
                    listener.onOptionSelected(cardModel, OptionType.DELETE);
                    break;
            }
            // Runs for every handled click, so the sheet closes after any option, including a
            // favourite click that was not forwarded.
            dismiss();
        };
    }

    @Override
    public int getTheme() {
        // Also passed to the BottomSheetDialog created in onCreateDialog, so the dialog and the
        // fragment share one style.
        return R.style.BottomSheetDialogTheme;
    }

    public interface OptionCardListener {
        void onOptionSelected(Cards cardModel, OptionType clickedOption);
    }

    public enum OptionType {
        FAVORITE,
        MOVEMENT,
        TERMS,
        DELETE
    }

    /**
     * Row data read by the list item binding through these getters; it is a non-static inner
     * class, so each instance holds a reference to the fragment.
     */
    public class OptionCard {
        private Drawable icon;
        private String name;
        private OptionType optionType;
        /**
         * Drives whether the adapter makes the row clickable and enabled, and which text colour it
         * gets.
         */
        private boolean isEnable;

        OptionCard(Drawable icon, String name, OptionType optionType, boolean isEnable) {
            this.icon = icon;
            this.name = name;
            this.optionType = optionType;
            this.isEnable = isEnable;
        }

        public Drawable getIcon() {
            return icon;
        }

        @SuppressWarnings("unused")
        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        @SuppressWarnings("unused")
        public void setName(String name) {
            this.name = name;
        }

        public OptionType getOptionType() {
            return optionType;
        }

        @SuppressWarnings("unused")
        public void setOptionType(OptionType optionType) {
            this.optionType = optionType;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }
    }

    /**
     * Keeps the list passed in by reference; rows are built once in setupList and the adapter is
     * never notified of changes.
     */
    private static class OptionCardAdapter extends RecyclerView.Adapter<OptionCardAdapter.ViewHolder> {
        List<OptionCard> mItems;
        OnItemClickListener listener;

        OptionCardAdapter(List<OptionCard> mItems) {
            this.mItems = mItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_option_card_selected, parent, false));
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind.setModel(mItems.get(position));
            // Both branches set clickability, enabled state and colour, because recycled holders
            // would otherwise keep the state left by an earlier row.
            if (!mItems.get(position).isEnable()) {
                holder.bind.itemView.setClickable(false);
                holder.bind.itemView.setEnabled(false);
                holder.bind.tvItemOption.setTextColor(
                        GalpApplication.getInstance().getResources()
                                .getColor(R.color.unselected_text_color));
            } else {
                holder.bind.itemView.setClickable(true);
                holder.bind.itemView.setEnabled(true);
                holder.bind.tvItemOption.setTextColor(
                        GalpApplication.getInstance().getResources()
                                .getColor(R.color.dashboardLightGrey));
            }

            // Looks up the item by getAdapterPosition when the click happens, not by the position
            // captured at bind time.
            holder.bind.itemView.setOnClickListener(v -> {
                // Clicks are ignored until the fragment assigns a listener.
                if (listener != null) {
                    listener.onClickItem(mItems.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        interface OnItemClickListener {
            void onClickItem(OptionCard clickedOption);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ListItemOptionCardSelectedBinding bind;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Attaches the generated binding to the inflated row view so onBindViewHolder can
                // set the model and reach tvItemOption.
                bind = DataBindingUtil.bind(itemView);
            }
        }
    }
}
