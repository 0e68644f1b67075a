package app.chat;

import com.synenix.xy.application.LokApp;

/**
 * Where the chat keeps its files. Voice messages recorded or downloaded here are named by their
 * path, so a message whose content starts with {@link #LOCAL_VOICE_PREFIX} is a local file.
 */
public class StoragePaths {
    public static final String LOCAL_VOICE_PREFIX = LokApp.getInstance() == null ? "/voice/"
            : LokApp.getInstance().getFilesDir().getAbsolutePath() + "/voice/";

    private StoragePaths() {
    }
}
