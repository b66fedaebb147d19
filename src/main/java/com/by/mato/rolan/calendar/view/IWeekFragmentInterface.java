/*
 * Lets a week page report the date currently selected in it.
 */
package com.by.mato.rolan.calendar.view;

import java.util.Date;

public  interface IWeekFragmentInterface {
    public Date getSelectedDate();
}
