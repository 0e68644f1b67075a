// Stand-in for the VAP player (com.tencent.qgame.animplayer): AnimPlayer under its short name.
package com.tencent.qgame.animplayer;

public class c_2 extends AnimPlayer {

    public c_2(AnimView animView) {
        super(animView);
    }
}
