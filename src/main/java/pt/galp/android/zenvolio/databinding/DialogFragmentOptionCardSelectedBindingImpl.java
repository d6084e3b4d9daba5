/*
 * Keeps tvCardName's text in step with a Cards object. setCard, or setVariable with id 41, stores
 * the card, registers a listener on it and sets a dirty bit. onFieldChange and onChangeCard set
 * further bits when the card reports changes. executeBindings later takes and clears the bits
 * under the lock and writes card.getCardName() into the text view. Every read or write of
 * mDirtyFlags is synchronized on this binding, because the setters add bits while executeBindings
 * reads and resets them.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Cards;

public class DialogFragmentOptionCardSelectedBindingImpl extends DialogFragmentOptionCardSelectedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array. Slot 0 (the root) and slot 1 (tvCardName) are
    // absent because mapBindings finds those two through their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gl_margin_start, 2);
    sViewsWithIds.put(R.id.ic_top_layout_option, 3);
    sViewsWithIds.put(R.id.view_separator, 4);
    sViewsWithIds.put(R.id.rv_options, 5);
  }
  @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;

  public DialogFragmentOptionCardSelectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root, the text view and the four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private DialogFragmentOptionCardSelectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.support.constraint.Guideline) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.support.v7.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[4]
        );
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    // Clears the tags used to find these views once the references are held.
    this.mboundView0.setTag(null);
    this.tvCardName.setTag(null);
    setRootTag(root);
    // Schedules a first bind, so the text is written even if setCard is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the catch-all bit. It lies inside the 0x7 mask that executeBindings checks, so
        // the first pass always writes the text.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 41 is the same id that setCard passes to notifyPropertyChanged; for any other id the method
    // returns false and changes nothing.
    if (41 == variableId) {
      setCard((Cards) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCard(@Nullable Cards Card) {
    // Slot 0 matches the local field count of 1 given to the superclass, and replacing the card
    // moves the listener to the new object.
    updateRegistration(0, Card);
    this.mCard = Card;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCard((Cards) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCard(Cards Card, int fieldId) {
    // Field id 0 reports that the whole card changed, so it sets the same bit as assigning a new
    // card.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // Field id 3 sets the bit for card.cardName; returning true tells the base class that the
    // change matters to this binding.
    if (fieldId == 3) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are reset before the views are written, so a change that arrives during the
      // write sets new bits and leads to another pass.
      mDirtyFlags = 0;
    }
    java.lang.String cardCardName = null;
    pt.galp.android.zenvolio.models.Cards card = mCard;

    // Any of the three bits triggers the read. For example, after only setCard, dirtyFlags is 0x1,
    // and 0x1 & 0x7 is nonzero. A null card leaves cardCardName null, which then clears the text.
    if ((dirtyFlags & 0x7L) != 0) {



        if (card != null) {
          // read card.cardName
          cardCardName = card.getCardName();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCardName, cardCardName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): card
      flag 1 (0x2L): card.cardName
      flag 2 (0x4L): null
    flag mapping end*/
}
