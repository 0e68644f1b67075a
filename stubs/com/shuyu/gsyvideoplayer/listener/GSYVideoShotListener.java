// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the listener of a frame capture; nothing is captured here.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoShotListener {
}
