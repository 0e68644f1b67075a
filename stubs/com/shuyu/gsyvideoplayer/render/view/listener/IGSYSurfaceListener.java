// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the listener told about a render view's surface; these views make no surface for a player.
package com.shuyu.gsyvideoplayer.render.view.listener;

public interface IGSYSurfaceListener {
}
