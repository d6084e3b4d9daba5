/*
 * Turns Android layout resource ids and root-view tag strings into data binding objects for 38
 * layouts, and turns binding property ids into property names. A caller can pass a root tag to
 * getLayoutId to get a layout resource id, then pass that id and the inflated root view to
 * getDataBinder. getDataBinder maps the resource id to a dense local id through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the view's tag, and builds the matching binding class. The
 * tables are static, are filled in static initializers and are only read afterwards. Adding a
 * layout means keeping four places in step: a LAYOUT_ constant, its INTERNAL_LAYOUT_ID_LOOKUP
 * entry, a switch case and an InnerLayoutIdLookup entry.
 */
package pt.galp.android.zenvolio;

import android.databinding.DataBinderMapper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.galp.android.zenvolio.databinding.ActivityMainBindingImpl;
import pt.galp.android.zenvolio.databinding.ActivitySplashBindingImpl;
import pt.galp.android.zenvolio.databinding.BurnedCouponListItemNewBindingImpl;
import pt.galp.android.zenvolio.databinding.BurnedCouponsFragmentNewBindingImpl;
import pt.galp.android.zenvolio.databinding.CardsListItemAddBindingImpl;
import pt.galp.android.zenvolio.databinding.CardsListItemBindingImpl;
import pt.galp.android.zenvolio.databinding.CommonLoadingBindingImpl;
import pt.galp.android.zenvolio.databinding.CustomMenuGridViewBindingImpl;
import pt.galp.android.zenvolio.databinding.CustomViewBottomTabsBindingImpl;
import pt.galp.android.zenvolio.databinding.DashboardNearestStationBindingImpl;
import pt.galp.android.zenvolio.databinding.DashboardPromotionsBindingImpl;
import pt.galp.android.zenvolio.databinding.DashboardShareWithFriendsBindingImpl;
import pt.galp.android.zenvolio.databinding.DialogFragmentOptionCardSelectedBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentCardsMainBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentDashboardNewBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentDiscountMainBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentDiscountsBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentInboxBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentInfoBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentIntroCardsBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentInviteFriendsBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentInviteFriendsContentBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentLoginSelectionBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentMenuGridBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentNoCardsBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentNotificationsBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentPersonalDataBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentPersonalDataEditBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentPromoCodeBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentPromoCodeContentBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentPromosMainBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentTermsBindingImpl;
import pt.galp.android.zenvolio.databinding.FragmentWebviewBindingImpl;
import pt.galp.android.zenvolio.databinding.GridItemLayoutBindingImpl;
import pt.galp.android.zenvolio.databinding.InboxListItemBindingImpl;
import pt.galp.android.zenvolio.databinding.ListItemOptionCardSelectedBindingImpl;
import pt.galp.android.zenvolio.databinding.PromotionsItemBindingImpl;
import pt.galp.android.zenvolio.databinding.SettingsSwitchBindingImpl;

