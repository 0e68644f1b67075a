/*
 * Shows up to four player avatars for a home game room. setPlayers caps the player count at four,
 * sets which avatar slots are visible and loads each player's avatar. Slots with no matching
 * player get the add icon. With no players at all, every slot gets the add icon and visibility is
 * left unchanged.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.home.CoreHomeGamePlayer;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;

public class HomeGameRoomUserView extends RelativeLayout implements View.OnClickListener {

    private UserHeaderLayout headers[] = new UserHeaderLayout[4];

    public HomeGameRoomUserView(Context context) {
        this(context, null);
    }

    public HomeGameRoomUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGameRoomUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr){
        inflate(context, R.layout.view_home_game_room_user, this);

        if (headers == null) {
            headers = new UserHeaderLayout[4];
        }
        headers[0] = findViewById(R.id.uhl_head1);
        headers[1] = findViewById(R.id.uhl_head2);
        headers[2] = findViewById(R.id.uhl_head3);
        headers[3] = findViewById(R.id.uhl_head4);
    }

    /**
     * Uses i <= count, so count + 1 slots are shown, up to the four available. Count 2 shows slots
     * 0, 1 and 2 and hides slot 3; count 4 shows all four.
     */
    private void updateVisibility(int count) {
        // 总是至少显示一个头像
        for (int i = 0; i < headers.length; i++) {
            headers[i].setVisibility(i <= count ? VISIBLE : GONE);
        }
        if (count == 0) {
            headers[0].setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setPlayers(int playerCount, List<CoreHomeGamePlayer> players) {
        if (headers == null) {
            return;
        }
        if (!EmptyUtils.isNotEmpty(players)) {
            for (int i = 0; i < headers.length; i++) {
                headers[i].setuSrc(R.drawable.ic_home_game_add);
            }
            return;
        }
        // The cap keeps updateVisibility and the fill loop inside the four-element array.
        if (playerCount > headers.length) {
            playerCount = headers.length;
        }

        updateVisibility(playerCount);
        // 填充数据
        int i = 0;
        for (; i < playerCount; i++) {
            if (i < players.size()) {
                CoreHomeGamePlayer item = players.get(i);
                // Null entries are skipped, so their slot keeps whatever image it had.
                if (item != null) {
                    headers[i].loadImage(item.getAvatar());
                    headers[i].loadImage(item.getAvatar());
                }
            } else {
                // Reached when playerCount is larger than the list, so the slots past the end show
                // the add icon.
                headers[i].setuSrc(R.drawable.ic_home_game_add);
            }
        }
    }

}
