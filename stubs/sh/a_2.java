// Stand-in for XPopup (com.lxj.xpopup.XPopup), under the short name this project uses for it; written from its calls.
package sh;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/** XPopup under its short name: a_2.a_3 is XPopup.Builder. */
public class a_2 {

    private a_2() {
    }

    public static class a_3 extends XPopup.Builder {

        public a_3(Context context) {
            super(context);
        }
    }
}
