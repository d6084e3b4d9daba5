/*
 * Binds the dashboard fragment's layout to five settable variables (user name, saved total,
 * dashboard data, login flag and view model) and to two observables read from the view model. Each
 * setter or observable change sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes a copy of the bits, clears them, computes only the values whose inputs changed and
 * writes them to the affected views. The two included layouts, nearest station and share with
 * friends, are invalidated, given the lifecycle owner and executed together with this binding, so
 * the whole screen rebinds as one unit.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.Utils;

public class FragmentDashboardNewBindingImpl extends FragmentDashboardNewBinding  {

    /**
     * Describes which included layouts sit inside which parent view. The table covers 35 binding
     * slots, and the two layouts included under the view in slot 1 land in slots 10 and 11, the
     * same slots the constructor casts to the nearest-station and share-with-friends bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 12 to 34 for views that carry an id but no binding expression, so
     * mapBindings can place them in the array that the superclass fields are filled from.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(1, 
            new String[] {"dashboard_nearest_station", "dashboard_share_with_friends"},
            new int[] {10, 11},
            new int[] { R.layout.dashboard_nearest_station,
                R.layout.dashboard_share_with_friends});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBackgroundDashboardHeader, 12);
        sViewsWithIds.put(R.id.lay_welcome, 13);
        sViewsWithIds.put(R.id.tv_welcome, 14);
        sViewsWithIds.put(R.id.iv_dashboard_notifications, 15);
        sViewsWithIds.put(R.id.login_container, 16);
        sViewsWithIds.put(R.id.tv_logged_out_fuel_up, 17);
        sViewsWithIds.put(R.id.label_login_txt, 18);
        sViewsWithIds.put(R.id.btnLogin, 19);
        sViewsWithIds.put(R.id.lay_dashboard_discount, 20);
        sViewsWithIds.put(R.id.tv_logged_in_fuel_up, 21);
        sViewsWithIds.put(R.id.iv_fuel_up_go, 22);
        sViewsWithIds.put(R.id.tv_total_saved, 23);
        sViewsWithIds.put(R.id.iv_total_saved_go, 24);
        sViewsWithIds.put(R.id.label_nearest_station, 25);
        sViewsWithIds.put(R.id.label_share_with_friends, 26);
        sViewsWithIds.put(R.id.lay_dashboard_insert_promo_code, 27);
        sViewsWithIds.put(R.id.tv_dashboard_insert_promo_code, 28);
        sViewsWithIds.put(R.id.iv_dashboard_insert_promo_code, 29);
        sViewsWithIds.put(R.id.tv_whats_new, 30);
        sViewsWithIds.put(R.id.promotions_view_pager, 31);
        sViewsWithIds.put(R.id.page_indicator_view, 32);
        sViewsWithIds.put(R.id.frame_loading, 33);
        sViewsWithIds.put(R.id.loadingImageView, 34);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView1;

    /**
     * mapBindings walks the inflated tree once and returns a 35-element array indexed by the slot
     * numbers used in sIncludes, sViewsWithIds and the private constructor below.
     */
    public FragmentDashboardNewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed to super is the number of observable slots, matching the four cases in
     * onFieldChange: two view-model observables and the two included bindings. Each cast picks the
     * slot for the view in that argument position, so the order must match the superclass
     * constructor's parameters; a wrong slot gives a ClassCastException or the wrong view.
     */
    private FragmentDashboardNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[19]
            , (pt.galp.android.zenvolio.databinding.DashboardNearestStationBinding) bindings[10]
            , (pt.galp.android.zenvolio.databinding.DashboardShareWithFriendsBinding) bindings[11]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.support.constraint.ConstraintLayout) bindings[20]
            , (android.support.constraint.ConstraintLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            , (android.support.constraint.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.rd.PageIndicatorView) bindings[32]
            , (android.support.v4.view.ViewPager) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[30]
            );
        // These are the views written by executeBindings; their tags are reset to null once they
        // have been collected into the array.
        this.btnDashboardNotifications.setTag(null);
        this.layLoggedIn.setTag(null);
        this.layLoggedOut.setTag(null);
        this.layTotalSaved.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvDashboardNotificationsUnreadCount.setTag(null);
        this.tvSaveDiscount.setTag(null);
        this.tvTotalAmountSaved.setTag(null);
        this.tvWelcomeFirstName.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll must come last so the
        // first pass sees every field already assigned; it also replaces the all-ones start value
        // of mDirtyFlags with the single invalidate bit.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 9 (0x200) and drops any other pending bits. Every guard in executeBindings
     * includes 0x200 in its mask (0x220, 0x240, 0x280, 0x301, 0x302, 0x210), so this one bit
     * forces every value to be recomputed and every view to be written. The included bindings are
     * invalidated too, so the executeBindingsOn calls at the end of the next pass refresh them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        cvDashboardNearestStation.invalidateAll();
        cvDashboardShareWithFriends.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or either included binding still has
     * work. Only the read of mDirtyFlags is locked, since setters and change callbacks update it
     * under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cvDashboardNearestStation.hasPendingBindings()) {
            return true;
        }
        if (cvDashboardShareWithFriends.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by its numeric id to the matching setter: 32 user name, 37 saved total, 11
     * dashboard data, 13 login flag, 38 view model. Any other id returns false, telling the caller
     * this layout has no such variable. A value of the wrong type for a known id fails its cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (32 == variableId) {
            setUserName((String) variable);
        }
        else if (37 == variableId) {
            setSavedTotal((Float) variable);
        }
        else if (11 == variableId) {
            setDashboardData((pt.galp.android.zenvolio.models.DashboardData) variable);
        }
        else if (13 == variableId) {
            setUserLoggedIn((Boolean) variable);
        }
        else if (38 == variableId) {
            setViewModel((zenvolio.dashboard.viewmodel.DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store the value, set its own dirty bit under the lock,
     * notify observers with the same id used in setVariable, then schedule a rebind. Here the bit
     * is 0x10, tested only by the 0x210 guard that writes tvWelcomeFirstName. The bit must be set
     * before requestRebind so the scheduled pass sees it.
     */
    @Override
    public void setUserName(@Nullable String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    /**
     * Bit 0x20 feeds only the 0x220 guard, which drives the visibility of layTotalSaved; the
     * amount text shown is built from dashboardData instead.
     */
    @Override
    public void setSavedTotal(@Nullable Float SavedTotal) {
        this.mSavedTotal = SavedTotal;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * Bit 0x40 drives the 0x240 block that builds both the discount text and the total-saved text.
     */
    @Override
    public void setDashboardData(@Nullable pt.galp.android.zenvolio.models.DashboardData DashboardData) {
        this.mDashboardData = DashboardData;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x80 drives the 0x280 block that switches between the logged-in and logged-out views.
     */
    @Override
    public void setUserLoggedIn(@Nullable Boolean UserLoggedIn) {
        this.mUserLoggedIn = UserLoggedIn;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is in both the 0x301 and 0x302 masks, so a new view model makes the next pass
     * re-read and re-register both of its observables.
     */
    @Override
    public void setViewModel(@Nullable zenvolio.dashboard.viewmodel.DashboardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    /**
     * Passes the same lifecycle owner on to both included bindings, so all three observe with one
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        cvDashboardNearestStation.setLifecycleOwner(lifecycleOwner);
        cvDashboardShareWithFriends.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change callback by observable slot: slots 0 and 1 are registered in
     * executeBindings through updateRegistration, and slots 2 and 3 belong to the two included
     * bindings. True means a dirty bit was set and a rebind is wanted; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowNotifications((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTotalNotifications((android.databinding.ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeCvDashboardShareWithFriends((pt.galp.android.zenvolio.databinding.DashboardShareWithFriendsBinding) object, fieldId);
            case 3 :
                return onChangeCvDashboardNearestStation((pt.galp.android.zenvolio.databinding.DashboardNearestStationBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all), which is what ObservableBoolean reports when set,
     * marks bit 0x1 for the 0x301 guard. Any other field id is ignored and returns false.
     */
    private boolean onChangeViewModelShowNotifications(android.databinding.ObservableBoolean ViewModelShowNotifications, int fieldId) {
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same rule for the unread count: a whole-object change sets bit 0x2, which the 0x302
     * guard uses to rewrite the count text.
     */
    private boolean onChangeViewModelTotalNotifications(android.databinding.ObservableField<Integer> ViewModelTotalNotifications, int fieldId) {
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the included share-with-friends binding sets bit 0x4 and returns
     * true; that binding's own views are refreshed by executeBindingsOn at the end of
     * executeBindings.
     */
    private boolean onChangeCvDashboardShareWithFriends(pt.galp.android.zenvolio.databinding.DashboardShareWithFriendsBinding CvDashboardShareWithFriends, int fieldId) {
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same rule for the included nearest-station binding, using bit 0x8.
     */
    private boolean onChangeCvDashboardNearestStation(pt.galp.android.zenvolio.databinding.DashboardNearestStationBinding CvDashboardNearestStation, int fieldId) {
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: guarded blocks first compute values into locals, then a second set of
     * guards writes only the views whose inputs changed. The fields are read into locals once, so
     * the whole pass uses one set of inputs even if a setter runs meanwhile.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets a
        // fresh bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = mUserName;
        java.lang.Float savedTotal = mSavedTotal;
        pt.galp.android.zenvolio.models.DashboardData dashboardData = mDashboardData;
        java.lang.Boolean userLoggedIn = mUserLoggedIn;
        zenvolio.dashboard.viewmodel.DashboardViewModel viewModel = mViewModel;
        int viewModelShowNotificationsViewVISIBLEViewGONE = 0;
        int savedTotalViewVISIBLEViewGONE = 0;
        java.lang.Integer viewModelTotalNotificationsGet = null;
        java.lang.String saveDiscountText = null;
        java.lang.String totalAmountSavedText = null;
        int userLoggedInViewVISIBLEViewGONE = 0;
        int userLoggedInViewGONEViewVISIBLE = 0;
        java.lang.String viewModelTotalNotificationsGetString = null;

        // Runs when savedTotal changed or on a full invalidate. safeUnbox turns null into 0.0f, so
        // a missing total hides the layout: 3.5f gives VISIBLE, while null, 0.0f or any negative
        // total gives GONE.
        if ((dirtyFlags & 0x220L) != 0) {

                // read safeUnbox(savedTotal) > 0.0f
                boolean savedTotalGreater00F = ViewDataBinding.safeUnbox(savedTotal) > 0.0f;
            // Bits 0x800 and 0x400 are set only on the local copy to record which branch was
            // taken; they never reach mDirtyFlags.
            if((dirtyFlags & 0x220L) != 0) {
                if(savedTotalGreater00F) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read safeUnbox(savedTotal) > 0.0f ? View.VISIBLE : View.GONE
                savedTotalViewVISIBLEViewGONE = ((savedTotalGreater00F) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when dashboardData changed or on a full invalidate. A null dashboardData or a null
        // topDiscount leaves the defaults 0.0f and 0.0, so both texts are still built from zero
        // values rather than left unchanged.
        if ((dirtyFlags & 0x240L) != 0) {
                pt.galp.android.zenvolio.models.TopDiscount dashboardDataTopDiscount = null;
                float dashboardDataSavedTotal = 0.0f;
                double dashboardDataTopDiscountDiscountValue = 0.0;

                if (dashboardData != null) {
                    // read dashboardData.topDiscount
                    dashboardDataTopDiscount = dashboardData.getTopDiscount();
                    // read dashboardData.savedTotal
                    dashboardDataSavedTotal = dashboardData.getSavedTotal();
                }

                if (dashboardDataTopDiscount != null) {
                    // read dashboardData.topDiscount.getDiscountValue()
                    dashboardDataTopDiscountDiscountValue = dashboardDataTopDiscount.getDiscountValue();
                }

                // The saved total goes through Utils.getFormattedFloat and then
                // Utils.replaceDotWithComma, while the discount value goes straight through
                // Utils.replaceDotWithComma_.
                java.lang.String utilsGetFormattedFloatSavedTotal = Utils.getFormattedFloat(dashboardDataSavedTotal);
                java.lang.String utilsReplaceDotWithCommaDiscountValue = Utils.replaceDotWithComma_(dashboardDataTopDiscountDiscountValue);
                // The formatted total then gets the euro sign appended, and the discount string
                // fills the placeholder of the dashboard_save_discount_text resource through
                // String.format, using the resources of tvSaveDiscount.
                java.lang.String utilsReplaceDotWithCommaSavedTotal = Utils.replaceDotWithComma(utilsGetFormattedFloatSavedTotal);

                // read String.format(tvSaveDiscount.getResources().getString(R.string.dashboard_save_discount_text), Utils.replaceDotWithComma_(dashboardData.topDiscount.getDiscountValue()))
                saveDiscountText = java.lang.String.format(tvSaveDiscount.getResources().getString(R.string.dashboard_save_discount_text), utilsReplaceDotWithCommaDiscountValue);

                // read Utils.replaceDotWithComma(Utils.getFormattedFloat(dashboardData.savedTotal)) + "\u20ac"
                totalAmountSavedText = utilsReplaceDotWithCommaSavedTotal + "\u20ac";
        }
        // Runs when userLoggedIn changed or on a full invalidate. Null unboxes to false, which
        // shows the logged-out layout and hides the logged-in views. The two visibility ints are
        // always opposite, so this pass makes exactly one of layLoggedIn and layLoggedOut visible.
        if ((dirtyFlags & 0x280L) != 0) {

                // read safeUnbox(userLoggedIn)
                boolean userLoggedInUnbox = ViewDataBinding.safeUnbox(userLoggedIn);
            if((dirtyFlags & 0x280L) != 0) {
                if(userLoggedInUnbox) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }

                // read userLoggedIn ? View.GONE : View.VISIBLE
                userLoggedInViewGONEViewVISIBLE = ((userLoggedInUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read userLoggedIn ? View.VISIBLE : View.GONE
                userLoggedInViewVISIBLEViewGONE = ((userLoggedInUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when either view-model observable reported a change, the view model was replaced,
        // or on a full invalidate. The inner guards split the work, so a count change leaves the
        // visibility alone and the other way round.
        if ((dirtyFlags & 0x303L) != 0) {

            if ((dirtyFlags & 0x301L) != 0) {
                    android.databinding.ObservableBoolean viewModelShowNotifications = null;
                    boolean viewModelShowNotificationsGet = false;

                    if (viewModel != null) {
                        // read viewModel.showNotifications
                        viewModelShowNotifications = viewModel.showNotifications;
                    }
                    // Puts a listener on the current showNotifications in slot 0, so later set
                    // calls arrive in onFieldChange case 0. It runs even when the view model is
                    // null, passing null.
                    updateRegistration(0, viewModelShowNotifications);

                    // A null view model or a null observable leaves the value false, which hides
                    // the unread count.
                    if (viewModelShowNotifications != null) {
                        // read viewModel.showNotifications.get()
                        viewModelShowNotificationsGet = viewModelShowNotifications.get();
                    }
                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelShowNotificationsGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // read viewModel.showNotifications.get() ? View.VISIBLE : View.GONE
                    viewModelShowNotificationsViewVISIBLEViewGONE = ((viewModelShowNotificationsGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    android.databinding.ObservableField<java.lang.Integer> viewModelTotalNotifications = null;

                    if (viewModel != null) {
                        // read viewModel.totalNotifications
                        viewModelTotalNotifications = viewModel.totalNotifications;
                    }
                    // Slot 1 observes totalNotifications the same way, so each new value reaches
                    // onFieldChange case 1 and sets bit 0x2.
                    updateRegistration(1, viewModelTotalNotifications);

                    // safeUnbox later maps a null Integer, or a missing view model, to 0, so the
                    // count reads "0" rather than "null"; a value of 5 reads "5".
                    if (viewModelTotalNotifications != null) {
                        // read viewModel.totalNotifications.get()
                        viewModelTotalNotificationsGet = viewModelTotalNotifications.get();
                    }

                    // read String.valueOf(ViewDataBinding.safeUnbox(viewModel.totalNotifications.get()))
                    viewModelTotalNotificationsGetString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(viewModelTotalNotificationsGet));
            }
        }
        // Each apply guard reuses the mask of the block that computed its value, so a view is
        // written only when one of its inputs changed, and locals left at their defaults in this
        // pass are never written out.
        if ((dirtyFlags & 0x280L) != 0) {
            this.btnDashboardNotifications.setVisibility(userLoggedInViewVISIBLEViewGONE);
            this.layLoggedIn.setVisibility(userLoggedInViewVISIBLEViewGONE);
            this.layLoggedOut.setVisibility(userLoggedInViewGONEViewVISIBLE);
            this.tvWelcomeFirstName.setVisibility(userLoggedInViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            this.layTotalSaved.setVisibility(savedTotalViewVISIBLEViewGONE);
        }
        // The count text and its visibility are written under separate masks, so a change to
        // showNotifications alone leaves the text as it is.
        if ((dirtyFlags & 0x302L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDashboardNotificationsUnreadCount, viewModelTotalNotificationsGetString);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.tvDashboardNotificationsUnreadCount.setVisibility(viewModelShowNotificationsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSaveDiscount, saveDiscountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAmountSaved, totalAmountSavedText);
        }
        // userName needs no computed step and is written as given, only when bit 0x10 or the
        // invalidate bit is set.
        if ((dirtyFlags & 0x210L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWelcomeFirstName, userName);
        }
        // The included bindings run their own pending work after this binding's views are updated,
        // within the same pass.
        executeBindingsOn(cvDashboardNearestStation);
        executeBindingsOn(cvDashboardShareWithFriends);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showNotifications
        flag 1 (0x2L): viewModel.totalNotifications
        flag 2 (0x4L): cvDashboardShareWithFriends
        flag 3 (0x8L): cvDashboardNearestStation
        flag 4 (0x10L): userName
        flag 5 (0x20L): savedTotal
        flag 6 (0x40L): dashboardData
        flag 7 (0x80L): userLoggedIn
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): safeUnbox(savedTotal) > 0.0f ? View.VISIBLE : View.GONE
        flag 11 (0x800L): safeUnbox(savedTotal) > 0.0f ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): userLoggedIn ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): userLoggedIn ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): userLoggedIn ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): userLoggedIn ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): viewModel.showNotifications.get() ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): viewModel.showNotifications.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
