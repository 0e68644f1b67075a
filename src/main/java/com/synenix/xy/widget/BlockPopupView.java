/*
 * A centred XPopup dialog that asks whether to block a user. It shows tips, body text and two
 * buttons, using either the Arabic strings or the default ones. Callers set the user id, name,
 * image URL and language flag beforehand, because onCreate reads userName and arabLanguage once to
 * fill the texts. Cancel only dismisses. Submit builds a BlockRecord from the stored user data,
 * passes it to BlockManager.getInstance().addBlock and then dismisses.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.block2.BlockManager;
import app.model2.BlockRecord;
import com.solnovo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class BlockPopupView extends CenterPopupView implements View.OnClickListener {

    private TextView tipsView;
    private TextView contentView;
    private TextView cancelView;
    private TextView submitView;

    /**
     * The user data is filled in by the setters below and read in two places: onCreate reads
     * userName, and submitBlock reads all three fields.
     */
    private String userName;
    private int userId;
    private String imgUrl;

    /**
     * Picks between each pair of string resources in onCreate.
     */
    private boolean arabLanguage;

    public BlockPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_block_pop;
    }

    @Override
    protected int getMaxWidth() {
        // Zero in popupInfo.maxWidth falls back to 0.833 of XPopupUtils.getAppWidth for this context,
        // cut to an int.
        int maxWidth = popupInfo.maxWidth;
        return maxWidth == 0 ? (int) (com.lxj.xpopup.util.XPopupUtils.getAppWidth(getContext()) * 0.833f) : maxWidth;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_layout_block_pop_cancel) {
            dismiss();
        } else if (id == R.id.tv_layout_block_pop_submit) {
            submitBlock();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tipsView = findViewById(R.id.tv_layout_block_pop_tips);
        contentView = findViewById(R.id.tv_layout_block_pop_content);
        cancelView = findViewById(R.id.tv_layout_block_pop_cancel);
        submitView = findViewById(R.id.tv_layout_block_pop_submit);

        // userName fills the string resource's format argument first, and the result is then
        // parsed as HTML, so markup in the resource is shown as styled text.
        tipsView.setText(Html.fromHtml(getResources().getString(arabLanguage ? R.string.block_popup_tips_arab : R.string.block_popup_tips, userName)));

        contentView.setText(arabLanguage ? R.string.block_popup_content_arab : R.string.block_popup_content);

        cancelView.setText(arabLanguage ? R.string.quietly_leave_arab : R.string.quietly_leave);
        submitView.setText(arabLanguage ? R.string.action_submit_arab : R.string.action_submit);

        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    private void submitBlock() {

        // An unset id keeps the int default of 0, so submit does nothing and the popup stays open.
        if (userId == 0) {
            return;
        }

        // Null name and URL become empty strings before the record is built.
        if (userName == null) {
            userName = "";
        }

        if (imgUrl == null) {
            imgUrl = "";
        }

        BlockRecord record = new BlockRecord(userId, userName, imgUrl);
        BlockManager.getInstance().addBlock(record);
        dismiss();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * This flag is read only in onCreate, so changing it after the popup's views exist does not
     * update the texts.
     */
    public void setArabLanguage(boolean arabLanguage) {
        this.arabLanguage = arabLanguage;
    }
}
