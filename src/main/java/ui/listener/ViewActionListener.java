/*
 * Reports a view event as an event code, an action type, a position and a view.
 */
package ui.listener;

import android.view.View;

public interface ViewActionListener
{
    void onViewEvent(int eventCode, int actionType, int position, View view);
}
