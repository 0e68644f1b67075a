// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the GL render view, here a plain SurfaceView added to
// the container that keeps the GL settings it is given; nothing plays or renders into it.
package com.shuyu.gsyvideoplayer.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import java.io.File;

public class GSYVideoGLView extends SurfaceView implements IGSYRenderView {

    public interface ShaderInterface {
    }

    private IGSYSurfaceListener surfaceListener;
    private MeasureHelper.MeasureFormVideoParamsListener videoParamsListener;
    private ShaderInterface effectFilter;
    private GSYVideoGLViewBaseRender renderer;
    private float[] mvpMatrix;
    private int renderMode;

    public GSYVideoGLView(Context context) {
        super(context);
    }

    /**
     * The library's GL view is a GLSurfaceView that draws each frame with the given renderer,
     * filter and matrix; here they are only kept in fields, no surface reaches surfaceListener,
     * and the view just fills the container.
     */
    public static GSYVideoGLView addGLView(Context context, ViewGroup container, int rotate,
                                   IGSYSurfaceListener surfaceListener,
                                   MeasureHelper.MeasureFormVideoParamsListener videoParamsListener,
                                   ShaderInterface effectFilter, float[] mvpMatrix,
                                   GSYVideoGLViewBaseRender renderer, int renderMode) {
        GSYVideoGLView view = new GSYVideoGLView(context);
        view.surfaceListener = surfaceListener;
        view.videoParamsListener = videoParamsListener;
        view.effectFilter = effectFilter;
        view.mvpMatrix = mvpMatrix;
        view.renderer = renderer;
        view.renderMode = renderMode;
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
    public void setGLEffectFilter(ShaderInterface effectFilter) {
        this.effectFilter = effectFilter;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void setGLRenderer(GSYVideoGLViewBaseRender renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setGLMVPMatrix(float[] matrix) {
        this.mvpMatrix = matrix;
    }
}
