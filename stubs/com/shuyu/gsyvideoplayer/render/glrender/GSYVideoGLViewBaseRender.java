// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the base of a custom GL renderer; nothing renders here.
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
