/*
 * Renders a feedback conversation as chat bubbles, with user messages in one layout and official
 * replies in another. For each row the content is first tried as a JSON object. If it parses, the
 * bubble shows an image from its url, sized from its width and height; otherwise the raw text is
 * shown. A timestamp appears on the first row and wherever the gap to the row above is large
 * enough: five minutes for user rows and ten for official ones. Taps on an image bubble are
 * reported as child clicks.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.msgChat.common.util.sys.TimeUtils;
import com.xiaofeng.xchat_core.bean.FeedbackDetailsBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailsAdapter extends BaseMultiItemQuickAdapter<FeedbackDetailsBean, BaseViewHolder> {

    public FeedbackDetailsAdapter(List<FeedbackDetailsBean> datas) {
        super(datas);
        addItemType(0, R.layout.item_feedback_details_user);
        addItemType(1, R.layout.item_feedback_details_official);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackDetailsBean item) {
        // Only type 0 takes the user branch; every other type, not just 1, is drawn as an official
        // reply.
        int type = item.getItemType();
        if (type == 0) {
            ImageLoader2.loadUrl(mContext, item.getFromAvatar(), (ImageView) helper.getView(R.id.imgv_head));
            // A JSONException leaves object null, which selects the plain-text branch, so any
            // content that is not a JSON object is shown as text.
            JSONObject object = null;
            try {
                // User content arrives with escaped quotes, which are restored before parsing. For
                // example, {&quot;url&quot;:...} becomes {"url":...}.
                object = new JSONObject(item.getContent().replaceAll("&quot;", "\""));
            } catch (JSONException e) {
            }
            if (object != null) {
                // Both views are toggled because holders are recycled between image rows and text
                // rows. Missing keys give an empty url and a width or height of zero.
                helper.setVisible(R.id.iv_item_feedback_details_user_content, true);
                helper.setGone(R.id.tv_item_feedback_details_user_content, false);
                String url = object.optString("url");
                int width = object.optInt("width");
                int height = object.optInt("height");
                AppUtil.resizeViewKeepRatio(helper.getView(R.id.iv_item_feedback_details_user_content), width, height);
                ImageLoader2.loadUrlNoPlaceholder(mContext, url, (ImageView) helper.getView(R.id.iv_item_feedback_details_user_content));
            } else {
                helper.setGone(R.id.iv_item_feedback_details_user_content, false);
                helper.setVisible(R.id.tv_item_feedback_details_user_content, true);
                helper.setText(R.id.tv_item_feedback_details_user_content, item.getContent());
            }
            // The time is shown when the gap to the previous row, of either type, exceeds 300,000
            // ms, so ctime is treated as milliseconds. For example, ctimes of 1,000,000 and
            // 1,400,000 differ by 400,000 and show the time, while 1,000,000 and 1,200,000 differ
            // by 200,000 and hide it.
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.tv_item_feedback_details_user_time, true);
                helper.setText(R.id.tv_item_feedback_details_user_time, TimeUtils.getTimeShowString(item.getCtime(), false));
            } else {
                FeedbackDetailsBean lastItem = getItem(helper.getLayoutPosition() - 1);
                if (item.getCtime() - lastItem.getCtime() > 300 * 1000L) {
                    helper.setVisible(R.id.tv_item_feedback_details_user_time, true);
                    helper.setText(R.id.tv_item_feedback_details_user_time, TimeUtils.getTimeShowString(item.getCtime(), false));
                } else {
                    if (helper.getLayoutPosition() > 0) {
                        helper.setGone(R.id.tv_item_feedback_details_user_time, false);
                    }
                }
            }
            // Registered for the image view even on text rows, where the image is gone and cannot
            // be tapped.
            helper.addOnClickListener(R.id.iv_item_feedback_details_user_content);
        } else {
            // Official avatars fall back to the default icon resource.
            ImageLoader2.loadUrlSimple(mContext, item.getFromAvatar(), (ImageView) helper.getView(R.id.iv_item_feedback_details_official), R.mipmap.ic_default_icon);
            JSONObject object = null;
            try {
                // Official content is parsed as it arrives, without the quote unescaping applied
                // to user content.
                object = new JSONObject(item.getContent());
            } catch (JSONException e) {
            }
            if (object != null) {
                helper.setVisible(R.id.iv_item_feedback_details_official_content, true);
                helper.setGone(R.id.tv_item_feedback_details_official_content, false);
                String url = object.optString("url");
                int width = object.optInt("width");
                int height = object.optInt("height");
                AppUtil.resizeViewKeepRatio(helper.getView(R.id.iv_item_feedback_details_official_content), width, height);
                ImageLoader2.loadUrlNoPlaceholder(mContext, url, (ImageView) helper.getView(R.id.iv_item_feedback_details_official_content));
            } else {
                helper.setGone(R.id.iv_item_feedback_details_official_content, false);
                helper.setVisible(R.id.tv_item_feedback_details_official_content, true);
                helper.setText(R.id.tv_item_feedback_details_official_content, item.getContent());
            }
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.tv_item_feedback_details_official_time, true);
                helper.setText(R.id.tv_item_feedback_details_official_time, TimeUtils.getTimeShowString(item.getCtime(), false));
            } else {
                if (helper.getLayoutPosition() > 0) {
                    FeedbackDetailsBean lastItem = getItem(helper.getLayoutPosition() - 1);
                    // Same rule as for user rows but with a 600,000 ms limit. A gap of 400,000 ms
                    // hides the time here, although the same gap would show it on a user row.
                    if (item.getCtime() - lastItem.getCtime() > 600 * 1000L) {
                        helper.setVisible(R.id.tv_item_feedback_details_official_time, true);
                        helper.setText(R.id.tv_item_feedback_details_official_time, TimeUtils.getTimeShowString(item.getCtime(), false));
                    } else {
                        helper.setGone(R.id.tv_item_feedback_details_official_time, false);
                    }
                }
            }
            helper.addOnClickListener(R.id.iv_item_feedback_details_official_content);
        }
    }
}
