// Stand-in for the VAP player (com.tencent.qgame.animplayer): the animation config; nothing is decoded, so its sizes stay 0.
package com.tencent.qgame.animplayer;

public class AnimConfig extends a_2 {
}
