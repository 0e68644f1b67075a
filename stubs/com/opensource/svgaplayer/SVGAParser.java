// Stand-in for the SVGA player (com.opensource.svgaplayer): the parser reads the input on its executor and, since it
// can't decode the format, reports onComplete with an empty SVGAVideoEntity when the input is readable and onError
// otherwise, on the main Handler.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.proto.MovieEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Ignores playCallback, cacheKey and alias in every decode method, so onPlay is never called,
 * whereas the library uses the key for its cache and hands the animation's audio files to onPlay.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCallback extends ParseCompletion {
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    public static final class Companion {

        private final SVGAParser shared = new SVGAParser();

        private Companion() {
        }

        public SVGAParser shareParser() {
            return shared;
        }

        public ThreadPoolExecutor getThreadPoolExecutor() {
            return threadPoolExecutor;
        }

        public void setThreadPoolExecutor(ThreadPoolExecutor executor) {
            threadPoolExecutor = executor;
        }
    }

    public static final Companion Companion = new Companion();

    // The companion's executor, kept on the class as the library keeps it, so Kotlin code of the package reads it
    // as SVGAParser.threadPoolExecutor.
    static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;

    public static SVGAParser shareParser() {
        return Companion.shareParser();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        Context ctx = context;
        run(callback, () -> {
            if (ctx == null) {
                throw new IOException("SVGAParser.init was not called");
            }
            return ctx.getAssets().open(name);
        });
    }

    /**
     * The library checks its cache and downloads the URL through its own downloader; this stub
     * just opens and reads the stream.
     */
    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        run(callback, url::openStream);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream, PlayCallback playCallback, String alias) {
        run(callback, () -> inputStream, closeInputStream);
    }

    private interface Opener {
        InputStream open() throws IOException;
    }

    private void run(ParseCompletion callback, Opener opener) {
        run(callback, opener, true);
    }

    private void run(ParseCompletion callback, Opener opener, boolean close) {
        Companion.getThreadPoolExecutor().execute(() -> {
            boolean readable;
            InputStream in = null;
            try {
                in = opener.open();
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // only checks that the input can be read
                }
                readable = true;
            } catch (Exception e) {
                readable = false;
            } finally {
                if (close && in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            boolean ok = readable;
            MAIN.post(() -> {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity(new MovieEntity()));
                } else {
                    callback.onError();
                }
            });
        });
    }
}
