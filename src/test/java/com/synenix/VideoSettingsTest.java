/*
 * Robolectric tests, run under LokApp, that each get a fresh API server from StandInSession before
 * the test and stop it afterwards. The face-beauty test saves settings as JSON in shared
 * preferences, reads them back through FaceBeautySource, and then drives the reset popup's cancel
 * and confirm paths. The patch test builds zips in memory, publishes them on the server and writes
 * the patch description to preferences. It then runs SoPatchManager's download, unzip and verify
 * steps on each zip and checks which mixes of zip MD5, library MD5 and ABI folder get installed.
 * The report and block tests check what the server received, the result sent back and the app's
 * block lists.
 */
package com.synenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnovo.R;
import com.synenix.chat.util.SoPatchManager;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.ReportActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.faceunity.FaceBeautyDataFactory;
import com.synenix.xy.faceunity.FaceUnityHelper;
import com.synenix.xy.faceunity.control.FaceBeautyControlView;
import com.synenix.xy.faceunity.control.ResetTipsPopupView;
import com.synenix.xy.faceunity.source.FaceBeautyData;
import com.synenix.xy.faceunity.source.FaceBeautyHelper;
import com.synenix.xy.faceunity.source.FaceBeautySource;
import com.synenix.xy.widget.BlockPopupView;
import com.synenix.xy.widget.ReportListPopupView;
import com.talvevex.kc.StandInSession;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apistandin.ApiStandInServer;
import apistandin.VideoAppRoutes;
import apistandin.VideoHomeRoutes;
import app.block2.BlockManager;
import app.popup.PopupDefaults;
import app.session.UserSessionManager;
import blacklist.BlockedUsers;

