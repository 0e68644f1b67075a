// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): a plain TextureView added to the container as the video's
// render view; nothing plays or renders into it.
package com.shuyu.gsyvideoplayer.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import java.io.File;

public class GSYTextureView extends TextureView implements IGSYRenderView {

    private IGSYSurfaceListener surfaceListener;
    private MeasureHelper.MeasureFormVideoParamsListener videoParamsListener;

    public GSYTextureView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's view, this stub never reports a surface to surfaceListener nor sizes
     * itself to the video through videoParamsListener, so it just fills the container.
     */
    public static GSYTextureView addTextureView(Context context, ViewGroup container, int rotate,
                                IGSYSurfaceListener surfaceListener,
                                MeasureHelper.MeasureFormVideoParamsListener videoParamsListener) {
        GSYTextureView view = new GSYTextureView(context);
        view.surfaceListener = surfaceListener;
        view.videoParamsListener = videoParamsListener;
        view.setRotation(rotate);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public Bitmap initCover() {
        // Null here; the library's view returns the current frame.
        return null;
    }

    @Override
    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener) {
    }

    @Override
    public void releaseRenderAll() {
    }

    @Override
    public void taskShotPic(GSYVideoShotListener listener, boolean high) {
    }

    @Override
    public void setGLEffectFilter(GSYVideoGLView.ShaderInterface effectFilter) {
    }

    @Override
    public void setRenderMode(int renderMode) {
    }

    @Override
    public void setGLRenderer(GSYVideoGLViewBaseRender renderer) {
    }

    @Override
    public void setGLMVPMatrix(float[] matrix) {
    }
}
