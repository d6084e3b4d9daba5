/*
 * Shows a bottom panel of toggle buttons that narrow the station list, one flow of buttons per
 * filter category. When the activity is created it copies the activity's current selection into
 * Applied, loads the saved Default, and starts Temp from Applied or from the saved combination. It
 * then asks FiltersController for the categories, which arrive through setFiltersData and are
 * drawn as buttons. Each button's tag and container id are the hashCode of its option key, and the
 * three maps use the same value as their key. Button taps, clear, reset and save change Temp or
 * Default. Apply hands Temp to the activity, while close gives the activity Applied back, so
 * unapplied edits are dropped.
 */
package pt.galp.android.zenvolio.stations.filters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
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

import zenvolio.stations.StationsActivity;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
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

/**
 * Bottom panel where the user toggles station filter buttons. It keeps three selections: Temp is
 * edited in this panel, Default is the saved combination persisted under
 * "cached_filters_key_default", and Applied is the activity's selection when the panel opened, or
 * the one applied from this panel.
 */
public class FiltersFragment extends Fragment implements FiltersControllerInterface {

    public static final String TAG = FiltersFragment.class.getCanonicalName();

    private ViewFlipper mViewFlipper;
    /**
     * Positions of the ViewFlipper's children in filters_fragment; showListContent switches to
     * FLIPPER_LIST once the data is in.
     */
    private static final int FLIPPER_LOADING = 0;
    private static final int FLIPPER_ERROR = 1;
    private static final int FLIPPER_LIST = 2;
    /**
     * Bundle keys written by newInstance and read back in onActivityCreated.
     */
    private static final String SCREEN_KEY = "screen";
    private static final String BUNDLE_LOCATION = "bundle_location";
    private View mLoadingView;
    /**
     * Kept from onCreateView and reused by setFiltersData and setFilterButton, so filter data must
     * not arrive before the view exists.
     */
    private LayoutInflater inflater;
    /**
     * Stays null until setFiltersData runs; refreshFiltersList returns early while it is null.
     */
    private List<Filter> mFiltersCategory;
    private LinearLayout mStationFiltersLayout;
    private Context mContext;
    private Location mLocation = null;
    private String mScreenName;

    /**
     * Keys are option-key hashCodes and values describe the option. Temp follows what the panel
     * shows: a button drawn white with a check mark has its key here.
     */
    private HashMap<Integer, FilterOption> mSelectedFiltersTemp = new HashMap<>();
    /**
     * Replaced in setContent by whatever the settings lookup returns. refreshControls treats null
     * as "no saved combination".
     */
    private HashMap<Integer, FilterOption> mSelectedFiltersDefault = new HashMap<>();
    /**
     * Given back to the activity by closeFilters. After apply it points at the Temp map itself.
     */
    private HashMap<Integer, FilterOption> mSelectedFiltersApplied = new HashMap<>();

