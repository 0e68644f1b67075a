/*
 * Feeds ChatBanChecker ban maps through a lambda IAppInfoCore placed in CoreManager, then checks
 * its three isChatBlockedByType checks. Keys "1" to "3" each block only the matching check, key
 * "0" blocks all three, and with no core nothing is blocked and no toast appears. tearDown puts
 * null back so the static registry does not carry a map into the next test.
 */
package com.xiaofeng.xchat_framework.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.coremanager.IAppInfoCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The chat ban rules: the server's ban map, read through the app-info core. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ChatBanCheckerTest {

    /**
     * Indexed by ban kind: slot 0 is null so that CHECKS[k] is the check for key k, and the loops
     * start at 1.
     */
    private static final BooleanSupplier[] CHECKS = {
            null,
            ChatBanChecker::isChatBlockedByType1,
            ChatBanChecker::isChatBlockedByType2,
            ChatBanChecker::isChatBlockedByType3,
    };

    /** Registers an app-info core whose ban map is the given JSON. */
    private static void banMap(String json) throws Exception {
        SafeJsonObject map = new SafeJsonObject(json);
        // The cast makes the lambda an IAppInfoCore, which compiles only because that interface
        // has a single abstract method; here it returns the parsed map.
        CoreManager.put(IAppInfoCore.class, (IAppInfoCore) () -> map);
    }

    private static String latestToastText() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Returns the text of the latest toast's message view, or null when none was shown; idling
        // first lets a toast posted to the main looper appear.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void tearDown() {
        CoreManager.put(IAppInfoCore.class, null);
    }

    @Test
    public void eachKindIsBlockedOnlyByItsOwnKeyAndSaysSo() throws Exception {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.chat_connect_service_tip);
        for (int kind = 1; kind <= 3; kind++) {
            banMap("{\"" + kind + "\":true}");
            for (int check = 1; check <= 3; check++) {
                // The message names the kind and the check, so a failure shows which of the nine
                // pairs broke; kind == check is true only on the diagonal.
                assertEquals("kind " + kind + ", check " + check, kind == check, CHECKS[check].getAsBoolean());
            }
        }
        // Only the latest toast is checked after the loop, which shows the tip text was shown at
        // least once.
        assertEquals(tip, latestToastText());
    }

    @Test
    public void banOfAllBlocksEveryKind() throws Exception {
        // "1":false does not lift the ban set by "0": the all-kinds key on its own blocks every
        // check.
        banMap("{\"0\":true,\"1\":false}");
        for (int check = 1; check <= 3; check++) {
            assertTrue("check " + check, CHECKS[check].getAsBoolean());
        }
    }

    @Test
    public void withoutTheCoreNothingIsBlockedAndNothingShown() {
        CoreManager.put(IAppInfoCore.class, null);

        for (int check = 1; check <= 3; check++) {
            assertFalse("check " + check, CHECKS[check].getAsBoolean());
        }
        assertNull(latestToastText());
    }
}
