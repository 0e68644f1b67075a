// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the global render and show types (0 = texture view, default show).
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    private static int renderType = 0;
    private static int showType = 0;

    private GSYVideoType() {
    }

    public static int getRenderType() {
        return renderType;
    }

    public static int getShowType() {
        return showType;
    }
}
