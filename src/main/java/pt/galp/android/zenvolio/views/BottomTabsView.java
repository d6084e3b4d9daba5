package pt.galp.android.zenvolio.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.CustomViewBottomTabsBinding;

/**
 * Bottom navigation bar of the main screen, built from custom_view_bottom_tabs. The tab cells of
 * menuTabs are laid out in the order of {@link BOTTOM_TAB_VIEW_OPTIONS}.
 */
public class BottomTabsView extends FrameLayout {

    public enum BOTTOM_TAB_VIEW_OPTIONS {
        DASHBOARD,
        STATIONS,
        PROMOS,
        STORE,
        MENU
    }

    public interface BottomTabViewClickedListener {
        void onOptionClicked(BOTTOM_TAB_VIEW_OPTIONS option);
    }

    //region PRIVATE ATTRIBUTES
    private CustomViewBottomTabsBinding mBinding;
    private BottomTabViewClickedListener mListener;

    /**
     * Indexed by the ordinal of the option.
     */
    private View[] mTabs;
    private ImageView[] mIcons;
    private TextView[] mLabels;
    //endregion

    //region LIFE CYCLE
    public BottomTabsView(Context context) {
        super(context);
        init(context);
    }

    public BottomTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    //endregion

    private void init(Context context) {
        mBinding = CustomViewBottomTabsBinding.inflate(LayoutInflater.from(context), this, true);

        mIcons = new ImageView[]{mBinding.homeMenuImg, mBinding.stationsMenuImg,
                mBinding.cardsMenuImg, mBinding.promosMenuImg, mBinding.menuMenuImg};
        mLabels = new TextView[]{mBinding.tvHome, mBinding.tvStations,
                mBinding.tvPromo, mBinding.tvStore, mBinding.tvMenu};

        final BOTTOM_TAB_VIEW_OPTIONS[] options = BOTTOM_TAB_VIEW_OPTIONS.values();
        mTabs = new View[options.length];
        for (final BOTTOM_TAB_VIEW_OPTIONS option : options) {
            mTabs[option.ordinal()] = mBinding.menuTabs.getChildAt(option.ordinal());
            mTabs[option.ordinal()].setOnClickListener(v -> toggleOption(option));
        }
        setOption(null);
    }

    public void setBottomTabViewClickedListener(BottomTabViewClickedListener listener) {
        mListener = listener;
    }

    /**
     * Selects the tab of the option and tells the listener, as a click on the tab does.
     */
    public void toggleOption(BOTTOM_TAB_VIEW_OPTIONS option) {
        setOption(getViewOption(option));
        // Activities that share activity_main without handling the tabs set no listener.
        if (mListener != null) {
            mListener.onOptionClicked(option);
        }
    }

    /**
     * The tab view of the option, to be passed to {@link #setOption(View)}.
     */
    public View getViewOption(BOTTOM_TAB_VIEW_OPTIONS option) {
        return mTabs[option.ordinal()];
    }

    /**
     * Highlights the given tab and dims the others, without telling the listener. Null dims all.
     */
    public void setOption(View selectedTab) {
        final int selectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        final int unselectedColor = ContextCompat.getColor(getContext(), R.color.dashboardLightGrey);
        for (int i = 0; i < mTabs.length; i++) {
            final boolean selected = mTabs[i] == selectedTab;
            mTabs[i].setSelected(selected);
            mIcons[i].setColorFilter(selected ? selectedColor : unselectedColor);
            mLabels[i].setTextColor(selected ? selectedColor : unselectedColor);
        }
    }
}
