/*
 * Reports a chosen Date together with the View it came from.
 */
package ui.listener;

import android.view.View;

import java.util.Date;

public interface DateSelectListener
{
    void onDateSelected(Date date, View view);
}
