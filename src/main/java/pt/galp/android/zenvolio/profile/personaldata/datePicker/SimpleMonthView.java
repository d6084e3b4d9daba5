/*
 * Draws a single day cell of the month grid that MonthView lays out. A filled circle goes behind
 * the selected day, and a smaller dot goes below a highlighted day that is not selected. The day
 * number is drawn last, with its colour picked in this order of priority: out of range, selected,
 * today, highlighted, plain.
 */
package pt.galp.android.zenvolio.profile.personaldata.datePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * A calendar-like view displaying a specified month and the appropriate selectable days within this month.
 * Selected and highlighted days are marked with a circle.
 */
public class SimpleMonthView extends MonthView {

    public SimpleMonthView(Context context, AttributeSet attrs, DatePickerController controller) {
        super(context, attrs, controller);
    }

    @Override
    public void drawMonthDay(Canvas canvas, int year, int month, int day,
            int x, int y, int startX, int stopX, int startY, int stopY) {

        // The circle centre is lifted by a third of the number's text size so that it sits around
        // the digits, which are drawn with their baseline at y.
        if (mSelectedDay == day) {
            canvas.drawCircle(x, y - (MINI_DAY_NUMBER_TEXT_SIZE / 3), DAY_SELECTED_CIRCLE_SIZE,
                    mSelectedCirclePaint);
        }

        // The typeface is set on every call because mMonthNumPaint is shared by all day cells.
        // Without the else branch, a bold face from one highlighted day would carry over to the
        // days drawn after it.
        if (isHighlighted(year, month, day) && mSelectedDay != day) {
            canvas.drawCircle(x, y + MINI_DAY_NUMBER_TEXT_SIZE - DAY_HIGHLIGHT_CIRCLE_MARGIN, DAY_HIGHLIGHT_CIRCLE_SIZE,
                    mSelectedCirclePaint);
            mMonthNumPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        } else {
            mMonthNumPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }



        // Gray out the day number if it's outside the allowed range.
        if (mController.isOutOfRange(year, month, day)) {
            // Out-of-range days take the disabled colour even when selected or highlighted, but
            // they keep whatever typeface was chosen above.
            mMonthNumPaint.setColor(mDisabledDayTextColor);
        } else if (mSelectedDay == day) {
            // The selected day is bolded here whether or not it is highlighted, because the
            // highlight branch above skips the selected day.
            mMonthNumPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            mMonthNumPaint.setColor(mSelectedDayTextColor);
        } else if (mHasToday && mToday == day) {
            mMonthNumPaint.setColor(mTodayNumberColor);
        } else {
            mMonthNumPaint.setColor(isHighlighted(year, month, day) ? mHighlightedDayTextColor
                    : mDayTextColor);
        }
        // The paint is not reset afterwards, so the next call's typeface and colour assignments
        // above are what keep cells independent.
        canvas.drawText(String.valueOf(day), x, y, mMonthNumPaint);
    }

}
