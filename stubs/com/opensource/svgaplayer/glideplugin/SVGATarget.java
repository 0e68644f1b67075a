// Stand-in for the SVGA player's Glide plugin (com.opensource.svgaplayer.glideplugin): the image-view target that
// shows a loaded SVGAVideoEntity on an SVGAImageView; renders nothing.
package com.opensource.svgaplayer.glideplugin;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGATarget extends ImageViewTarget<SVGAVideoEntity> {

    private final SVGADynamicEntity dynamicItem;

    public SVGATarget(SVGAImageView view, SVGADynamicEntity dynamicItem) {
        super(view);
        this.dynamicItem = dynamicItem;
    }

    @Override
    protected void setResource(SVGAVideoEntity resource) {
        if (resource == null) {
            return;
        }
        SVGAImageView view = (SVGAImageView) this.view;
        view.setImageDrawable(new SVGADrawable(resource, dynamicItem));
        view.startAnimation();
    }
}
