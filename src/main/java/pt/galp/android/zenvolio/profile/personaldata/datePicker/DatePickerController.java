package pt.galp.android.zenvolio.profile.personaldata.datePicker;

/**
 * The contract between CustomDatePicker and the month views it shows: the library's
 * DatePickerController, under this package so SimpleMonthView can name it.
 */
public interface DatePickerController extends com.wdullaer.materialdatetimepicker.date.DatePickerController {
}