/**
 * The video-call program's settings from its start: the face-beauty settings and their reset, the
 * library patch check (download, MD5 and ABI), and report and block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LokApp.class)
public class VideoSettingsTest {

    /**
     * Replaced before each test and stopped after it, so no routes or stored data carry over
     * between tests; the patch helper publishes its zips on it.
     */
    private ApiStandInServer server;

    @Before
    public void pointTheProgramAtTheStandIn() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static MainActivity home() throws Exception {
        // The cast holds because the intent names MainActivity explicitly; every test opens the
        // home screen before anything else.
        return (MainActivity) StandInSession.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void faceBeautySettingsAndTheirReset() throws Exception {
        MainActivity home = home();
        FaceBeautyData saved = new FaceBeautyData();
        // These values differ from the defaults, so the 4.2 blur can be told apart from the 0.0
        // that a reset gives.
        saved.blurIntensity = 4.2;
        saved.filterName = "ziran2";
        saved.styleTypeIndex = 2;
        // commit() writes synchronously, so the settings are stored before createFaceBeauty runs
        // below.
        home.getSharedPreferences("FaceBeauty", Context.MODE_PRIVATE).edit()
                .putString("faceBeautyData", new Gson().toJson(saved)).commit();
        // The flag is set before createFaceBeauty; the asserts that follow expect the saved blur
        // and filter name back from preferences.
        FaceUnityHelper.shouldReloadBeauty = true;
        FaceBeauty beauty = FaceBeautySource.createFaceBeauty();
        assertEquals(4.2, beauty.getBlurIntensity(), 0);
        assertEquals("ziran2", beauty.getFilterName());
        // With null as its first argument, applyFaceBeauty reports false.
        assertFalse(FaceBeautyHelper.applyFaceBeauty(null, beauty));

        // Reset asks first: cancel keeps the settings, confirm puts the defaults back.
        FaceBeautyDataFactory.faceBeauty = beauty;
        // The control view is the panel the reset popups act on; the factory's shared FaceBeauty
        // was set just above so the reset has settings to clear.
        FaceBeautyControlView panel = new FaceBeautyControlView(home);
        ResetTipsPopupView tips = new ResetTipsPopupView(panel, home);
        new PopupDefaults.PopupBuilder(home).applyTo(tips).show();
        // Lets the shown popup inflate and lay out before its buttons are looked up.
        StandInSession.settle(5);
        tips.findViewById(R.id.tv_layout_beauty_reset_tips_pop_cancel).performClick();
        // Cancel leaves the stored data untouched, so the blur read back is still 4.2.
        assertEquals(4.2, FaceBeautyHelper.loadFaceBeautyData().blurIntensity, 0);
        // A second popup instance carries the confirm path.
        ResetTipsPopupView again = new ResetTipsPopupView(panel, home);
        new PopupDefaults.PopupBuilder(home).applyTo(again).show();
        StandInSession.settle(5);
        again.findViewById(R.id.tv_layout_beauty_reset_tips_pop_enable).performClick();
        // Confirm removes the stored data entirely, and both the shared FaceBeauty and a freshly
        // created one drop to a blur of 0.0.
        assertNull(FaceBeautyHelper.loadFaceBeautyData());
        assertEquals(0.0, FaceBeautyDataFactory.faceBeauty.getBlurIntensity(), 0);
        assertEquals(0.0, FaceBeautySource.createFaceBeauty().getBlurIntensity(), 0);
    }

    private static String md5(byte[] bytes) throws Exception {
        // Signum 1 keeps the digest non-negative, and %032x pads it to 32 hex digits, so a digest
        // whose first byte is 0x00 keeps its two leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** A zip of these entries: name, content, name, content... */
    private static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            // Arguments alternate between a name and its bytes; an odd count throws at entries[i +
            // 1], and a wrong type throws ClassCastException.
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry((String) entries[i]));
                z.write((byte[]) entries[i + 1]);
                z.closeEntry();
            }
        }
        // Called only after try-with-resources has closed the stream, because closing writes the
        // zip's central directory; without it the archive would be incomplete.
        return out.toByteArray();
    }

    /** Runs SoPatchService's steps on a patch the stand-in serves: download and zip MD5, unzip, ABI copy and file MD5s. */
    private boolean patch(byte[] zip, String zipMd5, String libMd5) throws Exception {
        LokApp app = LokApp.getInstance();
        // The published URL is written into the patch description, which getSoZipUrl reads back
        // after it is saved below.
        String url = VideoHomeRoutes.of(server).publishSoPatch("so_patch.zip", zip);
        JsonObject md5s = new JsonObject();
        md5s.addProperty("so_zip", zipMd5);
        md5s.addProperty("libvideo.so", libMd5);
        JsonObject json = new JsonObject();
        json.addProperty("so_patch_so_zip_url", url);
        json.addProperty("so_patch_so_zip_name", "so_patch.zip");
        // The file MD5s go in as a JSON string nested inside the description, not as an object.
        json.addProperty("so_patch_file_md5s", md5s.toString());
        PreferenceUtils.saveString("so_patch_json", json.toString());
        File zipFile = new File(app.getFilesDir(), "so_patch.zip");
        File unzipDir = new File(app.getFilesDir(), "tmpSoPatchDir");
        // A failed download ends the run with false, before any unzip or verify step. The same zip
        // path and unzip folder are reused on every call, and nothing here clears them.
        if (!SoPatchManager.downloadSoPatch(SoPatchManager.getSoZipUrl(), zipFile.getPath())) {
            return false;
        }
        assertTrue(SoPatchManager.getStepFlag("so_patch_so_zip_download_ok"));
        assertTrue(SoPatchManager.unzipSoPatch(zipFile, unzipDir.getPath() + "/"));
        // Verification compares the unzipped files with the announced MD5s and copies into the
        // app's library folder; the same MD5 map is passed as an org.json object.
        return SoPatchManager.verifySoPatch(unzipDir.getPath(), app.getLibsDir(),
                new org.json.JSONObject(md5s.toString()));
    }

    @Test
    public void libraryPatchCheck() throws Exception {
        home();
        byte[] lib = "native video library".getBytes(StandardCharsets.UTF_8);
        // The good zip puts the library under a folder named for the device's first supported ABI.
        String abi = Build.SUPPORTED_ABIS[0];
        byte[] good = zip(abi + "/libvideo.so", lib);
        File installed = new File(LokApp.getInstance().getLibsDir(), "libvideo.so");

        // A zip whose MD5 isn't the announced one is refused at download.
        assertFalse(patch(good, md5("other".getBytes()), md5(lib)));
        // A library built for another ABI is not installed.
        byte[] otherAbi = zip("mips64/libvideo.so", lib);
        // This zip carries its own correct MD5, so only the ABI folder differs from the good case.
        assertFalse(patch(otherAbi, md5(otherAbi), md5(lib)));
        assertFalse(installed.exists());
        // A library whose MD5 isn't the announced one fails the check.
        assertFalse(patch(good, md5(good), md5("other".getBytes())));
        // The good patch is accepted and its library is in the program's library folder.
        installed.delete();
        // The library was deleted just before this call, so the bytes read back prove that this
        // patch installed it.
        assertTrue(patch(good, md5(good), md5(lib)));
        assertArrayEquals(lib, Files.readAllBytes(installed.toPath()));
        // A patch that also holds a file at the zip's root (a name without a folder) is accepted too.
        installed.delete();
        // The root-level entry comes first, so the unzip meets a name without a folder before it
        // reaches the ABI entry.
        byte[] withRootFile = zip("version.txt", "2".getBytes(StandardCharsets.UTF_8), abi + "/libvideo.so", lib);
        assertTrue(patch(withRootFile, md5(withRootFile), md5(lib)));
        assertArrayEquals(lib, Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void reportWithScreenshot() throws Exception {
        MainActivity home = home();
        VideoAppRoutes video = VideoAppRoutes.of(server);
        int anna = video.addUser("Anna", 2, 0);
        File shot = new File(home.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 4×4 PNG is enough to follow the upload through to the server's stored file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(home, ReportActivity.class).putExtra("SHOT", shot.getPath()).putExtra("USER_ID", "" + anna);
        // setup() takes the activity through create, start and resume before any click.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        // Without a reason nothing is sent.
        report.findViewById(R.id.tv_submit).performClick();
        // Submitting with no reason picked only shows this tip.
        assertEquals("Report reason", StandInSession.toastText());
        report.findViewById(R.id.tv_porn).performClick();
        report.findViewById(R.id.tv_submit).performClick();
        StandInSession.waitFor(report::isFinishing);
        // On success the screen finishes with result code 49 and FLAG set to true in its result
        // intent.
        assertEquals(49, shadowOf(report).getResultCode());
        assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("FLAG", false));
        JsonObject sent = VideoHomeRoutes.of(server).reports().get(0);
        assertEquals("" + anna, sent.get("user_id").getAsString());
        assertEquals(((android.widget.TextView) report.findViewById(R.id.tv_porn)).getText().toString(),
                sent.get("user_reason").getAsString());
        // The uploaded image, fetched back by its image_url, matches the screenshot byte for byte.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), VideoHomeRoutes.of(server).file(sent.get("image_url").getAsString()));
    }

    @Test
    public void complainAndBlock() throws Exception {
        MainActivity home = home();
        VideoAppRoutes video = VideoAppRoutes.of(server);
        int anna = video.addUser("Anna", 2, 0);
        int ben = video.addUser("Ben", 2, 0);

        ReportListPopupView complain = new ReportListPopupView(home);
        complain.setUserId(anna);
        complain.setUserName("Anna");
        new PopupDefaults.PopupBuilder(home).applyTo(complain).show();
        RecyclerView reasons = complain.findViewById(R.id.rv_report_list_popup);
        // The reason list loads asynchronously; the clicks below need all four rows.
        StandInSession.waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        // Nothing checked: a tip, and nothing is sent.
        complain.findViewById(R.id.tv_layout_report_list_pop_submit).performClick();
        assertEquals("Report empty", StandInSession.toastText());
        // Forces a layout pass so that getChildAt returns the rows' views.
        StandInSession.layOut(reasons);
        ((CheckBox) reasons.getChildAt(1).findViewById(R.id.cb_item_report_list)).performClick();
        ((CheckBox) reasons.getChildAt(2).findViewById(R.id.cb_item_report_list)).performClick();
        complain.findViewById(R.id.tv_layout_report_list_pop_submit).performClick();
        StandInSession.waitFor(() -> !VideoHomeRoutes.of(server).complaints().isEmpty());
        // Reasons are joined with commas in list order (rows 1 and 2 here), and the complaint also
        // blocks the user.
        assertEquals("Harassment,Fraud", VideoHomeRoutes.of(server).complaints().get(0).get("user_reason").getAsString());
        assertTrue(BlockManager.getInstance().isBlocked(anna));

        BlockPopupView block = new BlockPopupView(home);
        block.setUserId(ben);
        block.setUserName("Ben");
        new PopupDefaults.PopupBuilder(home).applyTo(block).show();
        StandInSession.settle(5);
        block.findViewById(R.id.tv_layout_block_pop_submit).performClick();
        assertEquals("Block success", StandInSession.toastText());
        assertTrue(BlockManager.getInstance().isBlocked(ben));
        // The block shows up both in BlockManager and in BlockedUsers, where ids are kept as
        // strings.
        assertTrue(BlockedUsers.getInstance().getBlockedIds().contains("" + ben));
        // A blocked user's call doesn't ring on the home screen.
        com.synenix.xy.bean.ChatUser caller = new com.synenix.xy.bean.ChatUser();
        caller.mId = ben;
        home.showIpVoiceNotification(true, caller);
        // With a blocked caller's id, the call notification stays invisible.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ip_voice_notification).getVisibility());
    }
}
