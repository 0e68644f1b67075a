// Stand-in for the VAP player (com.tencent.qgame.animplayer): the animation config under its short name (j() width, d() height).
package com.tencent.qgame.animplayer;

public class a_2 {

    int width;
    int height;

    public int j() {
        return width;
    }

    public int d() {
        return height;
    }
}
