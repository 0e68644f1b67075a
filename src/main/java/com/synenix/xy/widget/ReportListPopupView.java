/*
 * Shows a centered popup where the user ticks one or more report reasons about another user and
 * submits them. onCreate fills the title, tips and buttons from either the Arabic or the default
 * strings with a matching layout direction. It then binds a checkbox list to reportItems and loads
 * the reasons from the server into that same list. Ticking a box flips the item's enabled flag.
 * Submit joins the enabled labels, posts them with the user id and adds the user to the local
 * block list. Language and name are read in onCreate, so they need setting before the popup is
 * created; id and image URL are read on submit.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.block2.BlockManager;
import app.model2.BlockRecord;
import app.model2.ToggleItem;
import app.network.AppHelper;
import app.network.HttpClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.chat.util.CommonUtil;
import com.solnovo.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportListPopupView extends CenterPopupView implements View.OnClickListener {
    private boolean arabLanguage;
    private TextView titleView;
    private TextView tipsView;
    private RecyclerView reportRecyclerView;
    private TextView cancelView;
    private TextView submitView;
    private String userName;
    private String imgUrl;
    private int userId;

    private BaseQuickAdapter reportAdapter;
    /**
     * Shared with the adapter built in onCreate. The reason fetch edits this list in place and
     * then notifies the adapter, and submit reads each item's enabled flag from it.
     */
    private List<ToggleItem> reportItems = new ArrayList<>();

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_list_pop;
    }

    public ReportListPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        // A zero popupInfo.maxWidth falls back to 0.833 of XPopupUtils.getAppWidth. For example, 1080
        // gives 899, since the cast truncates.
        return popupInfo.maxWidth == 0 ? ((int) (XPopupUtils.getAppWidth(getContext()) * 0.833f)) : popupInfo.maxWidth;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the popup, without reporting or blocking.
        if (v.getId() == R.id.tv_layout_report_list_pop_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_layout_report_list_pop_submit) {
            submitReport();
        }
    }

    // Adds the reported user to the local block list
    private void postReportEvent() {
        // A zero id counts as no user, so nothing is blocked. A null name or image URL is stored
        // as an empty string.
        if (userId == 0) {
            return;
        }
        String nickName = userName == null ? "" : userName;
        String url = imgUrl == null ? "" : imgUrl;
        BlockRecord blockRecord = new BlockRecord(userId, nickName, url);
        BlockManager.getInstance().addBlock(blockRecord);
    }

    private void submitReport() {
        // Joins the enabled labels with commas and no spaces: with A ticked, B unticked and C
        // ticked, the reason is "A,C". A comma goes before each label that follows the first one
        // appended.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < reportItems.size(); i++) {
            if (reportItems.get(i).isEnabled()) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(reportItems.get(i).getLabel());
                } else {
                    sb.append(",");
                    sb.append(reportItems.get(i).getLabel());
                }
            }
        }
        // When no reason is ticked, a tip is shown and nothing is sent or blocked.
        if (TextUtils.isEmpty(sb)) {
            CommonUtil.showVipTip(getContext(), R.string.report_empty);
            return;
        }
        CommonUtil.getLoadingDialog(getContext()).show();
        HttpClient.Params params = new HttpClient.Params();
        params.put("user_reason", sb.toString());
        params.put("user_id", userId + "");
        // Success needs code 200 and data.result equal to 1; it shows the success tip and closes
        // the popup. Any other reply shows the server's desc, which falls back to the network
        // error text when the code check fails. The loading dialog is dismissed first on every
        // path.
        AppHelper.postForm("/app/report/complain.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean ok, JSONObject response) {
                CommonUtil.dismissLoadingDialog();
                if (!ok) {
                    CommonUtil.showMessage(getContext(), getContext().getResources().getString(R.string.network_err));
                    return;
                }
                if (response.optInt("code") != 200) {
                    CommonUtil.showMessage(getContext(), response.optString("desc", getContext().getResources().getString(R.string.network_err)));
                    return;
                }

                if (response.optJSONObject("data") != null &&
                        response.optJSONObject("data").optInt("result") == 1) {
                    CommonUtil.showVipTip(getContext(), R.string.incharge_success);
                    response.optJSONObject("data").optString("msg");
                    dismiss();
                } else {
                    CommonUtil.showMessage(getContext(), response.optString("desc"));
                }
            }

        });
        // Runs right after the request is sent, without waiting for its reply, so the user is
        // blocked locally whatever the server answers.
        postReportEvent();
    }

    private void getReportList() {
        // Sent with no parameters. On success, data.msg holds the reasons as a JSON array string,
        // which Gson turns into ToggleItem objects; parse errors are caught and printed.
        AppHelper.postForm("/app/report/tipoff_type.php", null, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean ok, JSONObject response) {
                if (!ok) {
                    CommonUtil.showMessage(getContext(), getContext().getResources().getString(R.string.network_err));
                    return;
                }
                if (response.optInt("code") != 200) {
                    CommonUtil.showMessage(getContext(), response.optString("desc", getContext().getResources().getString(R.string.network_err)));
                    return;
                }

                if (response.optJSONObject("data") != null &&
                        response.optJSONObject("data").optInt("result") == 1) {
                    try {
                        String msg = response.optJSONObject("data").optString("msg");
                        reportItems.clear();
                        reportItems.addAll(new Gson().fromJson(msg, new TypeToken<List<ToggleItem>>() {
                        }.getType()));
                        reportAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtil.showMessage(getContext(), response.optString("desc"));
                }
            }

        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Mirrors the whole popup content for Arabic, which is why arabLanguage must be set before
        // onCreate runs.
        centerPopupContainer.setLayoutDirection(arabLanguage ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        titleView = findViewById(R.id.tv_layout_report_list_pop_title);
        tipsView = findViewById(R.id.tv_layout_report_list_pop_tips);
        cancelView = findViewById(R.id.tv_layout_report_list_pop_cancel);
        submitView = findViewById(R.id.tv_layout_report_list_pop_submit);
        reportRecyclerView = findViewById(R.id.rv_report_list_popup);
        titleView.setText(arabLanguage ? R.string.report_list_popup_title_arab : R.string.report_list_popup_title);
        // userName fills the tip's format argument, and the result is rendered as HTML, so markup
        // in the string resource becomes styled text.
        String tipStr = getResources().getString(arabLanguage ? R.string.report_list_popup_tips_arab : R.string.report_list_popup_tips, userName);
        tipsView.setText(Html.fromHtml(tipStr));
        cancelView.setText(arabLanguage ? R.string.quietly_leave_arab : R.string.quietly_leave);
        submitView.setText(arabLanguage ? R.string.action_submit_arab : R.string.action_submit);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reportRecyclerView.setAdapter(reportAdapter = new BaseQuickAdapter<ToggleItem, BaseViewHolder>(R.layout.item_report_list, reportItems) {
            @Override
            protected void convert(BaseViewHolder holder, ToggleItem item) {
                holder.setText(R.id.cb_item_report_list, item.getLabel());
                AppCompatCheckBox check = holder.getView(R.id.cb_item_report_list);
                // Detached before setChecked so that restoring a recycled row's checked state
                // doesn't fire the previous item's listener and overwrite that item's flag.
                check.setOnCheckedChangeListener(null);
                check.setChecked(item.isEnabled());
                // Each bind replaces the listener, so a recycled checkbox only updates the item
                // currently bound to it.
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setEnabled(isChecked);
                    }
                });
            }
        });
        // Runs each time the popup is created; the list stays empty until the reply arrives.
        getReportList();
    }

    public void setArabLanguage(boolean arabLanguage) {
        this.arabLanguage = arabLanguage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
