package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ayome.sg.R;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.GameWebView;
import com.talvevex.kc.room.widget.dialog.GameMenuDialog;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An H5 game run over the room from the room's game button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomH5GameTest {

    private OwnRoom own;

    @Before
    public void openRoom() throws Exception {
        own = OwnRoom.open();
    }

    @After
    public void closeRoom() throws Exception {
        own.close();
    }

    @Test
    public void gameButtonRunsTheGameOverTheRoom() throws Exception {
        // The main screen loads the config, whose game menu gives the room its game button.
        StandInSession.openMain();
        OwnRoom.waitFor(() -> CoreImplManager.getCore(VersionsCore.class).getGameBean(11) != null);
        AVRoomMvpActivityV2 room = own.enter();
        room.findViewById(R.id.svga_game).performClick();
        GameMenuDialog[] menu = new GameMenuDialog[1];
        OwnRoom.waitFor(() -> (menu[0] = OwnRoom.shown(room, GameMenuDialog.class)) != null && menu[0].getDialog() != null);
        assertNotNull("no game menu", menu[0]);
        settle(5);
        // The menu's game cell reports the pick as its tap does.
        menu[0].onGameSelect(CoreImplManager.getCore(VersionsCore.class).getGameBean(11));
        GameWebView[] game = new GameWebView[1];
        OwnRoom.waitFor(() -> (game[0] = find(room.getWindow().getDecorView(), GameWebView.class)) != null);
        assertNotNull("the game did not open over the room", game[0]);
        String url = shadowOf(game[0]).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5game/bs/page/11") && url.contains("userId=" + own.uid));
        assertNotNull(shadowOf(game[0]).getJavascriptInterface("NativeBridge"));
        // Script in a file-URL game page gets no access to other origins.
        assertFalse(game[0].getSettings().getAllowUniversalAccessFromFileURLs());
    }
}
