/*
 * Builds a two-level game menu: each outer row is a GameMenuCategory with a title and a nested
 * five-column grid of its games. Outer rows use GameViewHolder, which owns a sub-adapter and the
 * list that sub-adapter shows. A recycled holder therefore reuses its grid and only swaps the list
 * contents. A tap on a game in any grid passes the matching GameMenuBean to the
 * OnGameSelectListener given to the constructor.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.GameMenuCategory;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class GameMenuDialogAdapter extends BaseQuickAdapter<GameMenuCategory, GameMenuDialogAdapter.GameViewHolder> {

    private OnGameSelectListener listener;
    private Context context;

    public GameMenuDialogAdapter(Context context, List<GameMenuCategory> data, OnGameSelectListener listener) {
        super(R.layout.item_dialog_game_menu, data);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Removes every decoration on the view, walking from the last index down so each removal
     * leaves the remaining indices valid, and then removes the given decoration. Nothing happens
     * if either argument is null.
     */
    private void resetItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration){
        if(recyclerView!=null&&decoration!=null){
            int count = recyclerView.getItemDecorationCount();
            for (int i = count-1; i >=0; i--) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(i));
            }
            recyclerView.removeItemDecoration(decoration);
        }
    }

    @Override
    protected void convert(GameViewHolder helper, GameMenuCategory item) {
        // Categories with no game list are skipped, leaving the row as it was previously bound.
        if(item==null||context==null||helper==null||item.getGameList()==null) return;
        helper.setText(R.id.tv_title,item.getCateName());
        // The holder's list is cleared and refilled in place rather than replaced, because the
        // sub-adapter holds this same list instance.
        helper.games.clear();
        helper.games.addAll(item.getGameList());
        RecyclerView rv_game = helper.getView(R.id.rv_game);
        // The first bind of a holder creates the grid; later binds only refresh it, so the click
        // listener, layout manager and adapter are set once per holder.
        if (helper.subAdapter == null) {
            resetItemDecoration(rv_game,new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.left = AppUtil.dpToPx(11f);
                    outRect.top = AppUtil.dpToPx(4f);
                    outRect.right = AppUtil.dpToPx(11f);
                    outRect.bottom = AppUtil.dpToPx(4f);
                }
            });
            helper.subAdapter = new GameMenuDialogSubAdapter(context, helper.games);
            helper.subAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if(listener!=null&&helper.subAdapter!=null&&helper.subAdapter.getData()!=null){
                    // The position comes from the sub-adapter, so it indexes the games of the
                    // category last bound to this holder.
                    listener.onGameSelect(helper.subAdapter.getData().get(position));
                }
            });
            rv_game.setLayoutManager(new GridLayoutManager(context,5));
            rv_game.setAdapter(helper.subAdapter);
        } else {
            helper.subAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Holder for the outer rows; convert fills its private fields, which the outer adapter reaches
     * directly.
     */
    public class GameViewHolder extends BaseViewHolder {
        private GameMenuDialogSubAdapter subAdapter;
        private List<GameMenuBean> games = new ArrayList<>();

        public GameViewHolder(View view) {
            super(view);
        }
    }

    public interface OnGameSelectListener{
        void onGameSelect(GameMenuBean gameMenuBean);
    }
}
