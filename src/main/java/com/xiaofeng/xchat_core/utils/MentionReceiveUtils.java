/*
 * Turns a received chat message and its JSON list of mentioned users into styled, clickable text.
 * initReceiveMsg inserts the marker from SpannableUtils before and after each mention. It shifts
 * each user's start and end by the characters inserted so far, and returns the new text with the
 * re-serialized list as a MentionBean. getMentionSpannableString then colors each shifted range.
 * It attaches a ClickSpan that tags the clicked view with its user before forwarding the click to
 * the caller's listener.
 */
package com.xiaofeng.xchat_core.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.room.bean.MentionBean;
import com.xiaofeng.xchat_core.room.bean.MentionUserBean;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;

import span.ClickSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MentionReceiveUtils {
    /**
     * Returns null when initReceiveMsg yields null. If a span fails, the exception is printed and
     * the string is returned with the spans set up to that point.
     */
    public static SpannableString getMentionSpannableString(String content, String mention, View.OnClickListener onClickListener) {
        MentionBean mentionBean = initReceiveMsg(content, mention);
        SpannableString spannableString = null;
        try {
            if (null != mentionBean) {
                String reallyText = mentionBean.getContent();
                String mentionStr = mentionBean.getAtUser();
                spannableString = new SpannableString(reallyText);

                if (!TextUtils.isEmpty(mentionStr) && !TextUtils.isEmpty(reallyText)) {
                    // The list parsed here is the already-shifted one from the MentionBean, so its
                    // offsets fit the text that contains the markers.
                    List<MentionUserBean> userBeans = JsonUtils.fromJson(mentionStr, new TypeToken<ArrayList<MentionUserBean>>() {
                    });
                    if (EmptyUtils.isNotEmpty(userBeans)) {
                        for (MentionUserBean user : userBeans) {
                            if (null != user) {
                                int start = user.getStart();
                                int end = user.getEnd();
                                // The same color resource goes to the text color and to the
                                // ClickSpan.
                                int color = R.color.c60ffe3;
                                //设置文字颜色
                                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), color)),
                                        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                //设置点击事件
                                ClickSpan span = new ClickSpan(BaseApp.getInstance(), color, onClickListener) {
                                    @Override
                                    public void onClick(View widget) {
                                        // Tagging the view with the user lets the shared
                                        // onClickListener read which mention was tapped through
                                        // getTag.
                                        widget.setTag(user);
                                        super.onClick(widget);
                                    }
                                };
                                span.setShowUnderLine(false);
                                spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return spannableString;
    }
    public static MentionBean initReceiveMsg(String content, String mention) {

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mention)) {
            return null;
        }
        List<MentionUserBean> userBeans = JsonUtils.fromJson(mention, new TypeToken<ArrayList<MentionUserBean>>() {
        });
        if (null != userBeans) {
            // Null entries are dropped before sorting, so the natural-order sort never compares a
            // null.
            userBeans.removeAll(Collections.singleton(null));
        }
        if (null == userBeans || userBeans.size() <= 0) {
            return null;
        }
        // Each entry's shift below counts the entries before it in this sorted order.
        Collections.sort(userBeans);
        StringBuilder text = new StringBuilder(content);
        for (int i = 0; i < userBeans.size(); i++) {
            MentionUserBean bean = userBeans.get(i);
            if (null == bean) {
                continue;
            }
            // The offsets assume one-character markers, two per earlier mention. With mentions
            // [0,3) and [5,8), the first gets markers at 0 and 4 and range [0,5). The second gets
            // markers at 7 and 11 and range [7,12), so each range covers its markers.
            int start = bean.getStart() + i * 2;
            int startMarkerIndex = bean.getStart() + i * 2;
            // A marker is inserted only when its index lies within 0..length; an index equal to
            // the length appends it.
            if (startMarkerIndex >= 0 && startMarkerIndex <= text.length()) {
                text.insert(startMarkerIndex, SpannableUtils.getLanguageUnicode());
            }
            int end = bean.getEnd() + i * 2 + 2;
            int endMarkerIndex = bean.getEnd() + i * 2 + 1;
            if (text.length() >= endMarkerIndex && endMarkerIndex >= 0) {
                text.insert(endMarkerIndex, SpannableUtils.getLanguageUnicode());
            }
            bean.setStart(start);
            bean.setEnd(end);
        }
        String textS = text.toString();
        // The shifted user list is serialized back to JSON, so callers can style the marked text
        // without redoing the arithmetic.
        String atS = JsonUtils.toJson(userBeans);
        return new MentionBean(textS, atS);
    }
}
