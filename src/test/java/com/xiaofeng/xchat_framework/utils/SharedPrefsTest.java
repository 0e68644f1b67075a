/*
 * Checks that the app's preference helpers write where other code reads. LocaleUtils and
 * ChannelUtils keep their values in the share_data file. SharedPrefs can address a named file
 * whose keys stay out of the default file. PreferenceUtils.saveStringAsync must call back on the
 * main thread, and only once the value can be read. The file helper opens a preference file
 * directly through the application context, so the tests check what was actually stored, apart
 * from the helpers.
 */
package com.xiaofeng.xchat_framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The app's settings store: its keys, its files, its asynchronous save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SharedPrefsTest {

    private static android.content.SharedPreferences file(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void languageChoiceIsStoredInShareDataAndDrivesTheLocale() {
        LocaleUtils.setLanguageIndex(1);

        // With -1 as the default, a missing key fails the assertion, since 1 is the index that was
        // set.
        assertEquals(1, file("share_data").getInt("language_index_1", -1));
        assertEquals(1, PreferenceUtils.getInt("language_index_1"));
        // Index 1 is expected to select Arabic, a right-to-left language with the tag ar_SA.
        assertTrue(LocaleUtils.isArabic());
        assertFalse(LocaleUtils.isLtr());
        assertEquals("ar_SA", LocaleUtils.getLanguageTag());
    }

    @Test
    public void channelFallsBackToTheDefaultUntilOneIsSaved() {
        // Robolectric gives each test fresh preferences, so nothing has been saved yet and the
        // built-in default comes back.
        assertEquals("gf00001", ChannelUtils.getChannel());

        ChannelUtils.saveChannel("gp_store");

        assertEquals("gp_store", ChannelUtils.getChannel());
        assertEquals("gp_store", file("share_data").getString("new_channel", null));
    }

    @Test
    public void namedFileKeepsItsOwnKeys() {
        // The API host settings live in their own file.
        SharedPrefs.saveString("domain_config_name", "current_debug_url", "http://127.0.0.1:1");

        assertEquals("http://127.0.0.1:1", SharedPrefs.getStringInFile("domain_config_name", "current_debug_url"));
        // The same key read from the default file must still be the empty default, showing that
        // the named file does not write through to it.
        assertEquals("", SharedPrefs.getString("current_debug_url"));
    }

    @Test
    public void asyncSaveReportsOnTheMainThreadOnceStored() throws Exception {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<String> storedWhenTold = new AtomicReference<>();
        // The callback reads the value back itself, so storedWhenTold proves the write finished
        // before the report, not merely that it was scheduled.
        PreferenceUtils.saveStringAsync("firebase_token", "tok-1", ok -> {
            thread.set(Thread.currentThread());
            storedWhenTold.set(SharedPrefs.getString("firebase_token"));
            saved.set(ok);
        });

        // Polls for at most 400 rounds of idling the main looper and sleeping 10 ms; a timeout
        // leaves saved null, and assertTrue then fails.
        for (int i = 0; i < 400 && saved.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(saved.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("tok-1", storedWhenTold.get());
    }
}
