/*
 * Bottom-sheet dialog with two sliders from 0 to 100, one for music playback volume and one for
 * recording volume. On creation, each slider and its percent label are filled from the player
 * core's current values, and then the dialog listens to both sliders. Every progress change,
 * whether from the user or from code, goes straight to the player core and is mirrored in the
 * matching label.
 */
package app.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ayome.sg.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.player.ICorePlayerCore;

import com.gyf.immersionbar.ImmersionBar;

public class VoiceSeekDialog extends BottomSheetDialog implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private ImageView closeButton;

    private SeekBar musicVolumeSeek;
    private SeekBar voiceSeek;

    private TextView musicVolumeText;
    private TextView voiceVolumeText;

    public VoiceSeekDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kk_voice_seek);
        setCanceledOnTouchOutside(true);

        musicVolumeSeek = findViewById(R.id.music_voice_seek);
        musicVolumeSeek.setMax(100);
        // The start value is set before the listener is attached, so filling it in does not echo
        // back to the player core.
        musicVolumeSeek.setProgress(CoreImplManager.getCore(ICorePlayerCore.class).getCurrentVolume());
        musicVolumeSeek.setOnSeekBarChangeListener(this);

        voiceSeek = findViewById(R.id.voice_seek);
        voiceSeek.setMax(100);
        voiceSeek.setProgress(CoreImplManager.getCore(ICorePlayerCore.class).getCurrentRecordingVolume());
        voiceSeek.setOnSeekBarChangeListener(this);

        musicVolumeText = findViewById(R.id.music_voice_number);
        voiceVolumeText = findViewById(R.id.voice_number);

        // The labels read the core again rather than the slider, so a value above 100 shows as is,
        // while the slider caps it at its max.
        musicVolumeText.setText(CoreImplManager.getCore(ICorePlayerCore.class).getCurrentVolume() + "%");
        voiceVolumeText.setText(CoreImplManager.getCore(ICorePlayerCore.class).getCurrentRecordingVolume() + "%");

        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // Peek height is the dimension resource plus the navigation bar height when a bar is
            // present, so the visible part of the sheet clears the bar.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dimen_voice_seek_dialog) + (ImmersionBar.hasNavigationBar(context) ? ImmersionBar.getNavigationBarHeight(context) : 0));
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        closeButton = findViewById(R.id.iv_music_more_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar == musicVolumeSeek) {
            CoreImplManager.getCore(ICorePlayerCore.class).seekVolume(i);
            musicVolumeText.setText(i + "%");
        } else {
            CoreImplManager.getCore(ICorePlayerCore.class).seekRecordingVolume(i);
            voiceVolumeText.setText(i + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
