// Stand-in for the IM SDK's network-probe module (com.netease.yunxin.artemis), written from this project's calls: in-process, no server.
package com.netease.yunxin.artemis;

/** Only the log callback type that the project names. */
public final class Artemis {
    private Artemis() {
    }

    /** Receives the module's log lines. */
    public interface YXArtemisLogCallback {
        void onLog(String log);
    }
}
