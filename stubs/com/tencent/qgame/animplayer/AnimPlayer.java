// Stand-in for the VAP player (com.tencent.qgame.animplayer): the player behind an AnimView; it only holds the view.
package com.tencent.qgame.animplayer;

public class AnimPlayer {

    private final AnimView animView;

    public AnimPlayer(AnimView animView) {
        this.animView = animView;
    }
}
