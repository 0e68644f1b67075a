/*
 * Opens the Me tab's screens through the app's own routes, the page router and PageNavigator,
 * starting from a bare activity. Each screen is checked against the records of the API server the
 * test talks to. The checks cover buying, taking off and putting on a head wear, the fans-list and
 * invisible-visit switches, quitting a managed room, switching the language, restoring dress
 * previews after a rotation, and the traffic-saving config. Setup logs in, loads the login user's
 * info into the cache the screens read, and builds the bare activity; most tests then follow
 * openNext from one screen to the next.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rowShowing;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.ui.me.adminroom.activity.AdminRoomActivity;
import com.talvevex.kc.ui.me.setting.activity.HideFollowFansActivity;
import com.talvevex.kc.ui.me.shopping.activity.MyDressMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.utils.ShopUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistandin.ApiStandInServer;
import app.proxy.PageTurnerProxy;
import syvinex.DressProfileCardDialog;
import syvinex.DressShowDialog;

/** The Me tab's dress, privacy and managed-rooms screens, opened as the app opens them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsDressTest {

    /**
     * The API server's records, read directly to check what the screens sent.
     */
    private ApiStandInServer server;
    private long uid;
    /**
     * The login user's ticket, which signs the server calls made by the tests and by myHeadWear.
     */
    private String ticket;
    private Activity me;

    @Before
    public void logIn() throws Exception {
        uid = startAndLogIn();
        server = ApiStandInServer.current();
        ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        // The cached login user must exist before any screen opens, because the privacy test reads
        // getShowPublicFans from that cache.
        CoreImplManager.getCore(IUserCore.class).requestUserInfo(uid);
        waitFor(() -> CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        // A bare activity that serves as the start point for router and navigator calls.
        me = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        logOut();
    }

    @Test
    public void myDressListsTheBoughtFrameAndTakesItOffAndPutsItOn() throws Exception {
        // Bought as the store buys it (put in use at once).
        post("/headwear/purse", "ticket=" + ticket + "&headwearId=1&days=7&type=1");
        // isPurse 2 marks the head wear as in use, as it is right after buying with type 1. The
        // value 1, checked further down, marks it as owned but taken off.
        assertEquals(2, myHeadWear().get("isPurse").getAsInt());

        // Opens the myDress route with empty data, as the router takes it from JSON.
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"myDress\",\"data\":{}}", me, 0);
        Activity dress = openNext(me);
        assertTrue(dress instanceof MyDressMvpActivity);
        View[] row = new View[1];
        // The assignment inside the condition keeps the row found on the last poll; the array lets
        // the lambda store it.
        waitFor(() -> (row[0] = rowShowing(dress.getWindow().getDecorView(), "Golden Frame")) != null);
        assertTrue(texts(dress).toString(), row[0] != null);

        row[0].findViewById(R.id.ll_dress_up_item).performClick();
        settle(5);
        TextView use = dress.getWindow().getDecorView().findViewById(R.id.tv_dress_use);
        // Selecting a head wear that is in use makes its button offer to cancel use.
        assertEquals(dress.getString(R.string.txt_cancel_use), use.getText().toString());
        use.performClick();
        // Waits for both the server flag and the label, so that the second tap starts from the
        // taken-off state.
        waitFor(() -> myHeadWear().get("isPurse").getAsInt() == 1 && use.getText().toString().equals(dress.getString(R.string.txt_use)));
        assertEquals(1, myHeadWear().get("isPurse").getAsInt());
        assertEquals(dress.getString(R.string.txt_use), use.getText().toString());

        // Tapping again puts the head wear back on, and the flag returns to 2.
        use.performClick();
        waitFor(() -> myHeadWear().get("isPurse").getAsInt() == 2);
        assertEquals(2, myHeadWear().get("isPurse").getAsInt());
    }

    @Test
    public void fansListVisibilityIsStoredAndInvisibleVisitsStayNobleOnly() throws Exception {
        PageNavigator.openSettings(me);
        Activity settings = openNext(me);
        settings.findViewById(R.id.hide_follow_fans_item).performClick();
        Activity privacy = openNext(settings);
        assertTrue(privacy instanceof HideFollowFansActivity);

        // tap sends the switch's touch-up. The stored choice is putForWarStatus 1 on the user's
        // record, and both the switch and the cached login user reflect it.
        tap(privacy.findViewById(R.id.svFansList));
        waitFor(() -> server.store().userJson(uid).has("putForWarStatus"));
        assertEquals(1, server.store().userJson(uid).get("putForWarStatus").getAsInt());
        assertTrue(((SettingSwitchView) privacy.findViewById(R.id.svFansList)).isChecked());
        assertEquals(1, CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getShowPublicFans());

        // Not a noble of level 7: the switch only says so and nothing is sent.
        ShadowToast.reset();
        tap(privacy.findViewById(R.id.sv_invisible_visit));
        settle(10);
        assertEquals(privacy.getString(R.string.invisible_mode_tips), toastText());
        // No noble info was written to the user record.
        assertNull(server.store().userJson(uid).get("userNobleInfo"));
    }

    @Test
    public void roomsIManageListsTheRoomThatMadeMeAdminAndQuitsIt() throws Exception {
        long owner = newUser("owner-phone", "Owner");
        // The owner opens a room under its own uid and marks the logged-in user as a manager of it
        // (opt=1), so the managed-rooms list has that room.
        post("/room/reopen", "uid=" + owner + "&title=Night+Owls&tagType=1");
        post("/imroom/v1/markChatRoomManager", "uid=" + owner + "&roomUid=" + owner + "&account=" + uid + "&opt=1");

        PageNavigator.openSettings(me);
        Activity settings = openNext(me);
        settings.findViewById(R.id.admin_room_item).performClick();
        Activity admin = openNext(settings);
        assertTrue(admin instanceof AdminRoomActivity);
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowShowing(admin.getWindow().getDecorView(), "Night Owls")) != null);
        assertTrue(texts(admin).toString(), row[0] != null);

        row[0].findViewById(R.id.btn_quit).performClick();
        settle(5);
        // Quitting asks for confirmation in a dialog, whose confirm button is clicked by its
        // label.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandInSession.click(dialog, admin.getString(R.string.common_confirm));
        waitFor(() -> rowShowing(admin.getWindow().getDecorView(), "Night Owls") == null);
        assertNull(rowShowing(admin.getWindow().getDecorView(), "Night Owls"));
        // The row leaves the list, and the owner's room has no managers left on the server.
        assertEquals(0, server.store().roomJson(owner).get("roomManagerNum").getAsInt());
    }

    @Test
    public void languageScreenSwitchesToTurkishAndRelaunchesTheApp() throws Exception {
        PageNavigator.openSettings(me);
        Activity settings = openNext(me);
        Thread.sleep(700); // FastClickChecker drops taps closer than 600 ms
        settings.findViewById(R.id.ll_language).performClick();
        Activity language = openNext(settings);
        // English is the starting language.
        assertTrue(((RadioButton) language.findViewById(R.id.rb_ac_kk_language_english)).isChecked());

        ((RadioGroup) language.findViewById(R.id.rg_ac_kk_language)).check(R.id.rb_ac_kk_language_turkey);
        assertTrue(LocaleUtils.isTurkish());
        Activity relaunched = openNext(RuntimeEnvironment.getApplication());
        assertTrue(relaunched instanceof SplashMvpActivity);
    }

    @Test
    public void dressPreviewsComeBackWhenMyDressIsRecreated() throws Exception {
        post("/headwear/purse", "ticket=" + ticket + "&headwearId=1&days=7&type=1");
        // The user also gets a data card, so the profile-card tab has a row to preview.
        server.store().giveDataCard(uid, 2, 7);
        // The configuration, as the launcher fetches it, names the shelves (the profile card's among them).
        CoreImplManager.getCore(VersionsCore.class).getConfig(null, null, true);
        // The dress screen is opened only after the fetched config has reached ShopUtil.
        waitFor(() -> ShopUtil.INSTANCE.getTabsId().contains(8));
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"myDress\",\"data\":{}}", me, 0);
        // Built through a controller from the router's intent, so the test can recreate the screen
        // and finally destroy it.
        ActivityController<MyDressMvpActivity> dress =
                Robolectric.buildActivity(MyDressMvpActivity.class, shadowOf(me).getNextStartedActivity()).setup();
        // A rotation while a preview shows rebuilds the screen with the preview the system restores.
        assertEquals("Golden Frame", previewAfterRecreate(dress, "Golden Frame", DressShowDialog.class));
        // Switches to the profile-card tab by its label before the second preview.
        StandInSession.click(dress.get().getWindow().getDecorView(), dress.get().getString(R.string.profile_card));
        assertEquals("Ocean Card", previewAfterRecreate(dress, "Ocean Card", DressProfileCardDialog.class));
        // The screen was built by hand, so the test takes it down through the controller.
        dress.pause().stop().destroy();
    }

    @Test
    public void newUsersTrafficSavingConfigStopsGiftEffectsOnlyWhenGiftSavingIsOn() {
        // The server's config for new users turns on gift saving (index 5) but not car saving (index 4).
        SaveTrafficManager.INSTANCE.setShowSaveMod(true);
        SaveTrafficManager.INSTANCE.setConfigFromServer("0,0,0,0,0,1");
        SaveTrafficManager.INSTANCE.configSwitcher();
        SaveTrafficManager.INSTANCE.setShowSaveMod(false);
        // Gift effects end up off while entry effects stay on.
        assertFalse(UserAnimSwitchManager.get().isGiftEffectSwitch());
        assertTrue(UserAnimSwitchManager.get().isEntryEffectSwitch());
    }

    // ------------------------------------------------------------------ helpers

    /** The user's first head wear as the my-dress list gets it from the stand-in. */
    private JsonObject myHeadWear() {
        // Wraps the checked exception in an AssertionError so the method can be used inside
        // waitFor conditions. It reads element 0 of data, so it needs at least one head wear on
        // the list.
        try {
            return call("/headwear/user/list", "ticket=" + ticket).getAsJsonArray("data").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the preview of the row showing name, recreates the screen and gives the name its restored preview shows. */
    private static String previewAfterRecreate(ActivityController<MyDressMvpActivity> dress, String name, Class<?> preview) throws Exception {
        View[] row = new View[1];
        // Waits for the row, because the list loads from the server after the screen opens.
        waitFor(() -> (row[0] = rowShowing(dress.get().getWindow().getDecorView(), name)) != null);
        // ivExpand opens the preview dialog for that row.
        row[0].findViewById(R.id.ivExpand).performClick();
        settle(5);
        // recreate destroys the activity and builds it again from its saved state, the path a
        // rotation takes.
        dress.recreate();
        settle(10);
        // Previews are child fragments of the screen's page fragments, so every page's child
        // manager is searched. If no preview of the class came back, the method returns null and
        // the caller's assertion fails.
        for (Fragment page : dress.get().getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (preview.isInstance(f)) {
                    return ((TextView) f.requireView().findViewById(R.id.tvName)).getText().toString();
                }
            }
        }
        return null;
    }

    /** A finger lifted off the row's switch, as the switch listens for it. */
    private static void tap(View settingSwitch) throws InterruptedException {
        // Sends only an ACTION_UP at time 0 and position 0,0, with no down event before it; settle
        // then gives the change time to reach the server.
        settingSwitch.findViewById(R.id.sh_status).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle(10);
    }
}
