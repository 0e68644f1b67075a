// Stand-in for the SVGA player (com.opensource.svgaplayer): the playback callback that SVGAImageView reports through.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
