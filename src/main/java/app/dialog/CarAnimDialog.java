/*
 * Shows a single car animation in a dialog and closes it when playback ends or when the user taps
 * the animation. Dismissal by any path stops all playback in the layout before the default
 * lifecycle handling runs.
 */
package app.dialog;

import android.view.View;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.xiaofeng.xchat_core.user.bean.CarBean;

public class CarAnimDialog extends OnBindView<CustomDialog> {

    private final CarBean car;

    public CarAnimDialog(CarBean car) {
        super(R.layout.dialog_anim_player);
        this.car = car;
    }

    @Override
    public void onBind(final CustomDialog dialog, View v) {
        CarAnimLayout carLayout = v.findViewById(R.id.carLayout);
        carLayout.setFinishPlay(() -> {
            dialog.dismiss();
            return null;
        });
        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                carLayout.stopAll();
                super.onDismiss(dialog);
            }
        });
        // Playback starts only after the finish, click and dismiss hooks are in place, so even an
        // immediate finish still closes the dialog.
        carLayout.enqueue(car);
    }

}
