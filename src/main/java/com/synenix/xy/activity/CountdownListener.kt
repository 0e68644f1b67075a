/*
 * Countdown callback whose tick and finish handlers are both empty, so countdown events are
 * ignored.
 */
package com.synenix.xy.activity

import com.synenix.xy.widget.CountdownView

class CountdownListener : CountdownView.CountdownListener {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {

    }
}
