/*
 * Callback for the wheel date dialog: chosen year, month, day, or cancel.
 */
package com.valdanix.widget.date;

public interface IDatePicker {
    void getSelectDate(int year, int month, int day);
    void cancel();
}
