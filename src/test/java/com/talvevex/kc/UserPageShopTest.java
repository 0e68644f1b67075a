/*
 * Each test starts from a logged-in account whose profile is completed as "Mia" and marked as no
 * longer registering, with its user info and the app config, badge catalogue included, loaded.
 * Screens are opened from a bare launcher activity through the app's own entry points:
 * PageNavigator, StoreMvpActivity and PageTurnerProxy. They are followed with openNext and driven
 * by taps, or by calling the image picker's registered callbacks directly. Outcomes are checked
 * against the server: its store for gold, photos and reports, or HTTP calls for wear slots, blocks
 * and uploaded cars. Helpers that call the server turn checked exceptions into AssertionError so
 * they can sit inside waitFor's conditions.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rowShowing;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonArray;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.ui.me.shopping.activity.CustomCarActivity;
import com.talvevex.kc.ui.me.shopping.activity.CustomCarUploadActivity;
import com.talvevex.kc.ui.me.shopping.activity.StoreMvpActivity;
import com.talvevex.kc.ui.me.user.activity.ShowPhotoUIActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoMvpActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import apistandin.ApiStandInServer;
import app.proxy.PageTurnerProxy;

/** The user page, medals, the shop's unique-ID and special tabs and the custom car, as the app opens them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserPageShopTest {

    /**
     * The logged-in user's id, returned by startAndLogIn.
     */
    private long uid;
    /**
     * A plain Activity used as the starting context. Tests read the screens it starts with
     * openNext(launcher).
     */
    private Activity launcher;

    @Before
    public void logIn() throws Exception {
        uid = StandInSession.startAndLogIn();
        // The profile completed as the profile screen sends it (the app then treats the account as no longer new).
        UserInfo profile = new UserInfo();
        profile.setUid(uid);
        profile.setNick("Mia");
        profile.setGender(1);
        // The completion is sent without waiting for a reply. The waitFor below checks that the
        // server's nick became Mia.
        CoreImplManager.getCore(IUserCore.class).requestCompleteUserInfo(profile, null, null, null);
        // Clears the account's register flag in the app's current account as well.
        CoreImplManager.getCore(ICoreAuthCore.class).getCurrentAccount().setRegister(false);
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        CoreImplManager.getCore(IUserCore.class).requestUserInfo(uid);
        // The configuration, as the launcher fetches it (the badge catalogue is part of it).
        CoreImplManager.getCore(VersionsCore.class).getConfig(null, null, true);
        // All three loads run asynchronously, so setup waits until the cached user info, the badge
        // map and the server-side nick are all present before any test runs.
        waitFor(() -> CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreImplManager.getCore(VersionsCore.class).getBadgeListMap() != null
                && "Mia".equals(ApiStandInServer.current().store().userJson(uid).get("nick").getAsString()));
    }

    @After
    public void logOut() {
        StandInSession.logOut();
    }

    @Test
    public void otherUsersPageShowsTheirPhotosAndGoesToTheirRoom() throws Exception {
        long other = newUser("other-phone", "Olive");
        // The other user gets one photo and an open room titled "Olive room", and is placed in
        // that room, so the page's room button has a room to go to.
        post("/photo/upload", "uid=" + other + "&photoStr=http://localhost/p1.png");
        post("/room/reopen", "uid=" + other + "&title=Olive+room");
        post("/userroom/in", "uid=" + other + "&roomUid=" + other);

        Activity page = userPage(other, "Olive");
        Activity photos = openPhoto(page);
        // On another user's photos the add and delete buttons stay hidden.
        // ownPhotosAreAddedAndDeleted checks the owner's side.
        assertEquals(View.GONE, photos.findViewById(R.id.imgv_add).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.imgv_delete).getVisibility());

        // Granted before the tap, as rooms ask for the mic.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.btn_room).performClick();
        // nextIntent only reads the intent; the room screen is never opened.
        Intent room = nextIntent(page);
        assertEquals(AVRoomMvpActivityV2.class.getName(), room.getComponent().getClassName());
        assertEquals(other, room.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void otherUsersCarInUseIsShownOnTheirPageAndPlayedOnTap() throws Exception {
        long other = newUser("other-phone", "Olive");
        // Buys the car for the other user; the page is then expected to show it.
        post("/giftCar/purse", "uid=" + other + "&carId=1&days=7&type=1");
        Activity page = userPage(other, "Olive");
        waitFor(() -> page.findViewById(R.id.fl_ac_kk_user_info_car).getVisibility() == View.VISIBLE);
        // The name comes from the server's car catalogue entry for carId 1.
        assertEquals("Sport Car", ((TextView) page.findViewById(R.id.tv_ac_kk_user_info_car_name)).getText().toString());
        CarAnimLayout player = page.findViewById(R.id.car_view);
        waitFor(player::isPlaying); // played once as the page opened (the viewer's default setting)
        // Stopped, so the next wait can only pass if the tap starts playback again.
        player.stopAll();
        page.findViewById(R.id.fl_ac_kk_user_info_car).performClick();
        waitFor(player::isPlaying);
    }

    @Test
    public void blockAndReportFromTheMoreMenu() throws Exception {
        long other = newUser("other-phone", "Olive");
        Activity page = userPage(other, "Olive");
        page.findViewById(R.id.imgv_title_more).performClick();
        // Five rounds, 250 ms of looper time, let the popup appear before it is read.
        settle(5);
        click(popup(), "Report");
        // The report reasons are in the latest dialog; the string resource selects the
        // personal-attack reason.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.home_party_report_personal_attack));
        // Only the presence of a stored report is checked, not its fields.
        waitFor(() -> !ApiStandInServer.current().store().reports().isEmpty());

        page.findViewById(R.id.imgv_title_more).performClick();
        settle(5);
        // Blocking asks for confirmation in a dialog before anything is sent.
        click(popup(), page.getString(R.string.room_block_tip));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.common_confirm));
        waitFor(() -> blocks().size() == 1);
        // The single block entry must name the other user as its feedbackUid.
        assertEquals(other, blocks().get(0).getAsJsonObject().get("feedbackUid").getAsLong());
    }

    @Test
    public void ownPhotosAreAddedAndDeleted() throws Exception {
        Activity page = userPage(uid, null);
        // On the user's own page the avatar opens the photo screen, where the add button is shown.
        page.findViewById(R.id.iv_user_info_avatar).performClick();
        Activity photos = openNext(page);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.imgv_add).getVisibility());
        photos.findViewById(R.id.imgv_add).performClick();
        // The add button's dialog offers the option labelled with photo_avatar.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), photos.getString(R.string.photo_avatar));
        File png = File.createTempFile("photo", ".png");
        // A real 8x8 PNG file, so the upload has a decodable image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(photos, png.getAbsolutePath()));
        // Calls the result listener registered on the selector config directly, as the picker
        // would after a choice.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The delete button appears only once the screen has a photo, so this also waits for the
        // upload to finish.
        waitFor(() -> photos.findViewById(R.id.imgv_delete).getVisibility() == View.VISIBLE);
        assertEquals(1, photoCount());

        photos.findViewById(R.id.imgv_delete).performClick();
        // After the one photo is deleted, the server's privatePhoto list must be empty.
        waitFor(() -> photoCount() == 0);
        assertEquals(0, photoCount());
    }

    /** Awards the user a badge and opens the medal gallery from their page, its six wear slots shown. */
    private Activity galleryWithAnAwardedBadge() throws Exception {
        // Gives the user badge 1, which the gallery lists as Chatterbox.
        ApiStandInServer.current().store().awardBadge(uid, 1, 1);
        Activity page = userPage(uid, null);
        page.findViewById(R.id.uab_ac_user_info_medal).performClick();
        Activity gallery = openNext(page);
        RecyclerView wear = gallery.findViewById(R.id.rv_ac_medal_gallery_wear);
        // The wear list fills asynchronously; six items means every wear slot is bound.
        waitFor(() -> wear.getAdapter() != null && wear.getAdapter().getItemCount() == 6);
        return gallery;
    }

    @Test
    public void medalGalleryListsTheAwardedBadgeAndUnlocksSlotsInOrderForGold() throws Exception {
        Activity gallery = galleryWithAnAwardedBadge();
        RecyclerView wear = gallery.findViewById(R.id.rv_ac_medal_gallery_wear);
        // The achievements header is the title resource followed by the count resource formatted
        // with 1, the one awarded badge.
        String achievements = gallery.getString(R.string.badge_title_achievement)
                + StringFormatUtil.format(gallery.getString(R.string.badge_title_count), 1);
        assertTrue(texts(gallery).toString(), texts(gallery).contains(achievements) && texts(gallery).contains("Chatterbox"));

        // Slot 5 before slot 4: refused on the screen.
        layOut(wear).getChildAt(4).findViewById(R.id.iv_item_wear_badge).performClick();
        // toastText runs the main looper first, so the refusal toast is already there without a
        // wait.
        assertEquals(gallery.getString(R.string.unlock_failed), toastText());
        // Index 3 is slot 4, the next slot in order, and tapping it offers a purchase.
        layOut(wear).getChildAt(3).findViewById(R.id.iv_item_wear_badge).performClick();
        String buy = gallery.getString(R.string.dialog_goods_buy);
        // The buy dialog is found by its button text and retried until it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(buy));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buy);
        // The balance drops from 1000 to 900, so unlocking slot 4 costs 100 gold.
        waitFor(() -> gold() == 900);
        assertEquals(900, gold());
        // The server must now mark slot index 3 as unlocked.
        assertEquals(1, wearSlots(uid).get(3).getAsJsonObject().get("unlock").getAsInt());
    }

    @Test
    public void awardedBadgeIsWornFromThePickerOfAnEmptySlot() throws Exception {
        Activity gallery = galleryWithAnAwardedBadge();
        RecyclerView wear = gallery.findViewById(R.id.rv_ac_medal_gallery_wear);
        // Index 0 is an empty slot; tapping it opens the badge picker.
        layOut(wear).getChildAt(0).findViewById(R.id.iv_item_wear_badge).performClick();
        settle(10);
        // The picker (a DialogX dialog in the gallery's window): the badge, then Confirm.
        View picker = find(gallery.getWindow().getDecorView(), DialogXBaseRelativeLayout.class);
        // click finds each label and climbs to its nearest clickable parent; the badge is chosen
        // first, then confirmed.
        click(picker, "Chatterbox");
        click(picker, "Confirm");
        // Slot 0 must now hold badge 1.
        waitFor(() -> wearSlots(uid).get(0).getAsJsonObject().get("badgeId").getAsInt() == 1);
        assertEquals(1, wearSlots(uid).get(0).getAsJsonObject().get("badgeId").getAsInt());
    }

    @Test
    public void anotherUsersMedalShowsItsNextLevelAndTheirScore() throws Exception {
        long other = newUser("other-phone", "Olive");
        // Awarded to the other user, so the gallery shows that user's collection and not the
        // viewer's.
        ApiStandInServer.current().store().awardBadge(other, 1, 1);
        Activity page = userPage(other, "Olive");
        page.findViewById(R.id.uab_ac_user_info_medal).performClick();
        Activity gallery = openNext(page);
        RecyclerView collected = gallery.findViewById(R.id.rv_ac_medal_gallery_collect);
        waitFor(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 1);
        // Java builds the failure message first, and that call to layOut makes the rows exist as
        // children before the check and before the tap below.
        assertTrue(texts(layOut(collected)).toString(), texts(collected).contains("Chatterbox"));

        // Tapping the collected badge opens a details popup inside the gallery's window.
        collected.getChildAt(0).performClick();
        TextView[] score = new TextView[1];
        // The score view is looked up again on each round, since it only exists once the popup is
        // shown.
        waitFor(() -> (score[0] = gallery.getWindow().getDecorView().findViewById(R.id.tv_layout_badge_details_pop_score)) != null
                && score[0].getText().toString().equals("10/100"));
        assertEquals("10/100", score[0].getText().toString()); // Bronze reached: 10 of Silver's 100
    }

    @Test
    public void photoViewerOpenedByItsIntentShowsThePhotoAtItsPosition() throws Exception {
        // The viewer's photo list is saved under this key: two photos, pid 1 and pid 2.
        SharedPrefs.saveString("sp_trans_data", "[{\"pid\":1,\"photoUrl\":\"a.png\"},{\"pid\":2,\"photoUrl\":\"b.png\"}]");
        // Position 1 is the second of the two photos, so the counter reads 2/2: position plus one,
        // over the list size.
        Activity viewer = StandInSession.open(new Intent(launcher, ShowPhotoUIActivity.class).putExtra("position", 1));
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void uniqueIdTabOpensTheUniqueIdShop() throws Exception {
        StoreMvpActivity.startWithPageType(launcher, 7);
        Activity store = openNext(launcher);
        View[] search = new View[1];
        // The search view is looked up on the decor view on each round until it exists.
        waitFor(() -> (search[0] = store.getWindow().getDecorView().findViewById(R.id.tvSearch)) != null);
        search[0].performClick();
        Intent web = nextIntent(store);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The shop URL is the server's H5 base followed by /store/uniqueId.
        assertEquals(ApiStandInServer.current().h5Url() + "/store/uniqueId", web.getStringExtra("url"));
    }

    @Test
    public void specialTabSellsAGiftIntoTheBackpack() throws Exception {
        StoreMvpActivity.startWithPageType(launcher, 5);
        Activity store = openNext(launcher);
        View[] row = new View[1];
        // rowShowing lays out each list it reaches so that its rows exist as children, and skips a
        // pager's own list.
        waitFor(() -> (row[0] = rowShowing(store.getWindow().getDecorView(), "Crown")) != null);
        assertTrue(texts(store).toString(), row[0] != null);
        row[0].findViewById(R.id.ll_dress_up_item).performClick();
        // The buy button appears only after the item tap, so the test waits for it on the decor
        // view.
        waitFor(() -> store.getWindow().getDecorView().findViewById(R.id.btnBuy) != null);
        store.getWindow().getDecorView().findViewById(R.id.btnBuy).performClick();
        // Crown costs 100, so the expected balance is 1000 minus 100.
        waitFor(() -> gold() == 1000 - 100);
        assertEquals(1000 - 100, gold());
        assertEquals(store.getString(R.string.txt_purchase_success), toastText());
    }

    @Test
    public void customCarUploadChecksTheFormAndAnUploadedCarIsRemoved() throws Exception {
        // Opens the upload screen through the page-turn entry named uploadCustomCar.
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"uploadCustomCar\",\"data\":{}}", launcher, 0);
        Activity upload = openNext(launcher);
        assertTrue(upload instanceof CustomCarUploadActivity);
        View purchase = upload.findViewById(R.id.tv_ac_custom_car_upload_purchase);
        purchase.performClick();
        // With an empty name, the purchase tap shows the name error.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_ac_custom_car_upload_car_name_error).getVisibility());
        ((EditText) upload.findViewById(R.id.et_ac_custom_car_upload_car_name)).setText("Rocket");
        purchase.performClick();
        // With a name but no icon, the purchase is refused with the icon error toast.
        assertEquals(upload.getString(R.string.custom_car_upload_icon_error), toastText());

        upload.findViewById(R.id.iv_ac_custom_car_upload_icon).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), upload.getString(R.string.photo_avatar));
        File png = File.createTempFile("icon", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(upload, png.getAbsolutePath()));
        // The icon is picked the same way as a photo, through the selector's result listener.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The effect as the picker checks it: a square VAP video is refused by its ratio, a 750x1334 one is paid for.
        pickEffect(upload, vap(1000, 1000));
        purchase.performClick();
        // The 1000x1000 effect is refused by its ratio with the invalid-format toast.
        assertEquals(upload.getString(R.string.custom_car_upload_invalid_format), toastText());
        pickEffect(upload, vap(750, 1334));
        purchase.performClick();
        // The accepted upload costs 500: 1000 minus 500.
        waitFor(() -> gold() == 1000 - 500);
        assertEquals(1000 - 500, gold());

        CustomCarActivity.launch(launcher);
        Activity cars = openNext(launcher);
        RecyclerView list = find(cars.getWindow().getDecorView(), RecyclerView.class);
        // Once loaded, the list holds two items, and the uploaded car is the second.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // layOut gives the list room so that child 1 exists; the uploaded car shows as reviewing.
        assertEquals(cars.getString(R.string.reviewing), ((TextView) layOut(list).getChildAt(1).findViewById(R.id.tv_dress_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ivCarSataus).performClick();
        // Removal asks for confirmation, and the OK button sends it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cars.getString(R.string.common_ok));
        // The server's list of uploaded cars must be empty afterwards.
        waitFor(() -> customCars() == 0);
        assertEquals(0, customCars());
    }

    @Test
    public void myDressDataCardTabListsTheUsersCards() throws Exception {
        // Gives the user a data card before the dress screen opens.
        ApiStandInServer.current().store().giveDataCard(uid, 2, 7);
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"myDress\",\"data\":{}}", launcher, 0);
        Activity dress = openNext(launcher);
        // The profile card tab is opened by its label.
        click(dress.getWindow().getDecorView(), dress.getString(R.string.profile_card));
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowShowing(dress.getWindow().getDecorView(), "Ocean Card")) != null);
        assertTrue(texts(dress).toString(), row[0] != null);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the effect's add button and picks this video as the picker hands it to the screen's check. */
    private static void pickEffect(Activity upload, File video) {
        upload.findViewById(R.id.tv_ac_custom_car_upload_effect_add).performClick();
        LocalMedia effect = LocalMedia.generateLocalMedia(upload, video.getAbsolutePath());
        // A duration of 3000 is set on the media before the check sees it.
        effect.setDuration(3000);
        // Calls the filter listener that the upload screen registered on the selector config,
        // which runs the screen's check on the file.
        SelectorProviders.getInstance().getSelectorConfig().onSelectFilterListener.onSelectFilter(effect);
    }

    /** A VAP file: an MP4 whose vapc box holds the animation's config, of this size. */
    private static File vap(int width, int height) throws Exception {
        // For vap(750, 1334) the JSON has w 750, h 1334, videoW 1500 (twice the width) and videoH
        // 1334.
        byte[] json = ("{\"info\":{\"v\":2,\"f\":60,\"w\":" + width + ",\"h\":" + height + ",\"videoW\":" + 2 * width
                + ",\"videoH\":" + height + ",\"orien\":0,\"fps\":20,\"isVapx\":0}}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // One buffer holds both boxes: the 16-byte ftyp box, then the vapc box's 8-byte header and
        // its JSON.
        java.nio.ByteBuffer box = java.nio.ByteBuffer.allocate(16 + 8 + json.length);
        // The ftyp box is its 4-byte size 16, the 8 ASCII bytes of type and brand, and a 4-byte
        // int: 4 + 8 + 4 = 16.
        box.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        // The vapc size counts its own 8-byte header plus the JSON, for example 108 for a 100-byte
        // JSON.
        box.putInt(8 + json.length).put("vapc".getBytes()).put(json);
        File file = File.createTempFile("car", ".mp4");
        // The buffer was allocated at the exact total, so the whole array is the file.
        java.nio.file.Files.write(file.toPath(), box.array());
        return file;
    }

    /**
     * Counts the user's uploaded cars through the same server call the car list uses.
     */
    private int customCars() {
        try {
            return call("/giftCar/getUserUploadCustomizeCar", "uid=" + uid).getAsJsonObject("data").getAsJsonArray("list").size();
        } catch (Exception e) {
            // Checked exceptions become AssertionError so this helper can run inside a waitFor
            // lambda.
            throw new AssertionError(e);
        }
    }

    /**
     * Read from the server's store directly, with no HTTP call, so nothing checked is thrown.
     */
    private long gold() {
        return ApiStandInServer.current().store().userJson(uid).get("goldNum").getAsLong();
    }

    /** The user's wear slots as the gallery loads them. */
    private static JsonArray wearSlots(long who) {
        try {
            return call("/user/badge/getBadgeList", "uid=" + who).getAsJsonObject("data").getAsJsonArray("useBadge");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The content of the latest popup window shown in the application, such as the page's more
     * menu.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private JsonArray blocks() {
        try {
            // This reply's data is the array itself rather than an object.
            return call("/feedbackBlock/getList", "uid=" + uid + "&feedbackType=3").getAsJsonArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The number of private photos in the server's record for the user.
     */
    private int photoCount() {
        return ApiStandInServer.current().store().userJson(uid).getAsJsonArray("privatePhoto").size();
    }

    /** The user page as PageNavigator opens it, once it shows the nickname. */
    private Activity userPage(long who, String nick) throws Exception {
        PageNavigator.openUserInfo(launcher, who);
        Activity page = openNext(launcher);
        // For the user's own page no nickname is passed, so the wait is for the presenter's home
        // page info instead of shown text.
        waitFor(() -> nick == null ? ((UserInfoMvpActivity) page).getBaseMvpPresenter().getHomePageInfo() != null : texts(page).contains(nick));
        return page;
    }

    /** Taps the page's first photo in its banner; the photo browser it opens. */
    private static Activity openPhoto(Activity page) throws Exception {
        Banner<?, ?> banner = page.findViewById(R.id.banner_photo);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getAdapter() != null);
        // The banner's ViewPager2 holds a RecyclerView as its first child, and that list's adapter
        // builds the pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // A holder for adapter position 1 is created and bound directly, rather than found among
        // laid-out children. Clicking its item view is the photo tap.
        RecyclerView.ViewHolder first = pages.getAdapter().createViewHolder(pages, pages.getAdapter().getItemViewType(1));
        pages.getAdapter().bindViewHolder(first, 1);
        first.itemView.performClick();
        return openNext(page);
    }

    private static Intent nextIntent(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Unlike openNext, this only reads the intent. On failure the message includes the latest
        // toast, to show why nothing opened.
        assertTrue(from.getClass().getSimpleName() + " opened nothing; toast " + toastText(), next[0] != null);
        return next[0];
    }
}
