/*
 * Shows a list of 100 generated strings in a RecyclerView and lets each row be swiped left.
 * SwipeCallback limits how far a row is drawn, passes the swiped position to
 * ChatAdapter.onItemSwiped, and then rebinds that row so it stays in the list. When the gesture
 * ends, it animates the row back to its resting place.
 */
package com.xiaofeng.msgChat.common.ui;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.xchat_core.R;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat222);
        recyclerView = findViewById(R.id.chatRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<String> data = new ArrayList<>();
        // Builds rows tagged with their index, for example "...[5]..." for i = 5.
        for (int i = 0; i < 100; i++) {
            data.add("..." + "[" + i + "]" + "...");
        }
        ChatAdapter adapter = new ChatAdapter(data);
        recyclerView.setAdapter(adapter);
        // The helper turns touch gestures into callback calls, and the callback keeps the
        // RecyclerView so it can read the display density.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter, recyclerView));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private static class SwipeCallback extends ItemTouchHelper.Callback {
        private final ChatAdapter adapter;
        private final Paint backgroundPaint;
        /**
         * Held only so dpToPx can reach a Context.
         */
        RecyclerView recyclerView;

        public SwipeCallback(ChatAdapter adapter,RecyclerView view) {
            this.adapter = adapter;
            this.backgroundPaint = new Paint();
            this.recyclerView = view;
            backgroundPaint.setColor(0xFFFF0000); // 设置背景色为纯色
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 允许左滑
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false; // 不处理拖动
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 处理左滑事件
            int position = viewHolder.getAdapterPosition();
            adapter.onItemSwiped(position);
            // Rebinding the row instead of removing it keeps the item in the list, so a swipe acts
            // as a trigger rather than a delete.
            adapter.notifyItemChanged(position);
        }
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Animates translationX to 0 over 300 ms from its value when the animation starts, so
            // a slid row glides back instead of jumping.
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.itemView, "translationX",0);
            animator.setDuration(300);
            animator.start();

            super.clearView(recyclerView, viewHolder);
        }
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // dX is negative for left swipes, and max() stops it below -80dp. At density 2.0 the
            // row is drawn at most 160 px to the left.
            dX = Math.max(dX, -dpToPx(80f)); // 限制滑动距离
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }
        private float dpToPx(float dp) {
            // Multiplies by screen density, so 80dp at density 3.0 becomes 240px.
            return dp * recyclerView.getContext().getResources().getDisplayMetrics().density;
        }
    }
}
