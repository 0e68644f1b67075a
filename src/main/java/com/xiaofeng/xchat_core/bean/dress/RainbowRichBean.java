/*
 * Bundles a nickname, an array of text style configs and a RainbowNickBean fetched from
 * RainbowNameCache by id when constructed. isUsable reports whether all three are present, so
 * callers can check before using the bundle.
 */
package com.xiaofeng.xchat_core.bean.dress;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.utils.RainbowNameCache;
import com.xiaofeng.xchat_framework.utils.TextStyleConfig;

public class RainbowRichBean {
    CharSequence nickName;
    RainbowNickBean rainbowNickBean;
    TextStyleConfig[] textSpanPairs;

    public RainbowRichBean(CharSequence nickName, int rainbowId, TextStyleConfig... textSpanPairs)
    {
        this.nickName = nickName;
        // The lookup runs only here; a later change in the cache is not seen unless setBean is
        // called.
        rainbowNickBean = RainbowNameCache.getRainbowNickById(rainbowId);
        this.textSpanPairs = textSpanPairs;
    }

    public CharSequence getNickName() {
        return nickName;
    }

    public RainbowNickBean getRainbowBean() {
        return rainbowNickBean;
    }

    public TextStyleConfig[] getTextSpanPairs()
    {
        return textSpanPairs;
    }

    public boolean isUsable() {
        // False for a null or empty nickname, a null style array or a lookup that returned null;
        // calling the constructor with no style configs passes an empty array, which still counts
        // as present.
        return !TextUtils.isEmpty(nickName) && textSpanPairs != null && rainbowNickBean != null;
    }

    public void setBean(RainbowNickBean rainbowNickBean) {
        this.rainbowNickBean = rainbowNickBean;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTextSpanPairs(TextStyleConfig[] textSpanPairs) {
        this.textSpanPairs = textSpanPairs;
    }
}
