package app.dialog.theme;

import com.kongzue.dialogx.R;
import com.kongzue.dialogx.interfaces.g_2;

/**
 * Supplies ThemeColorStyle, which picks white in light mode and black otherwise.
 */
public class DialogThemeProvider extends g_2 {

    public static DialogThemeProvider create() {
        return new DialogThemeProvider();
    }

    @Override
    public g_2.a_2 a() {
        return new ThemeColorStyle();
    }

    public class ThemeColorStyle extends g_2.a_2 {

        @Override
        public int a(boolean isLight) {
            if (isLight) {
                return R.color.white;
            } else {
                return R.color.black;
            }
        }
    }
}
