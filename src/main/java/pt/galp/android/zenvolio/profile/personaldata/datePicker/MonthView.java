package pt.galp.android.zenvolio.profile.personaldata.datePicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's MonthView, built with this package's DatePickerController. Subclasses only
 * decide how a single day is drawn.
 */
public abstract class MonthView extends com.wdullaer.materialdatetimepicker.date.MonthView {

    public MonthView(Context context, AttributeSet attr, DatePickerController controller) {
        super(context, attr, controller);
    }
}
