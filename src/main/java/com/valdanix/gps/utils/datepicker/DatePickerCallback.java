/*
 * Two-method callback for a date picker: the chosen Calendar, or a cancellation.
 */
package com.valdanix.gps.utils.datepicker;

import java.util.Calendar;

public interface DatePickerCallback {

    void onDateTimeSelect(Calendar selectCal);
    //取消操作时
    void onCancel();
}
