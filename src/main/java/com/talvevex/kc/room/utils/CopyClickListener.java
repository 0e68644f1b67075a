/*
 * Copy-button click handler: asks the dialog's helper for a type-3 (clipboard) share of the
 * dialog's banner id.
 */
package com.talvevex.kc.room.utils;

import android.view.View;

class CopyClickListener implements View.OnClickListener {
	final ShareCopyDialog dialog;

	CopyClickListener(ShareCopyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.helper.requestShareRoom(3, dialog.bannerId);
	}
}
