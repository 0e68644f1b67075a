/*
 * Looks up the system vibrator once; start plays a looping waveform, stop cancels it, and both do
 * nothing for a null context.
 */
package vibration;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Vibrates in a repeating pattern while an incoming call rings, until stopped.
 */
public class VibrationController {
    private static final long[] PATTERN = {0, 800, 800};
    private final Vibrator vibrator;

    public VibrationController(Context context) {
        vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void start() {
        if (vibrator != null && vibrator.hasVibrator()) {
            // Index 1 repeats: 800 ms on, 800 ms off, after a 0 ms start delay.
            vibrator.vibrate(VibrationEffect.createWaveform(PATTERN, 1));
        }
    }

    public void stop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
