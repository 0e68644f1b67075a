package app.dialog.theme;

import com.kongzue.dialogx.R;
import com.kongzue.dialogx.interfaces.DialogXStyle;

/**
 * Supplies ThemeColorStyle, which picks the wait tip's text colour: white in light mode and black
 * otherwise.
 */
public class DialogThemeProvider extends DialogXStyle {

    public static DialogThemeProvider create() {
        return new DialogThemeProvider();
    }

    @Override
    public DialogXStyle.WaitTipRes overrideWaitTipRes() {
        return new ThemeColorStyle();
    }

    public class ThemeColorStyle extends DialogXStyle.WaitTipRes {

        @Override
        public int overrideTextColorRes(boolean isLight) {
            if (isLight) {
                return R.color.white;
            } else {
                return R.color.black;
            }
        }
    }
}
