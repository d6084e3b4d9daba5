/*
 * Keeps one Calendar as the picked date, which the library's day and year lists read and change
 * through the inner Controller when a day or year is tapped. Each change updates the header texts
 * and tells every registered list to refresh. The calendar is saved in the instance state and
 * restored in onCreate, but the listener is not, so a recreated picker reports nothing on OK until
 * setOnDateSetListener is called again. onCreateView must run before any Controller callback,
 * since those touch the views it creates.
 */
package pt.galp.android.zenvolio.profile.personaldata.datePicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.R;
import com.wdullaer.materialdatetimepicker.Utils;
import com.wdullaer.materialdatetimepicker.date.AccessibleDateAnimator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;
import com.wdullaer.materialdatetimepicker.date.YearPickerView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The library's date picker dialog on a support DialogFragment, so it can be shown from a
 * support fragment. Layout, day list and year list come from the library; days are drawn by
 * SimpleMonthView. The chosen date is handed back only when OK is pressed.
 */
public class CustomDatePicker extends DialogFragment implements View.OnClickListener {

    /**
     * Called with the date chosen. monthOfYear is 0-based, as in Calendar.
     */
    public interface OnDateSetListener {
        void onDateSet(CustomDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Indexes of the two children of mAnimator, so the day list must be added before the year
     * list.
     */
    private static final int MONTH_AND_DAY_VIEW = 0;
    private static final int YEAR_VIEW = 1;

    /**
     * Year bounds shared by the year list, getStartDate, getEndDate and isOutOfRange.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /**
     * Bundle key of the selected date as epoch milliseconds.
     */
    private static final String KEY_SELECTED_DATE = "selected_date";

    /**
     * Starts at the current time; newInstance sets only year, month and day, so the time of day is
     * kept.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private OnDateSetListener mCallBack;
    private int mAccentColor;

    private AccessibleDateAnimator mAnimator;
    private View mMonthAndDayView;
    private TextView mSelectedMonthTextView;
    private TextView mSelectedDayTextView;
    private TextView mYearView;
    private DayPickerView mDayPickerView;
    private YearPickerView mYearPickerView;
    /**
     * Created with the fragment, so the day and year lists built in onCreateView share it.
     */
    private final Controller mPickerController = new Controller();

    public static CustomDatePicker newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        CustomDatePicker picker = new CustomDatePicker();
        picker.mCallBack = callBack;
        // Calendar is lenient by default, so out-of-range values roll over: year 2000, month 12,
        // day 1 becomes 1 January 2001.
        picker.mCalendar.set(year, monthOfYear, dayOfMonth);
        return picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Without the saved key the date from newInstance is kept.
            mCalendar.setTimeInMillis(savedInstanceState.getLong(KEY_SELECTED_DATE, mCalendar.getTimeInMillis()));
        }
    }

