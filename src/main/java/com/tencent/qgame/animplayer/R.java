package com.tencent.qgame.animplayer;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886215;

        private string() {
        }
    }

}
