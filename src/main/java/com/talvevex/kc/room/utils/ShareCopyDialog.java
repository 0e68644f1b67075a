/*
 * Dialog binder that inflates the given layout and, on bind, wires its copy view to a
 * CopyClickListener that reads this helper and banner id.
 */
package com.talvevex.kc.room.utils;

import android.view.View;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

class ShareCopyDialog extends OnBindView<CustomDialog> {
	final RoomShareHelper helper;

	final long bannerId;

	ShareCopyDialog(RoomShareHelper helper, int layoutId, long bannerId) {
		super(layoutId);

		this.helper = helper;
		this.bannerId = bannerId;
	}


	@Override
	public void onBind(CustomDialog dialog, View view) {


		view.findViewById(R.id.tv_room_share_pop_copy).setOnClickListener(new CopyClickListener(this));
	}
}
