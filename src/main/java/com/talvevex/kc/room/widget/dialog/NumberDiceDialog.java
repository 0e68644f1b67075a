/*
 * Offers dice numbers 1 to 3 in a bottom list, with the passed number preselected. The number
 * travels in the arguments under "member_dice_data". onArgumentsReceived reads it, and
 * createAdapter marks the matching item with 1.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.talvevex.kc.adapter.NumberDiceDialogAdapter;
import com.talvevex.kc.bean.NumberDiceBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class NumberDiceDialog extends BottomListDialogFragment<NumberDiceDialogAdapter> {
    public static NumberDiceDialog newInstance(int member) {
        NumberDiceDialog dialog = new NumberDiceDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("member_dice_data", member);
        dialog.setArguments(bundle);
        return dialog;
    }

    private int selectedNumber;

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        if (args != null) {
            selectedNumber = args.getInt("member_dice_data");
        }
    }

    @Override
    protected NumberDiceDialogAdapter createAdapter() {
        List<NumberDiceBean> items = new ArrayList<>();
        // Example: a member of 2 builds (1,0), (2,1), (3,0). A value outside 1 to 3 selects
        // nothing, and a missing argument reads as 0.
        for (int i = 1; i < 4; i++) {
            items.add(new NumberDiceBean(i, i == selectedNumber ? 1 : 0));
        }
        return new NumberDiceDialogAdapter(items);
    }

    @Override
    public void initView() {
        super.initView();
        // The cast expects contentLayout2 to sit in a LinearLayout. The list area is fixed at 192
        // dp.
        ViewGroup.LayoutParams layoutParams = contentLayout2.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        if (layoutParams1 != null) {
            layoutParams1.height = AppUtil.dpToPx(192f);
            contentLayout2.setLayoutParams(layoutParams1);
        }
        setTitle(AppUtil.getAppString(R.string.room_setting_dice_number));
    }

    @Override
    protected void onConfirmClicked() {

    }
}
