/*
 * Holds the full gift list and its context, plus a selection list set separately. The selection
 * stays null until setSelected is called.
 */
package app.present;

import android.content.Context;

import com.synenix.xy.present.bean.Present;

import java.util.List;

/**
 * 礼物数据
 */
public class PresentData {

    private Context context;
    /** 礼物数据 */
    private List<Present> presents;
    /** 选中的 */
    private List<Present> selected;

    public PresentData(Context context, List<Present> presents) {
        this.context = context;
        this.presents = presents;
    }

    /** 选中的 */
    public List<Present> getSelected() {
        return selected;
    }

    /** 所有礼物数据 */
    public List<Present> getPresents() {
        return presents;
    }

    /**
     * Only the selected field is assigned. The parameter name matches the other field, but
     * presents is left unchanged.
     */
    public void setSelected(List<Present> presents) {
        this.selected = presents;
    }
}
