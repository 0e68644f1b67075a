// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): the render-view interface.
package com.shuyu.gsyvideoplayer.render.view;

import android.graphics.Bitmap;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;

import java.io.File;

public interface IGSYRenderView {

    View getRenderView();

    Bitmap initCover();

    void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener);

    void releaseRenderAll();

    void taskShotPic(GSYVideoShotListener listener, boolean high);

    void setGLEffectFilter(GSYVideoGLView.ShaderInterface effectFilter);

    void setRenderMode(int renderMode);

    void setGLRenderer(GSYVideoGLViewBaseRender renderer);

    void setGLMVPMatrix(float[] matrix);
}
