/*
 * Queries the media store on a worker thread for rows flagged as music and turns each kept row
 * into a LocalMusicInfo. The player database core receives the list only when the scan ends
 * uncancelled and found at least one song. Progress goes through publishProgress to
 * onProgressUpdate, paired with currentDir, which the worker thread writes and the main thread
 * reads. onPostExecute reports the list along with the updated flag. clear() drops the callback
 * before cancelling, so neither main-thread handler reaches it afterwards.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.player.ICorePlayerDbCore;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans the device's audio files (the media store) on a background thread, stores what it finds
 * as the local songs (keeping the player-list flags) and reports progress and the result on the
 * main thread. Songs shorter than minDuration and the ones in exceptList are left out.
 */
public class AsyncTaskScanMusicFile extends AsyncTask<Context, Integer, List<LocalMusicInfo>> {

    /**
     * Progress and result of a scan.
     */
    public interface ScanMediaCallback {
        /**
         * update is true only when the stored songs were replaced. It is false for an empty scan,
         * a missing database core or a failed query.
         */
        void onComplete(boolean update, List<LocalMusicInfo> musicInfoList);

        /**
         * percent counts every row read, including skipped ones; count is the number of songs kept
         * so far.
         */
        void onProgress(int percent, String dir, int count);
    }

    /**
     * Holds the application context, so the task keeps no activity alive.
     */
    private final Context context;
    private final long minDuration;
    /**
     * Local ids from exceptList, matched against the media store _ID of each row.
     */
    private final Set<Long> exceptIds = new HashSet<>();
    private ScanMediaCallback callback;
    /**
     * Volatile because the worker thread writes it and the main thread reads it. It may already be
     * newer than the progress values it is shown with.
     */
    private volatile String currentDir = "";
    private boolean updated;

    /**
     * @param minDuration shortest song kept, in milliseconds (0 keeps all)
     * @param exceptList  songs not to list again
     */
    public AsyncTaskScanMusicFile(Context context, long minDuration, ScanMediaCallback callback,
                                  List<LocalMusicInfo> exceptList) {
        // May stay null; doInBackground then needs a context passed to execute.
        this.context = context == null ? null : context.getApplicationContext();
        this.minDuration = minDuration;
        this.callback = callback;
        if (exceptList != null) {
            for (LocalMusicInfo info : exceptList) {
                if (info != null) {
                    exceptIds.add(info.getLocalId());
                }
            }
        }
    }

    /**
     * Cancels the scan and drops the callback, so nothing is reported any more.
     */
    public void clear() {
        callback = null;
        cancel(true);
    }

    @Override
    protected List<LocalMusicInfo> doInBackground(Context... contexts) {
        // A context passed to execute takes precedence over the one from the constructor.
        Context ctx = contexts != null && contexts.length > 0 && contexts[0] != null ? contexts[0] : context;
        List<LocalMusicInfo> result = new ArrayList<>();
        if (ctx == null) {
            return result;
        }
        ContentResolver resolver = ctx.getContentResolver();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATE_ADDED
        };
        Gson gson = new Gson();
        // Try-with-resources closes the cursor on every exit, including the early return and the
        // exception path.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER)) {
            if (cursor == null) {
                return result;
            }
            int total = cursor.getCount();
            int index = 0;
            // Cancelling stops the loop at the next row and leaves a partial list; the database is
            // then left untouched.
            while (cursor.moveToNext() && !isCancelled()) {
                index++;
                // Indexes follow the projection order: 0 is _ID, 6 is DATA, 7 is DURATION, up to
                // 10 for DATE_ADDED.
                long id = cursor.getLong(0);
                long duration = cursor.getLong(7);
                String path = cursor.getString(6);
                // With minDuration 30000, a 29-second song is dropped, while minDuration 0 keeps
                // every non-negative duration.
                if (exceptIds.contains(id) || duration < minDuration || TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                // For the path /sdcard/Music/a.mp3 this gives /sdcard/Music.
                currentDir = file.getParent() == null ? "" : file.getParent();
                LocalMusicInfo info = new LocalMusicInfo();
                info.setLocalId(id);
                info.setSongId(String.valueOf(id));
                info.setSongName(cursor.getString(1));
                info.setAlbumId(String.valueOf(cursor.getLong(2)));
                info.setAlbumName(cursor.getString(3));
                // Artist id and name are each stored as a one-element JSON array, such as ["12"].
                info.setArtistIdsJson(gson.toJson(Collections.singletonList(String.valueOf(cursor.getLong(4)))));
                info.setArtistNamesJson(gson.toJson(Collections.singletonList(cursor.getString(5))));
                info.setLocalUri(path);
                info.setDuration(duration);
                info.setFileSize(cursor.getLong(8));
                info.setYear(cursor.getString(9));
                // DATE_ADDED is in seconds, so it is multiplied by 1000 to get milliseconds.
                info.setInsertTime(cursor.getLong(10) * 1000L);
                result.add(info);
                if (total > 0) {
                    // Example: 50 rows read out of 200 gives 25. Skipped rows publish nothing, so
                    // the percent can jump.
                    publishProgress(index * 100 / total, result.size());
                }
            }
        } catch (Exception e) {
            // No permission to read the media store, or no media store: nothing is found.
            return result;
        }
        // An empty scan leaves the previously stored songs as they were.
        if (!isCancelled()) {
            ICorePlayerDbCore dbCore = CoreImplManager.getCore(ICorePlayerDbCore.class);
            if (dbCore != null && !result.isEmpty()) {
                dbCore.replaceAllLocalMusics(result);
                updated = true;
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Two values are needed because the worker always publishes the percent and then the
        // count.
        if (callback != null && values != null && values.length >= 2) {
            callback.onProgress(values[0], currentDir, values[1]);
        }
    }

    @Override
    protected void onPostExecute(List<LocalMusicInfo> musicInfoList) {
        // AsyncTask skips this after a cancel, and after clear() the callback is null anyway.
        if (callback != null) {
            callback.onComplete(updated, musicInfoList);
        }
    }
}
