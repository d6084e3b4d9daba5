/*
 * Builds the fragment_cards_main binding by finding its fourteen views once and passing them to
 * the parent constructor. There are no variables or observed fields, so the dirty-flag cycle runs
 * but writes nothing: invalidateAll sets a single bit, executeBindings clears it, and
 * hasPendingBindings reports true only between those two calls.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FragmentCardsMainBindingImpl extends FragmentCardsMainBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each value is the index that the view gets in the array mapBindings returns; index 0 is left
    // for the root, which is found by its tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.list_of_cards, 1);
    sViewsWithIds.put(R.id.cards_list_view_pager, 2);
    sViewsWithIds.put(R.id.card_size, 3);
    sViewsWithIds.put(R.id.card_title, 4);
    sViewsWithIds.put(R.id.card_number, 5);
    sViewsWithIds.put(R.id.card_info, 6);
    sViewsWithIds.put(R.id.card_valid_at, 7);
    sViewsWithIds.put(R.id.iv_delete_card, 8);
    sViewsWithIds.put(R.id.lay_add_card, 9);
    sViewsWithIds.put(R.id.card_title_add, 10);
    sViewsWithIds.put(R.id.add_card, 11);
    sViewsWithIds.put(R.id.card_subtitle, 12);
    sViewsWithIds.put(R.id.add_card_button, 13);
  }

  public FragmentCardsMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 covers slot 0 plus the thirteen id-mapped slots, 1 through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentCardsMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no object is registered for change callbacks.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[11]
        , (android.support.v7.widget.AppCompatButton) bindings[13]
        , (android.support.v7.widget.AppCompatImageView) bindings[6]
        , (android.support.v7.widget.AppCompatTextView) bindings[5]
        , (android.support.v7.widget.AppCompatTextView) bindings[3]
        , (android.support.v7.widget.AppCompatTextView) bindings[12]
        , (android.support.v7.widget.AppCompatTextView) bindings[4]
        , (android.support.v7.widget.AppCompatTextView) bindings[10]
        , (android.support.v7.widget.AppCompatTextView) bindings[7]
        , (android.support.v4.view.ViewPager) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.support.v7.widget.AppCompatImageView) bindings[8]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[1]
        );
    // Only the root carried a binding tag, and it is cleared once the view is held.
    this.fragmentShell.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this binding sets, so it alone marks work as pending.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch has no cases, so every change report returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the flags is the whole bind step, since no view here takes a value from data.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