/**
 * Extends the library's DataBinderMapper and overrides all five of its lookups; no instance fields
 * are kept, so every call reads only the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 38 and each one names one switch case in getDataBinder.
   * Numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to stay
   * free to mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_BURNEDCOUPONLISTITEMNEW = 3;

  private static final int LAYOUT_BURNEDCOUPONSFRAGMENTNEW = 4;

  private static final int LAYOUT_CARDSLISTITEM = 5;

  private static final int LAYOUT_CARDSLISTITEMADD = 6;

  private static final int LAYOUT_COMMONLOADING = 7;

  private static final int LAYOUT_CUSTOMMENUGRIDVIEW = 8;

  private static final int LAYOUT_CUSTOMVIEWBOTTOMTABS = 9;

  private static final int LAYOUT_DASHBOARDNEARESTSTATION = 10;

  private static final int LAYOUT_DASHBOARDPROMOTIONS = 11;

  private static final int LAYOUT_DASHBOARDSHAREWITHFRIENDS = 12;

  private static final int LAYOUT_DIALOGFRAGMENTOPTIONCARDSELECTED = 13;

  private static final int LAYOUT_FRAGMENTCARDSMAIN = 14;

  private static final int LAYOUT_FRAGMENTDASHBOARDNEW = 15;

  private static final int LAYOUT_FRAGMENTDISCOUNTMAIN = 16;

  private static final int LAYOUT_FRAGMENTDISCOUNTS = 17;

  private static final int LAYOUT_FRAGMENTINBOX = 18;

  private static final int LAYOUT_FRAGMENTINFO = 19;

  private static final int LAYOUT_FRAGMENTINTROCARDS = 20;

  private static final int LAYOUT_FRAGMENTINVITEFRIENDS = 21;

  private static final int LAYOUT_FRAGMENTINVITEFRIENDSCONTENT = 22;

  private static final int LAYOUT_FRAGMENTLOGINSELECTION = 23;

  private static final int LAYOUT_FRAGMENTMENUGRID = 24;

  private static final int LAYOUT_FRAGMENTNOCARDS = 25;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 26;

  private static final int LAYOUT_FRAGMENTPERSONALDATA = 27;

  private static final int LAYOUT_FRAGMENTPERSONALDATAEDIT = 28;

  private static final int LAYOUT_FRAGMENTPROMOCODE = 29;

  private static final int LAYOUT_FRAGMENTPROMOCODECONTENT = 30;

  private static final int LAYOUT_FRAGMENTPROMOSMAIN = 31;

  private static final int LAYOUT_FRAGMENTTERMS = 32;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 33;

  private static final int LAYOUT_GRIDITEMLAYOUT = 34;

  private static final int LAYOUT_INBOXLISTITEM = 35;

  private static final int LAYOUT_LISTITEMOPTIONCARDSELECTED = 36;

  private static final int LAYOUT_PROMOTIONSITEM = 37;

  /**
   * This is the highest local id. It equals the 38 entries put into INTERNAL_LAYOUT_ID_LOOKUP and
   * the 38 keys in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_SETTINGSSWITCH = 38;

  /**
   * Maps R.layout resource ids, which are large and sparse, to the dense local ids above. The 38
   * passed to the constructor is only the initial capacity, so adding a 39th layout still works.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each R.layout value must be distinct. A duplicate key would overwrite the earlier entry, and
    // that layout would then build the wrong binding or throw. For example, R.layout.activity_main
    // maps to 1, which later selects the LAYOUT_ACTIVITYMAIN case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.burned_coupon_list_item_new, LAYOUT_BURNEDCOUPONLISTITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.burned_coupons_fragment_new, LAYOUT_BURNEDCOUPONSFRAGMENTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cards_list_item, LAYOUT_CARDSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cards_list_item_add, LAYOUT_CARDSLISTITEMADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_loading, LAYOUT_COMMONLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_menu_grid_view, LAYOUT_CUSTOMMENUGRIDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_view_bottom_tabs, LAYOUT_CUSTOMVIEWBOTTOMTABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_nearest_station, LAYOUT_DASHBOARDNEARESTSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_promotions, LAYOUT_DASHBOARDPROMOTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_share_with_friends, LAYOUT_DASHBOARDSHAREWITHFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_option_card_selected, LAYOUT_DIALOGFRAGMENTOPTIONCARDSELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cards_main, LAYOUT_FRAGMENTCARDSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_new, LAYOUT_FRAGMENTDASHBOARDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discount_main, LAYOUT_FRAGMENTDISCOUNTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discounts, LAYOUT_FRAGMENTDISCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inbox, LAYOUT_FRAGMENTINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_cards, LAYOUT_FRAGMENTINTROCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_friends, LAYOUT_FRAGMENTINVITEFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_friends_content, LAYOUT_FRAGMENTINVITEFRIENDSCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_selection, LAYOUT_FRAGMENTLOGINSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_grid, LAYOUT_FRAGMENTMENUGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_no_cards, LAYOUT_FRAGMENTNOCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal_data, LAYOUT_FRAGMENTPERSONALDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal_data_edit, LAYOUT_FRAGMENTPERSONALDATAEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promo_code, LAYOUT_FRAGMENTPROMOCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promo_code_content, LAYOUT_FRAGMENTPROMOCODECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promos_main, LAYOUT_FRAGMENTPROMOSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms, LAYOUT_FRAGMENTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_layout, LAYOUT_GRIDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inbox_list_item, LAYOUT_INBOXLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_option_card_selected, LAYOUT_LISTITEMOPTIONCARDSELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promotions_item, LAYOUT_PROMOTIONSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_switch, LAYOUT_SETTINGSSWITCH);
  }

  /**
   * Builds the binding for a layout inflated with a single root view. It returns null for layout
   * ids this mapper does not know. It throws if the view has no tag or if the tag does not match
   * the layout.
   */
  @Override
  public android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // A layout id missing from the table, such as a layout from another module, gives 0 here
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Because every local id is 1 or more, this check is the only thing that separates known
    // layouts from unknown ones. Unknown ones skip the tag check entirely and reach return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper, so a tagless view
      // of a foreign layout does not throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag gets a plain RuntimeException before the switch. That keeps it apart from
        // the IllegalArgumentException that each case throws for a tag that is present but wrong.
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every value INTERNAL_LAYOUT_ID_LOOKUP can return (1 to 38) has
      // a case below. A local id added to the table without a case would fall through to return
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The comparison is made as literal.equals(tag), so a tag that is not a String simply
          // fails the match instead of causing a cast error. Example: tag "layout/activity_main_0"
          // returns ActivityMainBindingImpl. Tag "layout/activity_splash_0" passed with
          // activity_main's id throws, and the message includes the received tag.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_BURNEDCOUPONLISTITEMNEW: {
          if ("layout/burned_coupon_list_item_new_0".equals(tag)) {
            return new BurnedCouponListItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for burned_coupon_list_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_BURNEDCOUPONSFRAGMENTNEW: {
          if ("layout/burned_coupons_fragment_new_0".equals(tag)) {
            return new BurnedCouponsFragmentNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for burned_coupons_fragment_new is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSLISTITEM: {
          if ("layout/cards_list_item_0".equals(tag)) {
            return new CardsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cards_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSLISTITEMADD: {
          if ("layout/cards_list_item_add_0".equals(tag)) {
            return new CardsListItemAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cards_list_item_add is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLOADING: {
          if ("layout/common_loading_0".equals(tag)) {
            return new CommonLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMMENUGRIDVIEW: {
          if ("layout/custom_menu_grid_view_0".equals(tag)) {
            return new CustomMenuGridViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_menu_grid_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMVIEWBOTTOMTABS: {
          if ("layout/custom_view_bottom_tabs_0".equals(tag)) {
            return new CustomViewBottomTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_view_bottom_tabs is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDNEARESTSTATION: {
          if ("layout/dashboard_nearest_station_0".equals(tag)) {
            return new DashboardNearestStationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_nearest_station is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDPROMOTIONS: {
          if ("layout/dashboard_promotions_0".equals(tag)) {
            return new DashboardPromotionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_promotions is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDSHAREWITHFRIENDS: {
          if ("layout/dashboard_share_with_friends_0".equals(tag)) {
            return new DashboardShareWithFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_share_with_friends is invalid. Received: " + tag);
        }
        // Every case follows the same pattern: an exact string match on "layout/" + layout name +
        // "_0", then the constructor of the matching binding class with the same component and
        // view arguments.
        case  LAYOUT_DIALOGFRAGMENTOPTIONCARDSELECTED: {
          if ("layout/dialog_fragment_option_card_selected_0".equals(tag)) {
            return new DialogFragmentOptionCardSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_option_card_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARDSMAIN: {
          if ("layout/fragment_cards_main_0".equals(tag)) {
            return new FragmentCardsMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cards_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDNEW: {
          if ("layout/fragment_dashboard_new_0".equals(tag)) {
            return new FragmentDashboardNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISCOUNTMAIN: {
          if ("layout/fragment_discount_main_0".equals(tag)) {
            return new FragmentDiscountMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_discount_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISCOUNTS: {
          if ("layout/fragment_discounts_0".equals(tag)) {
            return new FragmentDiscountsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_discounts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINBOX: {
          if ("layout/fragment_inbox_0".equals(tag)) {
            return new FragmentInboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROCARDS: {
          if ("layout/fragment_intro_cards_0".equals(tag)) {
            return new FragmentIntroCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITEFRIENDS: {
          if ("layout/fragment_invite_friends_0".equals(tag)) {
            return new FragmentInviteFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_friends is invalid. Received: " + tag);
        }
        // Layouts with similar names, such as fragment_invite_friends and
        // fragment_invite_friends_content, are told apart only by the exact tag string. A prefix
        // match is not enough.
        case  LAYOUT_FRAGMENTINVITEFRIENDSCONTENT: {
          if ("layout/fragment_invite_friends_content_0".equals(tag)) {
            return new FragmentInviteFriendsContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_friends_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSELECTION: {
          if ("layout/fragment_login_selection_0".equals(tag)) {
            return new FragmentLoginSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUGRID: {
          if ("layout/fragment_menu_grid_0".equals(tag)) {
            return new FragmentMenuGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOCARDS: {
          if ("layout/fragment_no_cards_0".equals(tag)) {
            return new FragmentNoCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALDATA: {
          if ("layout/fragment_personal_data_0".equals(tag)) {
            return new FragmentPersonalDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALDATAEDIT: {
          if ("layout/fragment_personal_data_edit_0".equals(tag)) {
            return new FragmentPersonalDataEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_data_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROMOCODE: {
          if ("layout/fragment_promo_code_0".equals(tag)) {
            return new FragmentPromoCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promo_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROMOCODECONTENT: {
          if ("layout/fragment_promo_code_content_0".equals(tag)) {
            return new FragmentPromoCodeContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promo_code_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROMOSMAIN: {
          if ("layout/fragment_promos_main_0".equals(tag)) {
            return new FragmentPromosMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promos_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMS: {
          if ("layout/fragment_terms_0".equals(tag)) {
            return new FragmentTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMLAYOUT: {
          if ("layout/grid_item_layout_0".equals(tag)) {
            return new GridItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INBOXLISTITEM: {
          if ("layout/inbox_list_item_0".equals(tag)) {
            return new InboxListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inbox_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOPTIONCARDSELECTED: {
          if ("layout/list_item_option_card_selected_0".equals(tag)) {
            return new ListItemOptionCardSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_option_card_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOTIONSITEM: {
          if ("layout/promotions_item_0".equals(tag)) {
            return new PromotionsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotions_item is invalid. Received: " + tag);
        }
        // Last case, for local id 38. A new layout needs its own case here with a tag literal that
        // matches its InnerLayoutIdLookup key exactly.
        case  LAYOUT_SETTINGSSWITCH: {
          if ("layout/settings_switch_0".equals(tag)) {
            return new SettingsSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_switch is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, that is, when the layout is not in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload for layouts inflated into several root views. It validates its input the same way as
   * the single-view overload but never builds a binding.
   */
  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component,
      android.view.View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the views[0] access below is always
    // in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The tags of the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known layout whose first view has no tag fails with
        // RuntimeException.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so for these 38 layouts only the single-view
    // overload produces a binding.
    return null;
  }

  /**
   * Converts a root tag string back into its R.layout resource id. It returns 0 both for a null
   * tag and for a tag it does not know.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // Because 0 also means "not found" below, a caller cannot tell a null tag from an unknown
      // one by the result.
      return 0;
    }
    // HashMap.get returns null for a missing key. For example, "layout/unknown_0" gives null here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check has to come before unboxing. Without it, returning a missing entry as int
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a binding property id into its property name through InnerBrLookup. Id 0 gives
   * "_all", id 42 gives "cardNumber", and any id outside 0 to 42 gives null, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one depends on. A new list is built on every call, so callers
   * may change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the data binding library's base adapters mapper, referenced by its
    // fully qualified name because it shares the simple name DataBinderMapperImpl with this class.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the property-id table in a nested class. Java initializes a nested class only on its
   * first use, so the table is built the first time convertBrIdToString runs and not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The ids are dense from 0 to 42, which is 43 entries, so the initial capacity of 44 is enough
     * without growing the array. SparseArray looks keys up by binary search.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(44);

    static {
      // Id 0 is reserved for "_all", so real property names start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "date");
      sKeys.put(2, "totalTransactions");
      sKeys.put(3, "cardName");
      sKeys.put(4, "errorType");
      sKeys.put(5, "listener");
      sKeys.put(6, "burnedCouponListItem");
      sKeys.put(7, "discount");
      sKeys.put(8, "transactionItem");
      sKeys.put(9, "transactionsTotalValue");
      sKeys.put(10, "loginListener");
      sKeys.put(11, "dashboardData");
      sKeys.put(12, "emailSupport");
      sKeys.put(13, "userLoggedIn");
      sKeys.put(14, "nearestStationName");
      // Property names are stored exactly as written, in both snake_case and camelCase, and
      // convertBrIdToString returns them unchanged.
      sKeys.put(15, "fuel_amount");
      sKeys.put(16, "logo");
      sKeys.put(17, "model");
      sKeys.put(18, "id");
      sKeys.put(19, "fuel_type");
      sKeys.put(20, "nearestStationDistance");
      sKeys.put(21, "barcode");
      sKeys.put(22, "discountCardId");
      sKeys.put(23, "expirationDate");
      sKeys.put(24, "total_spent");
      sKeys.put(25, "totalValue");
      sKeys.put(26, "inboxItem");
      sKeys.put(27, "transactionData");
      sKeys.put(28, "errorMessage");
      sKeys.put(29, "cardType");
      sKeys.put(30, "active");
      sKeys.put(31, "card_type");
      sKeys.put(32, "userName");
      sKeys.put(33, "stationAddress");
      sKeys.put(34, "url");
      sKeys.put(35, "burntCoupons");
      sKeys.put(36, "discountTypeBackgroundColor");
      sKeys.put(37, "savedTotal");
      sKeys.put(38, "viewModel");
      sKeys.put(39, "itemList");
      sKeys.put(40, "favorite");
      sKeys.put(41, "card");
      sKeys.put(42, "cardNumber");
    }
  }

  /**
   * The inverse of the tag literals in getDataBinder's switch: each key is a root tag and each
   * value is the R.layout id whose case accepts that tag. A key that does not match its case
   * literal would make getLayoutId return 0 for the real tag. A key mapped to the wrong layout
   * would make getDataBinder throw IllegalArgumentException.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 38 rounds up to a table of 64 buckets, with a resize threshold of 48
     * at the default 0.75 load factor, so the 38 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // The fully qualified pt.galp.android.zenvolio.R is the same R class used unqualified in
      // INTERNAL_LAYOUT_ID_LOOKUP. An id stored here therefore always finds its local id there,
      // for example "layout/activity_main_0" leads to R.layout.activity_main and then to local id
      // 1.
      sKeys.put("layout/activity_main_0", pt.galp.android.zenvolio.R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", pt.galp.android.zenvolio.R.layout.activity_splash);
      sKeys.put("layout/burned_coupon_list_item_new_0", pt.galp.android.zenvolio.R.layout.burned_coupon_list_item_new);
      sKeys.put("layout/burned_coupons_fragment_new_0", pt.galp.android.zenvolio.R.layout.burned_coupons_fragment_new);
      sKeys.put("layout/cards_list_item_0", pt.galp.android.zenvolio.R.layout.cards_list_item);
      sKeys.put("layout/cards_list_item_add_0", pt.galp.android.zenvolio.R.layout.cards_list_item_add);
      sKeys.put("layout/common_loading_0", pt.galp.android.zenvolio.R.layout.common_loading);
      sKeys.put("layout/custom_menu_grid_view_0", pt.galp.android.zenvolio.R.layout.custom_menu_grid_view);
      sKeys.put("layout/custom_view_bottom_tabs_0", pt.galp.android.zenvolio.R.layout.custom_view_bottom_tabs);
      sKeys.put("layout/dashboard_nearest_station_0", pt.galp.android.zenvolio.R.layout.dashboard_nearest_station);
      sKeys.put("layout/dashboard_promotions_0", pt.galp.android.zenvolio.R.layout.dashboard_promotions);
      sKeys.put("layout/dashboard_share_with_friends_0", pt.galp.android.zenvolio.R.layout.dashboard_share_with_friends);
      sKeys.put("layout/dialog_fragment_option_card_selected_0", pt.galp.android.zenvolio.R.layout.dialog_fragment_option_card_selected);
      sKeys.put("layout/fragment_cards_main_0", pt.galp.android.zenvolio.R.layout.fragment_cards_main);
      sKeys.put("layout/fragment_dashboard_new_0", pt.galp.android.zenvolio.R.layout.fragment_dashboard_new);
      sKeys.put("layout/fragment_discount_main_0", pt.galp.android.zenvolio.R.layout.fragment_discount_main);
      sKeys.put("layout/fragment_discounts_0", pt.galp.android.zenvolio.R.layout.fragment_discounts);
      sKeys.put("layout/fragment_inbox_0", pt.galp.android.zenvolio.R.layout.fragment_inbox);
      sKeys.put("layout/fragment_info_0", pt.galp.android.zenvolio.R.layout.fragment_info);
      sKeys.put("layout/fragment_intro_cards_0", pt.galp.android.zenvolio.R.layout.fragment_intro_cards);
      sKeys.put("layout/fragment_invite_friends_0", pt.galp.android.zenvolio.R.layout.fragment_invite_friends);
      sKeys.put("layout/fragment_invite_friends_content_0", pt.galp.android.zenvolio.R.layout.fragment_invite_friends_content);
      sKeys.put("layout/fragment_login_selection_0", pt.galp.android.zenvolio.R.layout.fragment_login_selection);
      sKeys.put("layout/fragment_menu_grid_0", pt.galp.android.zenvolio.R.layout.fragment_menu_grid);
      sKeys.put("layout/fragment_no_cards_0", pt.galp.android.zenvolio.R.layout.fragment_no_cards);
      sKeys.put("layout/fragment_notifications_0", pt.galp.android.zenvolio.R.layout.fragment_notifications);
      sKeys.put("layout/fragment_personal_data_0", pt.galp.android.zenvolio.R.layout.fragment_personal_data);
      sKeys.put("layout/fragment_personal_data_edit_0", pt.galp.android.zenvolio.R.layout.fragment_personal_data_edit);
      sKeys.put("layout/fragment_promo_code_0", pt.galp.android.zenvolio.R.layout.fragment_promo_code);
      sKeys.put("layout/fragment_promo_code_content_0", pt.galp.android.zenvolio.R.layout.fragment_promo_code_content);
      sKeys.put("layout/fragment_promos_main_0", pt.galp.android.zenvolio.R.layout.fragment_promos_main);
      sKeys.put("layout/fragment_terms_0", pt.galp.android.zenvolio.R.layout.fragment_terms);
      sKeys.put("layout/fragment_webview_0", pt.galp.android.zenvolio.R.layout.fragment_webview);
      sKeys.put("layout/grid_item_layout_0", pt.galp.android.zenvolio.R.layout.grid_item_layout);
      sKeys.put("layout/inbox_list_item_0", pt.galp.android.zenvolio.R.layout.inbox_list_item);
      sKeys.put("layout/list_item_option_card_selected_0", pt.galp.android.zenvolio.R.layout.list_item_option_card_selected);
      sKeys.put("layout/promotions_item_0", pt.galp.android.zenvolio.R.layout.promotions_item);
      // Last of the 38 keys, one for each switch case in getDataBinder.
      sKeys.put("layout/settings_switch_0", pt.galp.android.zenvolio.R.layout.settings_switch);
    }
  }
}
