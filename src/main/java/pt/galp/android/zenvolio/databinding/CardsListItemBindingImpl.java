/*
 * Binds a Cards model and an OnItemClickListener to the views of one card list item, and redraws
 * only the views whose inputs changed. setCard, setListener and the card's property notifications
 * OR bits into mDirtyFlags under this object's lock and request a rebind. executeBindings takes
 * and clears those bits, calls only the card getters whose bits are set, and writes the texts, the
 * favorite drawable and the visibilities. The constructor creates two click callbacks with source
 * ids 1 and 2; the first full pass attaches them, and they route clicks on the options and
 * favorite icons through _internalCallbackOnClick to the listener.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.OnItemClickListener;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * Implements the click-callback listener interface so that both icon clicks arrive in
 * _internalCallbackOnClick with a numeric source id.
 */
public class CardsListItemBindingImpl extends CardsListItemBinding implements pt.galp.android.zenvolio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 11 to 15 in the bindings
        // array; for example R.id.iv_logo_card goes to slot 13, which the constructor later reads
        // as bindings[13].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gl_margin_start, 11);
        sViewsWithIds.put(R.id.gl_margin_end, 12);
        sViewsWithIds.put(R.id.iv_logo_card, 13);
        sViewsWithIds.put(R.id.barcode_container, 14);
        sViewsWithIds.put(R.id.tv_inactive_card_info, 15);
    }
    /**
     * Carries source id 2 and is attached to ivFavoriteCard in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Carries source id 1 and is attached to ivMoreOptions in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public CardsListItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 16 covers slots 0 to 15, which are every index the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CardsListItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the card, which setCard registers in
        // slot 0.
        super(bindingComponent, root, 1
            , (android.support.constraint.ConstraintLayout) bindings[14]
            , (android.support.v7.widget.CardView) bindings[0]
            , (android.support.constraint.Guideline) bindings[12]
            , (android.support.constraint.Guideline) bindings[11]
            , (android.support.constraint.ConstraintLayout) bindings[2]
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.support.v7.widget.AppCompatImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            );
        // Bound views have their tags reset to null once the bindings array is built; the id-only
        // views in slots 11 to 15 are left as they are.
        this.cardView.setTag(null);
        this.inactiveContainer.setTag(null);
        this.ivBarcodeCard.setTag(null);
        this.ivFavoriteCard.setTag(null);
        this.ivFavoriteHeart.setTag(null);
        this.ivMoreOptions.setTag(null);
        this.tvCardBarcodeValue.setTag(null);
        this.tvCardName.setTag(null);
        this.tvCardValidDate.setTag(null);
        this.tvInactiveCard.setTag(null);
        this.tvInactiveCardInfoContact.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new pt.galp.android.zenvolio.generated.callback.OnClickListener(this, 2);
        // Both callbacks must exist before invalidateAll, because the first binding pass attaches
        // them to their views.
        mCallback4 = new pt.galp.android.zenvolio.generated.callback.OnClickListener(this, 1);
        // Schedules a full first pass so that every view gets set, including the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 alone gives a full refresh because every mask tested in
                // executeBindings contains it; note that this assignment replaces any pending bits
                // rather than adding to them.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the listener bit 0x2, which redraws
            // nothing.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 41 and 5 are the ids that setCard and setListener pass to notifyPropertyChanged; any
        // other id returns false and its value is ignored.
        if (41 == variableId) {
            setCard((Cards) variable);
        }
        else if (5 == variableId) {
            setListener((OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCard(@Nullable Cards Card) {
        // Registers the card as observed field 0 so that its property notifications reach
        // onFieldChange; passing a different card moves the registration to that card.
        updateRegistration(0, Card);
        this.mCard = Card;
        synchronized(this) {
            // Bit 0x1 is in every card-related mask, so replacing the card refreshes all the
            // texts, the drawable and the visibilities.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable OnItemClickListener Listener) {
        // The listener is not observed, and bit 0x2 appears in no mask in executeBindings, so
        // setting it changes no view; the click callbacks read mListener when a click happens.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the card, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCard((Cards) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCard(Cards Card, int fieldId) {
        // fieldId 0 is the catch-all property id and is handled like replacing the card; each
        // other known id sets one bit from the flag mapping, and returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            // card.active
            synchronized(this) {
                    // For example, a card.active notification (id 30) sets 0x4, which matches only
                    // mask 0x205, so the next pass updates the four visibilities and leaves every
                    // text alone.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // card.errorType
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            // card.emailSupport
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // card.cardName
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // card.cardNumber
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // card.expirationDate
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 40) {
            // card.favorite
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Unknown property ids return false, so no rebind is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the bits and clearing them under the lock means a change that arrives
            // mid-pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when mCard is null: texts are null, the favorite drawable is the
        // unselected one, and the inactive container is shown while the active-only views are
        // gone.
        String stringFormatMCard = null;
        Drawable cardFavoriteDrawable = null;
        String formattedCardExpirationDate = null;
        String cardNumber = null;
        String cardErrorType = null;
        boolean cardFavorite = false;
        String cardEmailSupport = null;
        String cardCardName = null;
        boolean booleanCardActive = false;
        int booleanCardActiveViewVISIBLEViewGONE = 0;
        int booleanCardInactiveViewGONEViewVISIBLE = 0;

        // 0x3fd covers bit 0 and bits 2 to 9, which is every bit except the listener's, so a
        // change to the listener alone skips all card reads.
        if ((dirtyFlags & 0x3fdL) != 0) {

                if ((dirtyFlags & 0x241L) != 0) {
                        if (mCard != null) {
                            // read Card.cardNumber
                            cardNumber = mCard.getCardNumber();
                        }
                }
                if ((dirtyFlags & 0x211L) != 0) {
                        if (mCard != null) {
                            // read Card.emailSupport
                            cardEmailSupport = mCard.getEmailSupport();
                        }
                }
                // The favorite drawable is resolved through ivFavoriteCard and chosen from the
                // selected or unselected resource according to card.favorite.
                if ((dirtyFlags & 0x301L) != 0) {
                        if (mCard != null) {
                            // read Card.favorite
                            cardFavorite = mCard.isFavorite();
                        }
                    if((dirtyFlags & 0x301L) != 0) {
                        if(cardFavorite) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }

                        // read Card.favorite ? @drawable/ic_favorite_card_selected : @drawable/ic_favorite_card_unselected
                        cardFavoriteDrawable = cardFavorite ? getDrawableFromResource(ivFavoriteCard, R.drawable.ic_favorite_card_selected) : getDrawableFromResource(ivFavoriteCard, R.drawable.ic_favorite_card_unselected);
                }
                // One read of card.active drives two opposite visibilities: true shows the
                // barcode, favorite icon and heart and hides the inactive container, and false
                // does the reverse.
                if ((dirtyFlags & 0x205L) != 0) {
                        if (mCard != null) {
                            // read Card.active
                            booleanCardActive = mCard.isActive();
                        }
                    if((dirtyFlags & 0x205L) != 0) {
                        if(booleanCardActive) {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                        }
                    }

                        // read Card.active ? View.VISIBLE : View.GONE
                        booleanCardActiveViewVISIBLEViewGONE = (booleanCardActive) ? View.VISIBLE : View.GONE;
                        // read Card.active ? View.GONE : View.VISIBLE
                        booleanCardInactiveViewGONEViewVISIBLE = (booleanCardActive) ? View.GONE : View.VISIBLE;
                }
                // Unlike the other reads, this branch still runs when the card is null: it passes
                // null to Utils.getFormattedDate and formats the result into the
                // text_validate_date string.
                if ((dirtyFlags & 0x281L) != 0) {
                        // read Utils.getFormattedDate(Card.expirationDate)
                        formattedCardExpirationDate = Utils.getFormattedDate(mCard != null ? mCard.getExpirationDate() : null);

                        // read String.format(@string/text_validate_date, Utils.getFormattedDate(Card.expirationDate))
                        stringFormatMCard = String.format(tvCardValidDate.getResources().getString(R.string.text_validate_date), formattedCardExpirationDate);
                }
                if ((dirtyFlags & 0x221L) != 0) {
                        if (mCard != null) {
                            // read Card.cardName
                            cardCardName = mCard.getCardName();
                        }
                }
                if ((dirtyFlags & 0x209L) != 0) {
                        if (mCard != null) {
                            // read Card.errorType
                            cardErrorType = mCard.getErrorType();
                        }
                }
        }

        // Each view is written only when its own mask matches, so a card.favorite change (0x100)
        // reaches ivFavoriteCard's drawable and nothing else.
        if ((dirtyFlags & 0x205L) != 0) {
            this.inactiveContainer.setVisibility(booleanCardInactiveViewGONEViewVISIBLE);
            this.ivBarcodeCard.setVisibility(booleanCardActiveViewVISIBLEViewGONE);
            this.ivFavoriteCard.setVisibility(booleanCardActiveViewVISIBLEViewGONE);
            this.ivFavoriteHeart.setVisibility(booleanCardActiveViewVISIBLEViewGONE);
        }
        // Click listeners are attached only on a full invalidation; they never need rewiring
        // because the callbacks read mCard and mListener at click time.
        if ((dirtyFlags & 0x200L) != 0) {
            this.ivFavoriteCard.setOnClickListener(mCallback5);
            this.ivMoreOptions.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivFavoriteCard, cardFavoriteDrawable);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            TextViewBindingAdapter.setText(this.tvCardBarcodeValue, cardNumber);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            TextViewBindingAdapter.setText(this.tvCardName, cardCardName);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TextViewBindingAdapter.setText(this.tvCardValidDate, stringFormatMCard);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            TextViewBindingAdapter.setText(this.tvInactiveCard, cardErrorType);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            TextViewBindingAdapter.setText(this.tvInactiveCardInfoContact, cardEmailSupport);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // One flag, reused by both cases, records whether a listener is set; when there is none
        // the click is dropped.
        boolean listenerFavouriteClickednullListenerOnOptionsCardnullListenerOnFavouriteClickednullListenerOnOptionsCard = false;
        pt.galp.android.zenvolio.models.Cards mcard = null;
        pt.galp.android.zenvolio.cards.OnItemClickListener listener = null;
        switch(sourceId) {
            // Source id 2 is the favorite icon; the card passed is whatever mCard holds at click
            // time, including null.
            case 2: {
                listenerFavouriteClickednullListenerOnOptionsCardnullListenerOnFavouriteClickednullListenerOnOptionsCard = false;
                pt.galp.android.zenvolio.models.Cards mcard1 = mCard;
                pt.galp.android.zenvolio.cards.OnItemClickListener listener1 = mListener;
                // FavouriteClicked: (listener != null)
                listenerFavouriteClickednullListenerOnOptionsCardnullListenerOnFavouriteClickednullListenerOnOptionsCard = (listener1) != (null);
                if (listenerFavouriteClickednullListenerOnOptionsCardnullListenerOnFavouriteClickednullListenerOnOptionsCard) {
                    listener1.onFavouriteClicked(mcard1);
                }
                break;
            }
            // Source id 1 is the more-options icon, handled the same way but through
            // onOptionsCard.
            case 1: {
                mcard = mCard;
                listener = mListener;
                // OnOptionsCard: (listener != null)
                listenerFavouriteClickednullListenerOnOptionsCardnullListenerOnFavouriteClickednullListenerOnOptionsCard = (listener) != (null);
                if (listenerFavouriteClickednullListenerOnOptionsCardnullListenerOnFavouriteClickednullListenerOnOptionsCard) {
                    listener.onOptionsCard(mcard);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): card
        flag 1 (0x2L): listener
        flag 2 (0x4L): card.active
        flag 3 (0x8L): card.errorType
        flag 4 (0x10L): card.emailSupport
        flag 5 (0x20L): card.cardName
        flag 6 (0x40L): card.cardNumber
        flag 7 (0x80L): card.expirationDate
        flag 8 (0x100L): card.favorite
        flag 9 (0x200L): null
        flag 10 (0x400L): card.favorite false branch
        flag 11 (0x800L): card.favorite true branch
        flag 12 (0x1000L) and flag 14 (0x4000L): card.active false branch
        flag 13 (0x2000L) and flag 15 (0x8000L): card.active true branch
    flag mapping end*/
}
