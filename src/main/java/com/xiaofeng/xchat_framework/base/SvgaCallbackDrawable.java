/*
 * Glide target for SVGA loads that hands results to a ParseCompletion callback instead of the
 * superclass's setResource handling. A loaded entity goes to onComplete; a failure runs the
 * superclass's onLoadFailed and then onError. A null callback, or a null entity on success, makes
 * the matching step do nothing.
 */
package com.xiaofeng.xchat_framework.base;

import android.graphics.drawable.Drawable;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgaCallbackDrawable extends com.opensource.svgaplayer.glideplugin.SVGATarget {

    private SVGAParser.ParseCompletion callback;

    public SvgaCallbackDrawable(SVGAImageView view, SVGAParser.ParseCompletion callback) {
        super(view, new com.opensource.svgaplayer.SVGADynamicEntity());
        this.callback = callback;
    }

    @Override
    protected void setResource(SVGAVideoEntity svgaVideoEntity) {
        if (svgaVideoEntity != null && callback != null) {
            callback.onComplete(svgaVideoEntity);
        }
    }

    @Override
    public void onLoadFailed(Drawable error) {
        super.onLoadFailed(error);

        if(callback != null){
            callback.onError();
        }
    }
}
