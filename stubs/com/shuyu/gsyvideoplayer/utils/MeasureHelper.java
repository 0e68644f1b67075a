// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): holds the listener type that reports the video's size to a render view.
package com.shuyu.gsyvideoplayer.utils;

public class MeasureHelper {

    public interface MeasureFormVideoParamsListener {
    }
}
