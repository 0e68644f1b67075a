package com.talvevex.kc.room.avroom.other;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.KickMinuteBean;
import com.xiaofeng.xchat_framework.coremanager.CoreManager2;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.List;

/**
 * Centered popup that lets the user choose how long to kick targetUid out of the room.
 */
class BtnItemFactory$1 extends CenterPopupView
{
    BaseQuickAdapter<KickMinuteBean, BaseViewHolder> minuteAdapter;
    List<KickMinuteBean> kickMinutes;
    int selectedIndex;

    @Override
    protected int getImplLayoutId()
    {
        return R.layout.layout_kick_out_room_popup;
    }

    @Override
    protected void init()
    {
        //默认选中第一项
        kickMinutes = CoreImplManager.getCore(VersionsCore.class).getKickMinuteList();
        selectedIndex = 0;
        // The first entry is checked so that the list matches selectedIndex's default of 0 each
        // time the popup opens. The flags are written into the list that VersionsCore returns.
        for (int i = 0;i < kickMinutes.size();i++)
        {
            kickMinutes.get(i).setChecked(i == 0);
        }
        super.init();
    }

    @Override
    protected void onCreate()
    {
        RecyclerView recyclerView = findViewById(R.id.rv_layout_out_room_pupup);
        recyclerView.setLayoutManager(new LinearLayoutManager(listContext));
        // listContext is used for the layout manager, and the check state comes only from each
        // item's checked flag.
        minuteAdapter = new BaseQuickAdapter<KickMinuteBean, BaseViewHolder>(R.layout.item_kick_out_room_popup,
                kickMinutes)
        {
            @Override
            protected void convert(BaseViewHolder helper,KickMinuteBean item)
            {
                AppCompatCheckBox cb = helper.getView(R.id.rb_item_kick_out_room_popup);
                cb.setChecked(item.isChecked());
                cb.setText(item.getContent());
            }
        };
        minuteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,View view,int position)
            {
                // Tapping the selected row again does nothing. Otherwise exactly one row ends up
                // checked and the whole list is redrawn.
                if (selectedIndex == position)
                {
                    return;
                }
                selectedIndex = position;
                for (int i = 0;i < kickMinutes.size();i++)
                {
                    kickMinutes.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(minuteAdapter);
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clients are notified before the kick request, whatever its result.
                CoreManager2.notifyClients(ICoreBtnItemClient.class,"onCoreBtnItemOperationComplete");
                // The duration comes from the row the user last selected.
                long minutes = kickMinutes.get(selectedIndex).getMinutes();
                IMNetEaseManager.get().kickMember(targetUid, minutes,
                        new RxNetClient.ResponseCallback<SafeJsonObject>()
                {
                    @Override
                    public void onError(Exception e)
                    {
                        AppUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(SafeJsonObject jsonRes)
                    {
                        // A nonzero errno shows the server's errmsg. Success shows nothing, and
                        // the popup has already closed without waiting.
                        if (jsonRes.getIntSafe("errno") != 0)
                        {
                            AppUtil.showToast(jsonRes.getStringOrEmpty("errmsg"));
                        }
                    }
                });
                dismiss();
            }
        });
    }

    private final Context listContext;

    private final String targetUid;

    /**
     * context hosts the popup, and listContext backs the duration list.
     */
    BtnItemFactory$1(Context context,Context listContext,String targetUid)
    {
        super(context);
        this.listContext = listContext;
        this.targetUid = targetUid;
    }
}
