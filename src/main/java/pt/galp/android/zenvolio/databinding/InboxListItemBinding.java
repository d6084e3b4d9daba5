/*
 * Typed access to one inbox row of the inbox_list_item layout, plus the InboxCampaign it shows.
 * The row's views, including a swipe layout and its front and delete layouts, are set once in the
 * constructor and exposed as final fields. The campaign is set through setInboxItem, whose body
 * lives in a concrete subclass, and read back with getInboxItem. Instances come from the static
 * inflate overloads or from bind on a view already inflated from the layout. Each overload without
 * a DataBindingComponent forwards the default component.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.localytics.android.InboxCampaign;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.views.CustomButton;

/**
 * Holds the views of one inbox row and the bound campaign. The concrete subclass supplies
 * setInboxItem and binds the campaign title and summary.
 */
public abstract class InboxListItemBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnCupon;

  @NonNull
  public final FrameLayout deleteLayout;

  @NonNull
  public final LinearLayout frontLayout;

  @NonNull
  public final ImageView ivInboxThumbnail;

  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView tvInboxSummary;

  @NonNull
  public final TextView tvInboxTimestamp;

  @NonNull
  public final TextView tvInboxTitle;

  /**
   * Last campaign passed to setInboxItem. With null the title and summary texts are cleared.
   */
  @Bindable
  protected InboxCampaign mInboxItem;

  protected InboxListItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomButton btnCupon, FrameLayout deleteLayout,
      LinearLayout frontLayout, ImageView ivInboxThumbnail, SwipeRevealLayout swipeLayout,
      TextView tvInboxSummary, TextView tvInboxTimestamp, TextView tvInboxTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCupon = btnCupon;
    this.deleteLayout = deleteLayout;
    this.frontLayout = frontLayout;
    this.ivInboxThumbnail = ivInboxThumbnail;
    this.swipeLayout = swipeLayout;
    this.tvInboxSummary = tvInboxSummary;
    this.tvInboxTimestamp = tvInboxTimestamp;
    this.tvInboxTitle = tvInboxTitle;
  }

  /**
   * Abstract here because the concrete subclass stores the campaign and refreshes the bound views,
   * so callers holding this type set the item only through this method.
   */
  public abstract void setInboxItem(@Nullable InboxCampaign inboxItem);

  @Nullable
  public InboxCampaign getInboxItem() {
    // Returns whatever setInboxItem last stored, or null before the first call or after
    // setInboxItem(null).
    return mInboxItem;
  }

  @NonNull
  public static InboxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InboxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<InboxListItemBinding>inflate(inflater, R.layout.inbox_list_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static InboxListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InboxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent the row is inflated detached, and the caller attaches binding.getRoot()
    // itself.
    return DataBindingUtil.<InboxListItemBinding>inflate(inflater, R.layout.inbox_list_item, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a inbox_list_item layout.
   */
  public static InboxListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static InboxListItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses the layout id to build the matching binding for an already inflated row view, then
    // casts it to this type.
    return (InboxListItemBinding)bind(bindingComponent, view, R.layout.inbox_list_item);
  }
}
