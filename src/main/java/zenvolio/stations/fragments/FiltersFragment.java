/*
 * Presents station filter options as toggle buttons grouped by category, lets the user edit a
 * working selection, save it as a persisted default or restore that default, and hands the result
 * back through SelectedFiltersInterface. After the view is built, onActivityCreated loads the
 * selection maps in setContent and asks FiltersController for the filter list. The controller
 * reports back through setFiltersData or onError. Three maps, keyed by the hash code of each
 * option key, are shared across the methods: the callback's applied selection, the working copy
 * the buttons edit, and the saved default. Applying passes the working and default maps to the
 * callback, posts RefreshMapAndList and pops the back stack.
 */
package zenvolio.stations.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.wefika.flowlayout.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.RefreshMapAndList;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.models.ButtonOption;
import pt.galp.android.zenvolio.models.Filter;
import pt.galp.android.zenvolio.models.FilterOption;
import pt.galp.android.zenvolio.models.Option;
import pt.galp.android.zenvolio.stations.filters.controller.FiltersController;
import pt.galp.android.zenvolio.stations.filters.controller.FiltersControllerInterface;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.DrawableUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class FiltersFragment extends Fragment implements FiltersControllerInterface {

    /**
     * Child index of the ViewFlipper that holds the filter list; showListContent switches to it
     * once data arrives.
     */
    private static final int FLIPPER_LIST = 2;
    /**
     * Inflater kept from onCreateView so setFiltersData and setFilterButton can build rows and
     * buttons later.
     */
    private LayoutInflater mInflater;
    /**
     * Holds the clear row and one container per category; refreshFiltersList searches it by tag to
     * find each button.
     */
    private LinearLayout mStationFiltersLayout;
    private ViewFlipper mViewFlipper;
    private View mLoadingView;
    private View errorView;

    private Context mContext;
    private String mScreenName;
    private EventBus mEventBus = EventBus.getDefault();

    /**
     * Categories last delivered by the controller; null until setFiltersData runs, which makes
     * refreshFiltersList a no-op.
     */
    private List<Filter> mFiltersCategory;
    private Location mLocation = null;

    /**
     * Copy of the callback's current selection, or null when the callback had none; it is only
     * used to seed the working selection.
     */
    private HashMap<Integer, FilterOption> mSelectedFiltersApplied;
    /**
     * Working selection the buttons edit, keyed by the hash code of each option key; the presence
     * of a key marks that option as selected. setContent may replace it with null, so code
     * reaching it before setFiltersData must check.
     */
    private HashMap<Integer, FilterOption> mSelectedFiltersTemp = new HashMap<>();
    /**
     * Selection saved under the cached_filters_key_default setting; null means no default was
     * loaded, which refreshControls reads to show only the save button.
     */
    private HashMap<Integer, FilterOption> mSelectedFiltersDefault = new HashMap<>();

    /**
     * Receives the result on apply and supplies the starting selection; setContent dereferences
     * it, so it must be set before onActivityCreated runs.
     */
    SelectedFiltersInterface mFiltersInterface;

    /**
     * The callback is kept on the instance rather than in the arguments Bundle; only fromActivity
     * goes into the Bundle.
     */
    public static FiltersFragment newInstance(boolean fromActivity, SelectedFiltersInterface mFiltersInterface) {
        FiltersFragment filtersFragment = new FiltersFragment();
        Bundle args = new Bundle();
        args.putBoolean(FROM_ACTIVITY, fromActivity);
        filtersFragment.setArguments(args);
        filtersFragment.setInterfaceCallBack(mFiltersInterface);
        return filtersFragment;
    }

    private static final String FROM_ACTIVITY = "fromActivity";

    private boolean fromActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to true when the argument is missing.
            fromActivity = getArguments().getBoolean(FROM_ACTIVITY, true);
        }
        // A recreated screen gets its callback back from the fragment that opened it.
        if (mFiltersInterface == null) {
            // getTargetFragment returns null when no target was set, and the cast fails if the
            // target does not implement the interface.
            mFiltersInterface = (SelectedFiltersInterface) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is the ViewFlipper itself, and all later view lookups go through it.
        mViewFlipper = (ViewFlipper) inflater.inflate(R.layout.filters_fragment, container, false);
        mLoadingView = mViewFlipper.findViewById(R.id.loadingImageView);
        errorView = mViewFlipper.findViewById(R.id.error_view);
        mInflater = inflater;

        mStationFiltersLayout = (LinearLayout) mViewFlipper.findViewById(R.id.station_filters);

        return mViewFlipper;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before setListeners and setContent, since setListeners loads a font
        // with it and the filter callbacks that setContent triggers use it too.
        mContext = getActivity();

        setListeners();
        // setContent seeds the selection maps before starting the fetch, so they are ready when
        // setFiltersData renders the buttons.
        setContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setFiltersData(List<Filter> filters) {
        // Stored so refreshFiltersList can walk every option again later.
        this.mFiltersCategory = filters;

        // With an empty list nothing is built, but the flipper still switches to the list child
        // below.
        if (!filters.isEmpty()) {
            View filtersClearView = mInflater.inflate(R.layout.filters_clear_layout, mStationFiltersLayout, false);

            mStationFiltersLayout.addView(filtersClearView);

            AppCompatButton clearFilters = (AppCompatButton) filtersClearView.findViewById(R.id.btn_station_clear_filters);

            clearFilters.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
            // Lower-cases and trims the label, then upper-cases its first letter, so a label such
            // as " CLEAR ALL " becomes "Clear all".
            clearFilters.setText(StringUtils.capitalize(clearFilters.getText().toString().toLowerCase().trim()));
            clearFilters.setOnClickListener(clearFiltersClickListener);

            for (Filter filter : filters) {
                // Categories with null or no options get no container at all.
                if (filter.getOptions() != null && !filter.getOptions().isEmpty()) {

                    View view = mInflater.inflate(R.layout.filter_stations_container, mStationFiltersLayout, false);

                    AppCompatTextView category = (AppCompatTextView) view.findViewById(R.id.filter_category_title);

                    category.setText(filter.getTitle().trim());
                    category.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));

                    LinearLayout filterOptionsContainer = (LinearLayout) view.findViewById(R.id.filter_options_container);

                    for (Option option : filter.getOptions()) {

                        FlowLayout optionsLayout = (FlowLayout) view.findViewById(R.id.filter_buttons_options_container);

                        // Option buttons go into the FlowLayout, and the linear options container
                        // is hidden whenever a category has an option. Each option is cast to
                        // ButtonOption, so any other Option subtype here throws
                        // ClassCastException.
                        filterOptionsContainer.setVisibility(View.GONE);
                        optionsLayout.setVisibility(View.VISIBLE);
                        setFilterButton(optionsLayout, (ButtonOption) option, filter.getTitle());
                    }

                    mStationFiltersLayout.addView(view);
                }
            }

            // Must follow the build loop. Each button starts drawn as selected, and this pass
            // recolours every button from the working selection, which also sets the text colour
            // that the click handler reads as its state.
            refreshFiltersList();

            // Runs while mSelectedFiltersDefault may still be null, so the control buttons reflect
            // whether a saved default was loaded.
            refreshControls();

            // Null maps are swapped for empty ones only after refreshControls has read them, so
            // later clicks on clear, reset or save can call clear and putAll on them.
            if (mSelectedFiltersTemp == null) {
                mSelectedFiltersTemp = new HashMap<>();
            }

            if (mSelectedFiltersDefault == null) {
                mSelectedFiltersDefault = new HashMap<>();
            }

        }
        // Called for empty lists too, so the loading spinner stops once data arrives.
        showListContent();
    }

    @Override
    public void onError() {
        // Stops the spinner and reveals the error view without switching the flipper child.
        stopLoadingView();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmptyFilters() {

    }

    private void setInterfaceCallBack(SelectedFiltersInterface filtersInterface) {
        mFiltersInterface = filtersInterface;
    }

    private void getFiltersGroups() {
        // The controller gets this fragment as its callback and answers through setFiltersData,
        // onError or onEmptyFilters.
        FiltersController filtersController = new FiltersController(this);
        filtersController.fetchFilters();
    }
    /**
     * Sets all click's listeners.
     */
    private void setListeners() {
        AppCompatImageButton mCloseFilters = (AppCompatImageButton) mViewFlipper.findViewById(R.id.close_filters);

        mCloseFilters.setOnClickListener(closePanelListener);

        AppCompatButton mStationFiltersResetButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_reset);
        mStationFiltersResetButton.setOnClickListener(resetToDefaultListener);
        // Both save buttons share one listener; refreshControls decides which of them is visible.
        AppCompatButton mStationFiltersSaveOtherButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save_other);
        mStationFiltersSaveOtherButton.setOnClickListener(saveDefaultListener);
        AppCompatButton mStationFiltersSaveButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save);
        mStationFiltersSaveButton.setOnClickListener(saveDefaultListener);

        AppCompatTextView mApplyFilters = (AppCompatTextView) mViewFlipper.findViewById(R.id.apply_filters);
        mApplyFilters.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
        mApplyFilters.setOnClickListener(applyFiltersListener);
    }

    private View.OnClickListener closePanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes without calling the callback, so the working selection is dropped.
            closeFragment(false);
        }
    };

    private View.OnClickListener clearFiltersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalyticsHelper.tagEvent("Filters Cleared", null);
            btnAnimation(v);
            // Only the working selection is cleared; the saved default and the callback's
            // selection stay untouched until save or apply.
            mSelectedFiltersTemp.clear();
            refreshFiltersList();
        }
    };

    private View.OnClickListener resetToDefaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnAnimation(v);
            resetToDefaultFilters();
        }
    };

    private View.OnClickListener saveDefaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnAnimation(v);
            saveDefaultFilters();
        }
    };

    private View.OnClickListener applyFiltersListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalyticsHelper.tagEvent("Filters Applied", null);
            // The working map goes to the callback as the new applied selection, followed by the
            // current default.
            mFiltersInterface.setFilterOptions(mSelectedFiltersTemp);
            mFiltersInterface.setDefaultFilterOptions(mSelectedFiltersDefault);
            // Posted on the default EventBus before the back stack is popped.
            mEventBus.post(new RefreshMapAndList(true));
            closeFragment(true);
        }
    };

    private void btnAnimation(View v) {
        YoYo.with(Techniques.RubberBand).duration(500).playOn(v);
    }

    private void closeFragment(boolean applied){
        // Relies on this fragment having been added to the activity's back stack, since popping
        // that entry is what closes the panel.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void refreshFiltersList() {

        // Nothing to redraw before the controller has delivered categories.
        if (mFiltersCategory == null) {
           return;
        }

        for (Filter filter : mFiltersCategory) {
            if (filter.getOptions() == null) {
                continue;
            }

            for (Option option : filter.getOptions()) {
                ButtonOption buttonOption = (ButtonOption) option;

                // Buttons are found by the Integer tag set in setFilterButton; findViewWithTag
                // compares with equals, so the boxed hash code matches by value.
                View filterView = mStationFiltersLayout.findViewWithTag(buttonOption.getKey().hashCode());

                if (filterView != null) {

                    AppCompatTextView filterButtonTitle = (AppCompatTextView) filterView.findViewById(R.id.station_filter_button_title);

                    // Assumes the button layout's root is a RelativeLayout whose first child is
                    // the container that setFilterButton gave the background and click listener.
                    RelativeLayout containerLayout = (RelativeLayout) ((RelativeLayout) filterView).getChildAt(0);
                    // Selected buttons get white text, the option's gradient and the check mark;
                    // the white text is also what the click handler tests to tell the state.
                    if (isFilterEnabled(buttonOption.getKey().hashCode())) {
                        filterButtonTitle.setTextColor(ColorUtils.getColor(getContext(), android.R.color.white));
                        DrawableUtils.setBackgroundDrawable(containerLayout,
                                getGradientDrawableAtRuntime(buttonOption));

                        enableCheckMark(filterButtonTitle, true);

                    } else {
                        // Unselected buttons get the greyed-out text colour and background and
                        // lose the check mark.
                        filterButtonTitle.setTextColor(ColorUtils.getColor(getContext(), R.color.stations_filters_button_greyed_out));
                        DrawableUtils.setBackgroundDrawable(containerLayout,
                                ContextCompat.getDrawable(getContext(), R.drawable.stations_filter_option_background_greyed_out));

                        enableCheckMark(filterButtonTitle, false);
                    }
                }
            }
        }
    }

    private void resetToDefaultFilters() {
        // Replaces the working selection with the default's entries; later toggles change only the
        // working map, not the default.
        mSelectedFiltersTemp.clear();
        mSelectedFiltersTemp.putAll(mSelectedFiltersDefault);

        refreshFiltersList();
    }

    private void saveDefaultFilters() {
        mSelectedFiltersDefault.clear();
        mSelectedFiltersDefault.putAll(mSelectedFiltersTemp);

        // Persists the default under cached_filters_key_default, the same key setContent reads the
        // next time the panel opens.
        Utils.saveObjectToSettings(mContext, "cached_filters_key_default", mSelectedFiltersDefault);
        Snackbar.make(mViewFlipper, mContext.getResources().getString(R.string.filters_save_sucess_combination), Snackbar.LENGTH_SHORT).show();
        // The default is now non-null, so refreshControls swaps the single save button for the
        // reset and save-other pair.
        refreshControls();
    }

    private void refreshControls() {
        AppCompatButton mStationFiltersSaveButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save);

        AppCompatButton mStationFiltersResetButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_reset);

        AppCompatButton mStationFiltersSaveOtherButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save_other);

        // All three are hidden first so one layout shows: the save button alone when no default
        // was loaded, otherwise reset plus save-other.
        mStationFiltersSaveButton.setVisibility(View.GONE);
        mStationFiltersResetButton.setVisibility(View.GONE);
        mStationFiltersSaveOtherButton.setVisibility(View.GONE);

        if (mSelectedFiltersDefault == null ) {
            mStationFiltersSaveButton.setVisibility(View.VISIBLE);
        } else  {
                mStationFiltersResetButton.setVisibility(View.VISIBLE);
                mStationFiltersSaveOtherButton.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private GradientDrawable getGradientDrawableAtRuntime(ButtonOption buttonOption) {
        GradientDrawable gradientDrawable;

        try {


            // With no color object the gradient is black. A color object without a plain colour
            // uses its three gradient stops. A plain colour is repeated for all three stops,
            // giving a flat fill.
            if (buttonOption.getColor() == null) {
                gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                        "#000000", "#000000", "#000000");
            } else if (buttonOption.getColor().getColor() == null || TextUtils.isEmpty(buttonOption.getColor().getColor())) {
                gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                        buttonOption.getColor().getGradientStart(), buttonOption.getColor().getGradientMiddle(), buttonOption.getColor().getGradientEnd());
            } else {
                gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                        buttonOption.getColor().getColor(), buttonOption.getColor().getColor(), buttonOption.getColor().getColor());
            }
        } catch (Exception e) {
             // Any exception while reading or parsing the colours falls back to the black
             // gradient.
             gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                    "#000000", "#000000", "#000000");
        }


            // GradientDrawable takes eight values, an x and a y radius for each corner, starting
            // top-left and going clockwise; all share one dimension, so every corner is rounded
            // equally.
            gradientDrawable.setCornerRadii(new float[]{
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius),
                    getResources().getDimension(R.dimen.stations_filter_button_radius)
            });

        return gradientDrawable;
    }

    private void enableCheckMark(TextView filterButtonTitle, boolean enable) {
        if (enable) {
            // Puts the check mark to the right of the title and clears any other compound
            // drawables.
            filterButtonTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.filter_label_check,0);
        } else {
            Drawable[] compoundDrawables = filterButtonTitle.getCompoundDrawables();
            // Index 2 of the compound drawables is the right-hand one, where the check mark sits;
            // without it there is nothing to remove.
            if (compoundDrawables[2] != null) {
                // Measures with an unspecified size while the check mark is still attached, then
                // fixes the layout width to that measurement, so removing the mark does not shrink
                // the button.
                filterButtonTitle.measure(0, 0);
                filterButtonTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams)  filterButtonTitle.getLayoutParams();
                textViewLayoutParams.width = filterButtonTitle.getMeasuredWidth();
                filterButtonTitle.setLayoutParams(textViewLayoutParams);
            }
        }
    }

    private void setContent() {

        // The callback's map is shallow-cloned so toggling buttons does not alter it, though the
        // FilterOption values are shared.
        if (mFiltersInterface.getFilterOptions() != null) {
            mSelectedFiltersApplied = (HashMap<Integer, FilterOption>) mFiltersInterface.getFilterOptions().clone();
        }

        // When this yields null, refreshControls treats it as no saved default.
        mSelectedFiltersDefault = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(),
                "cached_filters_key_default",
                new TypeToken<HashMap<Integer, FilterOption>>(){}.getType());

        // The working selection starts from the callback's selection if there is one, otherwise
        // from the saved default. It may end up null, which isFilterEnabled and setFiltersData
        // handle.
        if (mSelectedFiltersApplied != null ) {
            mSelectedFiltersTemp = (HashMap<Integer, FilterOption>) mSelectedFiltersApplied.clone();
        } else {
            mSelectedFiltersTemp = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(),
                    "cached_filters_key_default",
                    new TypeToken<HashMap<Integer, FilterOption>>(){}.getType());

        }

        // Started last so both maps are in place before any response is rendered.
        getFiltersGroups();
    }

    private boolean isFilterEnabled(int filterKey) {
        if (mSelectedFiltersTemp == null) {
            return false;
        }
        // Each boxed key is unboxed and compared by value, which gives the same result as a
        // containsKey lookup on the working map.
        for (Integer i: mSelectedFiltersTemp.keySet()) {
            if (i == filterKey) {
                return true;
            }

        }
        return false;
    }

    private void setFilterButton(FlowLayout containerView, final ButtonOption buttonOption, final String categoryName) {

        View view = mInflater.inflate(R.layout.station_filter_button, containerView, false);

        // The hash code of the option key serves as this tag, the container's id below and the
        // working map's key, so refreshFiltersList and the click handler reach the same option.
        // Distinct keys must hash differently for each button to keep its own entry.
        view.setTag(buttonOption.getKey().hashCode());

        final AppCompatTextView buttonTitle = (AppCompatTextView) view.findViewById(R.id.station_filter_button_title);
        buttonTitle.setText(buttonOption.getTitle());
        buttonTitle.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));

        final GradientDrawable gradientDrawable = getGradientDrawableAtRuntime(buttonOption);


        final RelativeLayout containerLayout = (RelativeLayout) view.findViewById(R.id.station_filter_container_view);
        DrawableUtils.setBackgroundDrawable(containerLayout, gradientDrawable);
        // Setting the id lets the click handler read the map key back with getId.
        containerLayout.setId(buttonOption.getKey().hashCode());
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // White text marks a selected button, so this click deselects it; any other colour
                // means the click selects it.
                if (buttonTitle.getCurrentTextColor() == ColorUtils.getColor(getContext(), android.R.color.white)) {
                    GalpApplication.registerEvent(getString(R.string.filters_title),
                            categoryName + ">" + buttonOption.getTitle(),
                            getString(R.string.filters_status_disabled));

                    buttonTitle.setTextColor(ColorUtils.getColor(getContext(), R.color.stations_filters_button_greyed_out));

                    enableCheckMark(buttonTitle, false);

                    // The background is swapped when the fade-out ends, then the container fades
                    // back in.
                    YoYo.with(Techniques.FadeOut).duration(100).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            YoYo.with(Techniques.FadeIn).duration(100).interpolate(new DecelerateInterpolator()).playOn(containerLayout);
                            DrawableUtils.setBackgroundDrawable(containerLayout,
                                    ContextCompat.getDrawable(getContext(), R.drawable.stations_filter_option_background_greyed_out));
                        }
                    }).interpolate(new DecelerateInterpolator()).playOn(containerLayout);

                    //REMOVE ITEM FROM SELECTED ITEMS
                    mSelectedFiltersTemp.remove(containerLayout.getId());

                } else {
                    GalpApplication.registerEvent(getString(R.string.filters_title),
                            categoryName + ">" + buttonOption.getTitle(),
                            getString(R.string.filters_status_enabled));

                    buttonTitle.setTextColor(ColorUtils.getColor(getContext(), android.R.color.white));

                    enableCheckMark(buttonTitle, true);

                    YoYo.with(Techniques.FadeOut).duration(100).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            YoYo.with(Techniques.FadeIn).duration(100).interpolate(new DecelerateInterpolator()).playOn(containerLayout);
                            DrawableUtils.setBackgroundDrawable(containerLayout,
                                    getGradientDrawableAtRuntime(buttonOption));
                        }
                    }).interpolate(new DecelerateInterpolator()).playOn(containerLayout);

                    int key = containerLayout.getId();

                    // Stores a new FilterOption with the type ButtonOption and -1 as its last
                    // argument under the hashed key, replacing any earlier entry.
                    mSelectedFiltersTemp.put(
                            key,
                            new FilterOption(buttonOption.getKey(),
                                    "ButtonOption",
                                    buttonOption.getTitle(),
                                    -1));
                }
            }
        });

        // Every button starts with the check mark and gradient; refreshFiltersList, which runs
        // after all buttons exist, corrects the ones not in the working selection.
        enableCheckMark(buttonTitle, true);

        containerView.addView(view);
    }

    /**
     * Implemented by whoever opens the panel: getFilterOptions supplies the starting selection,
     * and the two setters receive the working and default maps on apply.
     */
    public interface SelectedFiltersInterface {
        void setFilterOptions(HashMap<Integer, FilterOption> filteredOptions);

        void setDefaultFilterOptions(HashMap<Integer, FilterOption> defaultFilteredOptions);

        HashMap<Integer, FilterOption> getFilterOptions();
    }

    /**
     * Stops loading spinner view, removing it visibility.
     */
    private void stopLoadingView() {
        ((AnimationDrawable) mLoadingView.getBackground()).stop();
        // The loading view's background must be an AnimationDrawable for the cast above, and the
        // animation is stopped before the view is hidden.
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * show content list.
     */
    private void showListContent() {
        // Switches to the list child before stopping the spinner.
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
        stopLoadingView();
    }

}
