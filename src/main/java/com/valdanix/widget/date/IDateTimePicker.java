/*
 * Callback that receives one chosen calendar or an ordered date range.
 */
package com.valdanix.widget.date;

import java.util.Calendar;

public interface IDateTimePicker {
    void getSelectCal(Calendar selectCal);

    void getSelectCals(Calendar firstCal, Calendar lastCal);
}
