// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the listener of a saved frame; nothing is saved here.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoShotSaveListener {
}