    public FiltersFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FiltersFragment.
     */
    public static FiltersFragment newInstance(Location location, String screenName) {
        FiltersFragment fragment = new FiltersFragment();
        // Location and screen name travel as arguments, so they are restored with the fragment and
        // read in onActivityCreated rather than passed through a constructor.
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_LOCATION, location);
        args.putString(SCREEN_KEY, screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mViewFlipper = (ViewFlipper) inflater.inflate(R.layout.filters_fragment, container, false);
        // This view's background is an AnimationDrawable that stopLoadingView later stops.
        mLoadingView = mViewFlipper.findViewById(R.id.loadingImageView);
        this.inflater = inflater;
        mStationFiltersLayout = (LinearLayout) mViewFlipper.findViewById(R.id.station_filters);
        // The close, reset, save and apply controls are part of the fixed layout, so they are
        // bound once here. The per-filter buttons are bound as they are built.
        setListeners();
        return mViewFlipper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is used as the context for fonts, strings, settings and analytics from here
        // on.
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLocation = bundle.getParcelable(BUNDLE_LOCATION);
            mScreenName = bundle.getString(SCREEN_KEY);
        }
        // setContent casts the host activity to StationsActivity, so this fragment only works
        // inside that activity.
        setContent();

    }

    @Override
    public void onResume() {
        // Uses mContext, which onActivityCreated sets earlier in the fragment lifecycle.
        super.onResume();
        //registering analytics report
        GalpApplication.registerEvent(mContext.getResources().getString(R.string.filters_title),
                mContext.getResources().getString(R.string.filters_action), "");
    }

    @Override
    public void onEmptyFilters() {
        //TODO implement when there are no filters groups for the presented location
    }

    @Override
    public void onError() {
        //TODO implement when there is an error retrieving the filters groups list
    }

    @Override
    public void setFiltersData(final List<Filter> filters) {

        //assign the filters list to member object, so we can respond to it on other operations
        mFiltersCategory = filters;

        // With an empty list nothing is built, but the flipper still moves to the list child
        // below.
        if (!filters.isEmpty()) {

            //add the filter clear button view to the layout
            View filterClear = inflater.inflate(R.layout.filters_clear_layout, mStationFiltersLayout,
                    false);
            // The clear button is added first, so it sits above every category.
            mStationFiltersLayout.addView(filterClear);

            //obtain a reference for the clear button
            AppCompatButton clearFiltersButton = (AppCompatButton) filterClear
                    .findViewById(R.id.btn_station_clear_filters);

            //set font style and format the text
            clearFiltersButton.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));
            // Lower-cases and then upper-cases the first letter only. For example, " CLEAR ALL "
            // becomes "Clear all".
            String capitalizedText = StringUtils.capitalize(clearFiltersButton.getText().toString()
                    .toLowerCase()
                    .trim());
            clearFiltersButton.setText(capitalizedText);

            //bind on click listener to button
            clearFiltersButton.setOnClickListener(clearFiltersClickListener);

            for (Filter category : filters) {

                // Categories with null or empty options get no title container at all.
                if (category.getOptions() == null || category.getOptions().isEmpty())
                    continue;

                //prepare the title container (shared for all the different type of containers)
                View titleView = inflater.inflate(R.layout.filter_stations_container, mStationFiltersLayout, false);
                AppCompatTextView filterTitle = (AppCompatTextView) titleView.findViewById(R.id.filter_category_title);
                filterTitle.setText(StringUtils
                        .capitalize(category.getTitle()
                                .toLowerCase()
                                .trim()));
                filterTitle.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));

                LinearLayout optionsContainer = (LinearLayout) titleView.findViewById(R.id.filter_options_container);


                // Each option is cast to ButtonOption and drawn as a button in the flow layout.
                // The plain options container is hidden on every pass.
                for (Option filterOption : category.getOptions()) {

                    //set visibilities for the containers
                    FlowLayout filtersOptionsContainer = (FlowLayout) titleView.findViewById(R.id.filter_buttons_options_container);
                    optionsContainer.setVisibility(View.GONE);
                    filtersOptionsContainer.setVisibility(View.VISIBLE);

                    //add the buttons to the flow layout
                    setFilterButton(filtersOptionsContainer, (ButtonOption) filterOption, category.getTitle());
                }

                //add the filter view to layout
                mStationFiltersLayout.addView(titleView);
            }

            // setFilterButton draws every button as selected, so this pass recolours each one from
            // Temp once all the buttons exist.
            refreshFiltersList();
            // Runs before the null checks below. A missing saved combination therefore still shows
            // only the single save button.
            refreshControls();

            // From here on the maps are non-null, so taps, clear, reset and save can change them
            // directly.
            if (mSelectedFiltersTemp == null) {
                mSelectedFiltersTemp = new HashMap<>();
            }
            if (mSelectedFiltersDefault == null) {
                mSelectedFiltersDefault = new HashMap<>();
            }
        }
        showListContent();
    }

    private void setContent() {
        // The activity's map is cloned, so changes in this panel reach the activity only through
        // apply or close. HashMap.clone is shallow, so the FilterOption values are shared.
        mSelectedFiltersApplied = ((StationsActivity) getActivity()).getmFilterOptions() == null ? null
                : (HashMap<Integer, FilterOption>) ((StationsActivity) getActivity()).getmFilterOptions().clone();
        mSelectedFiltersDefault = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(), "cached_filters_key_default", new TypeToken<HashMap<Integer, FilterOption>>() {}.getType());
        // Temp starts from the activity's selection when there is one. Otherwise it starts from a
        // second read of the saved default.
        if (mSelectedFiltersApplied != null) {
            mSelectedFiltersTemp = (HashMap<Integer, FilterOption>) mSelectedFiltersApplied.clone();
        } else {
            mSelectedFiltersTemp = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(), "cached_filters_key_default", new TypeToken<HashMap<Integer, FilterOption>>() {}.getType());
        }
        // The fetch starts only after the three selections are set, so the refresh in
        // setFiltersData sees them.
        getFiltersGroups();
    }

    private void setListeners() {
        AppCompatImageButton closePanel = (AppCompatImageButton) mViewFlipper.findViewById(R.id.close_filters);
        closePanel.setOnClickListener(closePanelListener);
        AppCompatButton resetDefaultFilters = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_reset);
        resetDefaultFilters.setOnClickListener(resetToDefaultListener);
        // Both save buttons share one listener. refreshControls decides which of them is visible.
        AppCompatButton saveButtonOther = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save_other);
        saveButtonOther.setOnClickListener(saveDefaultListener);
        AppCompatButton saveButton = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save);
        saveButton.setOnClickListener(saveDefaultListener);
        AppCompatTextView applyFilters = (AppCompatTextView) mViewFlipper.findViewById(R.id.apply_filters);
        applyFilters.setOnClickListener(applyFiltersListener);
    }

    private View.OnClickListener closePanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Temp edits are dropped: closeFilters gives the activity Applied, not Temp.
            closeFilters();
        }
    };

    private View.OnClickListener clearFiltersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btnAnimation(view);
            // Only Temp is emptied and redrawn. The saved default and the control buttons stay as
            // they were.
            mSelectedFiltersTemp.clear();
            refreshFiltersList();
        }
    };

    private View.OnClickListener resetToDefaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btnAnimation(view);
            resetToDefaultFilters();
        }
    };

    private View.OnClickListener saveDefaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btnAnimation(view);
            saveDefaultFilters();
        }
    };

    private View.OnClickListener applyFiltersListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Applied becomes the same map object as Temp, so the closeFilters call below sends
            // Temp again.
            mSelectedFiltersApplied = mSelectedFiltersTemp;
            ((StationsActivity) getActivity()).setmFilterOptions(mSelectedFiltersTemp);
            ((StationsActivity) getActivity()).setmFilterOptionsDefault(mSelectedFiltersDefault);
            ((StationsActivity) getActivity()).closeFiltersFragment_(FiltersFragment.this.getContext(), FiltersFragment.this.getActivity());
            // Sets the activity options from Applied (now Temp) and removes this fragment with the
            // slide animation.
            closeFilters();
        }
    };

    /**
     * Call filters fetching from web services
     */
    private void getFiltersGroups() {
        // The controller reports back through the FiltersControllerInterface methods
        // setFiltersData, onEmptyFilters and onError.
        new FiltersController(this).fetchFilters();
    }

    private void resetToDefaultFilters() {
        // Clearing and refilling keeps the same map object that the button listeners change.
        // Default is non-null here once setFiltersData has run.
        mSelectedFiltersTemp.clear();
        mSelectedFiltersTemp.putAll(mSelectedFiltersDefault);
        refreshFiltersList();
    }

    private void saveDefaultFilters() {
        // Default is overwritten with a copy of Temp's entries, so later taps do not change the
        // saved combination.
        mSelectedFiltersDefault.clear();
        mSelectedFiltersDefault.putAll(mSelectedFiltersTemp);
        // Persisted under the same key that setContent reads, so the combination is restored the
        // next time the panel opens.
        Utils.saveObjectToSettings(mContext, "cached_filters_key_default", mSelectedFiltersDefault);
        Snackbar.make(mViewFlipper, mContext.getResources().getString(R.string.filters_save_sucess_combination), Snackbar.LENGTH_SHORT).show();
        // Default is now non-null, so the single save button gives way to reset and save-other.
        refreshControls();
    }

    private void refreshFiltersList() {
        if (mFiltersCategory == null) {
            return;
        }

        for (Filter options : mFiltersCategory) {

            if (options.getOptions() == null) {
                continue;
            }
            for (Option option : options.getOptions()) {
                ButtonOption buttonOption = (ButtonOption) option;

                // Buttons are found through the tag setFilterButton set, which is the hashCode of
                // the option key. Options without a drawn button are skipped.
                View filterButtonContainer = mStationFiltersLayout.findViewWithTag(buttonOption.getKey().hashCode());
                if (filterButtonContainer != null) {

                    AppCompatTextView btnTextView = (AppCompatTextView) filterButtonContainer.findViewById(R.id.station_filter_button_title);
                    // The first child of the button container is the view whose background is
                    // swapped between the grey drawable and the gradient.
                    RelativeLayout imageContainer = (RelativeLayout) ((RelativeLayout) filterButtonContainer).getChildAt(0);

                    // An option missing from Temp is greyed out and loses its check mark. A
                    // selected option is drawn white on its gradient.
                    if (!isFilterEnabled(buttonOption.getKey().hashCode())) {
                        btnTextView.setTextColor(ColorUtils.getColor(getContext(), R.color.stations_filters_button_greyed_out));
                        DrawableUtils.setBackgroundDrawable(imageContainer, ContextCompat.getDrawable(getContext(), R.drawable.stations_filter_option_background_greyed_out));
                        enableCheckMark(btnTextView, false);
                    } else {
                        btnTextView.setTextColor(ColorUtils.getColor(getContext(), android.R.color.white));
                        DrawableUtils.setBackgroundDrawable(imageContainer, getGradientDrawableAtRuntime(buttonOption));
                        enableCheckMark(btnTextView, true);
                    }
                }
            }

        }
    }

    private void refreshControls() {
        AppCompatButton filtersSave = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save);
        AppCompatButton filtersReset = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_reset);
        AppCompatButton filtersSavaOther = (AppCompatButton) mViewFlipper.findViewById(R.id.station_filters_save_other);
        filtersSave.setVisibility(View.GONE);
        filtersReset.setVisibility(View.GONE);
        filtersSavaOther.setVisibility(View.GONE);
        // Example: on first use with nothing saved, only Save shows. After saving, Reset and
        // Save-other show instead.
        if (mSelectedFiltersDefault == null) {
            filtersSave.setVisibility(View.VISIBLE);
        } else {
            filtersReset.setVisibility(View.VISIBLE);
            filtersSavaOther.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFilterEnabled(int filter) {
        if (mSelectedFiltersTemp == null) {
            return false;
        }
        // The Integer key is unboxed for ==, so this matches by value, like containsKey.
        for (Integer key : mSelectedFiltersTemp.keySet()) {
            if (key == filter) {
                return true;
            }
        }
        return false;
    }

    private void setFilterButton(FlowLayout optionsContainer, final ButtonOption option, final String categoryTitle) {

        View filterButton = inflater.inflate(R.layout.station_filter_button, optionsContainer, false);
        // This tag is how refreshFiltersList finds the button again.
        filterButton.setTag(option.getKey().hashCode());
        final AppCompatTextView buttonTitleView = (AppCompatTextView) filterButton.findViewById(R.id.station_filter_button_title);
        buttonTitleView.setText(option.getTitle());
        buttonTitleView.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));

        GradientDrawable gradientDrawable = getGradientDrawableAtRuntime(option);

        final RelativeLayout buttonContainer = (RelativeLayout) filterButton.findViewById(R.id.station_filter_container_view);
        DrawableUtils.setBackgroundDrawable(buttonContainer, gradientDrawable);

        //set the id to the filter-button container
        buttonContainer.setId(option.getKey().hashCode());

        //bind listener to button
        buttonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection state is read from the title colour: white means selected, so a
                // tap deselects it. Any other colour means unselected, so a tap selects it.
                if (buttonTitleView.getCurrentTextColor() == ColorUtils.getColor(FiltersFragment.this.getContext(), android.R.color.white)) {
                    GalpApplication.registerEvent(FiltersFragment.this.getString(R.string.filters_title),
                            categoryTitle + ">" + option.getTitle(),
                            FiltersFragment.this.getString(R.string.filters_status_disabled));
                    buttonTitleView.setTextColor(ColorUtils.getColor(FiltersFragment.this.getContext(), R.color.stations_filters_button_greyed_out));
                    enableCheckMark(buttonTitleView, false);

                    // The button fades out for 100 ms, then fades back in and swaps its background
                    // while it is hidden.
                    YoYo.with(Techniques.FadeOut).duration(100).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            YoYo.with(Techniques.FadeIn)
                                    .duration(100)
                                    .interpolate(new DecelerateInterpolator())
                                    .playOn(buttonContainer);
                            DrawableUtils.setBackgroundDrawable(buttonContainer, ContextCompat.getDrawable(FiltersFragment.this.getContext(), R.drawable.stations_filter_option_background_greyed_out));
                        }
                    }).interpolate(new DecelerateInterpolator()).playOn(buttonContainer);

                    //remove the key with the container id from list
                    mSelectedFiltersTemp.remove(buttonContainer.getId());
                } else {
                    GalpApplication.registerEvent(FiltersFragment.this.getString(R.string.filters_title),
                            categoryTitle + ">" + option.getTitle(),
                            FiltersFragment.this.getString(R.string.filters_status_enabled));
                    buttonTitleView.setTextColor(ColorUtils.getColor(FiltersFragment.this.getContext(), android.R.color.white));
                    enableCheckMark(buttonTitleView, true);

                    YoYo.with(Techniques.FadeOut).duration(100).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            YoYo.with(Techniques.FadeIn)
                                    .duration(100)
                                    .interpolate(new DecelerateInterpolator())
                                    .playOn(buttonContainer);
                            DrawableUtils.setBackgroundDrawable(buttonContainer, getGradientDrawableAtRuntime(option));
                        }
                    }).interpolate(new DecelerateInterpolator()).playOn(buttonContainer);

                    int filterId = buttonContainer.getId();
                    //add the key with the container id to list
                    mSelectedFiltersTemp.put(filterId, new FilterOption(option.getKey(), "ButtonOption", option.getTitle(), -1));
                }

                Log.d(TAG, "filter clicked! - " + buttonContainer.getId());

            }
        });

        // Every new button starts with the check mark. refreshFiltersList then clears it for
        // unselected options.
        enableCheckMark(buttonTitleView, true);
        optionsContainer.addView(filterButton);
    }

    @NonNull
    private GradientDrawable getGradientDrawableAtRuntime(ButtonOption option) {
        GradientDrawable gradientDrawable;

        // Without an application instance, a plain black gradient is returned without the rounded
        // corners.
        if (GalpApplication.getInstance() != null) {
            try {
                // No colour object means a black gradient.
                if (option.getColor() == null) {
                    gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, "#000000", "#000000", "#000000");
                } else {
                    // An empty or null single colour means the three-stop gradient is used.
                    // Otherwise that one colour fills all three stops, giving a solid fill.
                    if (option.getColor().getColor() == null || TextUtils.isEmpty(option.getColor().getColor())) {
                        gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, option.getColor().getGradientStart(), option.getColor().getGradientMiddle(), option.getColor().getGradientEnd());
                    } else {
                        gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, option.getColor().getColor(), option.getColor().getColor(), option.getColor().getColor());
                    }
                }
            } catch (Exception e) {
                // Any exception while building the gradient falls back to black, so a bad colour
                // entry cannot stop the panel from being drawn.
                gradientDrawable = ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, "#000000", "#000000", "#000000");
            }

            //set the radii according to the button corner radius dimension
            float radius = getResources().getDimension(R.dimen.stations_filter_button_radius);
            // GradientDrawable takes four x/y pairs, one per corner, so all eight values are the
            // same radius.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            return gradientDrawable;
        }

        return ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, "#000000", "#000000", "#000000");
    }

    private void enableCheckMark(TextView view, boolean enable) {
        if (enable) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_label_check, 0);
        } else {
            // Index 2 is the right-hand compound drawable. The width is measured while the check
            // mark is still present and then fixed, so the button keeps its width without it.
            if (view.getCompoundDrawables()[2] != null) {
                // A measure spec of 0 is UNSPECIFIED, which yields the view's natural width.
                view.measure(0, 0);
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.width = view.getMeasuredWidth();
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * The activity's options are set to the applied selection (the one from when the panel opened,
     * unless apply was tapped), then the fragment is removed with the slide animations.
     */
    private void closeFilters() {
        ((StationsActivity) getActivity()).setmFilterOptions(mSelectedFiltersApplied);
        ((StationsActivity) getActivity()).setmFilterOptionsDefault(mSelectedFiltersDefault);
        // On remove, the second animation passed to setCustomAnimations (bottom_slide_down) is the
        // one that plays.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.bottom_slide_up, R.anim.bottom_slide_down);
        Fragment fragment = this;
        ft.remove(fragment).commit();
    }

    //Button animation
    private void btnAnimation(View view) {
        // A visual cue only: the 500 ms rubber-band effect runs while the click's action proceeds
        // at once.
        YoYo.with(Techniques.RubberBand)
                .duration(500)
                .playOn(view);
    }

    private void stopLoadingView() {
        ((AnimationDrawable) mLoadingView.getBackground()).stop();
    }

    private void showListContent() {
        // The loading animation is stopped once it is no longer shown.
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
        stopLoadingView();
    }

    public void setContentAfterAnimation() {

    }
}