    /** A picker restored after its screen was recreated gets its listener again through here. */
    public void setOnDateSetListener(OnDateSetListener callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_SELECTED_DATE, mCalendar.getTimeInMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header layout takes the place of a title, so the title bar is removed before the
        // dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getActivity();
        // Tints the header, both buttons and, through getAccentColor, the selected day.
        mAccentColor = Utils.getAccentColorFromThemeIfAvailable(context);

        View view = inflater.inflate(R.layout.mdtp_date_picker_dialog, container, false);
        view.findViewById(R.id.mdtp_day_picker_selected_date_layout).setBackgroundColor(mAccentColor);
        mMonthAndDayView = view.findViewById(R.id.mdtp_date_picker_month_and_day);
        mMonthAndDayView.setOnClickListener(this);
        mSelectedMonthTextView = view.findViewById(R.id.mdtp_date_picker_month);
        mSelectedDayTextView = view.findViewById(R.id.mdtp_date_picker_day);
        mYearView = view.findViewById(R.id.mdtp_date_picker_year);
        mYearView.setOnClickListener(this);

        // Builds the month adapter so that each month is drawn by SimpleMonthView with this
        // picker's controller.
        mDayPickerView = new DayPickerView(context, mPickerController) {
            @Override
            public MonthAdapter createMonthAdapter(com.wdullaer.materialdatetimepicker.date.DatePickerController controller) {
                return new MonthAdapter(controller) {
                    @Override
                    public MonthView createMonthView(Context context) {
                        return new SimpleMonthView(context, null, mPickerController);
                    }
                };
            }
        };
        mYearPickerView = new YearPickerView(context, mPickerController);

        mAnimator = view.findViewById(R.id.mdtp_animator);
        mAnimator.addView(mDayPickerView);
        mAnimator.addView(mYearPickerView);

        Button okButton = view.findViewById(R.id.mdtp_ok);
        okButton.setTextColor(mAccentColor);
        // The calendar is read when OK is pressed, so it includes every day and year change made
        // before.
        okButton.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onDateSet(CustomDatePicker.this, mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            }
            dismiss();
        });
        Button cancelButton = view.findViewById(R.id.mdtp_cancel);
        cancelButton.setTextColor(mAccentColor);
        // Cancel closes the dialog without calling the listener.
        cancelButton.setOnClickListener(v -> dismiss());

        // Header texts come first, then the day list is refreshed and shown with its header
        // selected.
        updateDisplay();
        setCurrentView(MONTH_AND_DAY_VIEW);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The year text opens the year list; the month and day text goes back to the day list.
        if (v == mYearView) {
            setCurrentView(YEAR_VIEW);
        } else if (v == mMonthAndDayView) {
            setCurrentView(MONTH_AND_DAY_VIEW);
        }
    }

    private void setCurrentView(int viewIndex) {
        if (viewIndex == MONTH_AND_DAY_VIEW) {
            // Only the list about to be shown is refreshed to the current date before the animator
            // switches to it.
            mDayPickerView.onDateChanged();
        } else {
            mYearPickerView.onDateChanged();
        }
        mAnimator.setDisplayedChild(viewIndex);
        mMonthAndDayView.setSelected(viewIndex == MONTH_AND_DAY_VIEW);
        mYearView.setSelected(viewIndex == YEAR_VIEW);
    }

    private void updateDisplay() {
        // Short month name in the device locale, upper-cased with the same locale.
        mSelectedMonthTextView.setText(mCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
                .toUpperCase(Locale.getDefault()));
        mSelectedDayTextView.setText(String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
        mYearView.setText(String.valueOf(mCalendar.get(Calendar.YEAR)));
        mAnimator.setDateMillis(mCalendar.getTimeInMillis());
    }

    /**
     * What the library views ask the picker. The library keeps DatePickerDialog.OnDateChangedListener
     * protected, so only a subclass of DatePickerDialog can implement its DatePickerController; this
     * one is never shown and works on the picker's calendar and views.
     */
    private class Controller extends DatePickerDialog implements DatePickerController {

        /**
         * A HashSet, so registering the same list twice keeps one entry.
         */
        private final HashSet<OnDateChangedListener> mListeners = new HashSet<>();

        /**
         * Tells each registered list that the calendar changed.
         */
        private void updatePickers() {
            for (OnDateChangedListener listener : mListeners) {
                listener.onDateChanged();
            }
        }

        @Override
        public void onYearSelected(int year) {
            // Keep the day inside the month of the new year (29 February).
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            // The day is set to 1 before the year, so the year change cannot roll the month. From
            // 29 February 2020, choosing 2021 gives 1 February 2021, and the day then becomes
            // min(29, 28) = 28.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            updatePickers();
            // After a year is picked the day list is shown again, and then the header shows the
            // new date.
            setCurrentView(MONTH_AND_DAY_VIEW);
            updateDisplay();
        }

        @Override
        public void onDayOfMonthSelected(int year, int month, int day) {
            // The month arrives 0-based, as Calendar expects.
            mCalendar.set(year, month, day);
            updatePickers();
            updateDisplay();
        }

        @Override
        public void registerOnDateChangedListener(OnDateChangedListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void unregisterOnDateChangedListener(OnDateChangedListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public MonthAdapter.CalendarDay getSelectedDay() {
            // Built from the calendar in its own time zone.
            return new MonthAdapter.CalendarDay(mCalendar, getTimeZone());
        }

        @Override
        public boolean isThemeDark() {
            // The picker always uses the light style.
            return false;
        }

        @Override
        public int getAccentColor() {
            return mAccentColor;
        }

        @Override
        public boolean isHighlighted(int year, int month, int day) {
            // No day gets a highlight.
            return false;
        }

        @Override
        public int getFirstDayOfWeek() {
            // Weeks start on the first day of the calendar's locale.
            return mCalendar.getFirstDayOfWeek();
        }

        @Override
        public int getMinYear() {
            return MIN_YEAR;
        }

        @Override
        public int getMaxYear() {
            return MAX_YEAR;
        }

        @Override
        public Calendar getStartDate() {
            // clear() zeroes every field, so the start is midnight on 1 January of MIN_YEAR in the
            // calendar's time zone.
            Calendar start = Calendar.getInstance(getTimeZone());
            start.clear();
            start.set(MIN_YEAR, Calendar.JANUARY, 1);
            return start;
        }

        @Override
        public Calendar getEndDate() {
            Calendar end = Calendar.getInstance(getTimeZone());
            end.clear();
            // Midnight at the start of 31 December of MAX_YEAR.
            end.set(MAX_YEAR, Calendar.DECEMBER, 31);
            return end;
        }

        @Override
        public boolean isOutOfRange(int year, int month, int day) {
            // Only the year is compared, so every day from 1900 through 2100 can be chosen.
            return year < MIN_YEAR || year > MAX_YEAR;
        }

        @Override
        public void tryVibrate() {
            // No haptic feedback on selection.
        }

        @Override
        public TimeZone getTimeZone() {
            // The picker calendar's zone, which is the device default unless it is changed.
            return mCalendar.getTimeZone();
        }

        @Override
        public Locale getLocale() {
            return Locale.getDefault();
        }

        @Override
        public Version getVersion() {
            // Library layout version 1, with months scrolling vertically.
            return Version.VERSION_1;
        }

        @Override
        public ScrollOrientation getScrollOrientation() {
            return ScrollOrientation.VERTICAL;
        }
    }
}
