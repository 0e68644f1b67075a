/*
 * Creates and holds one GSYVideoPlayer render view, choosing surface, GL or texture rendering from
 * the global render type. Sizing, rotation, GL settings, frame capture and release calls are all
 * forwarded to that view. Until initRender sets renderView, most instance methods do nothing or
 * return 0 or null. The static helpers centre a view inside a RelativeLayout or FrameLayout, with
 * its size taken from the global show type.
 */
package video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;

import com.shuyu.gsyvideoplayer.render.view.GSYSurfaceView;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import java.io.File;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;

public class VideoRenderHolder {

    /**
     * Null until initRender runs; each later call to initRender replaces it with the newly created
     * view.
     */
    protected IGSYRenderView renderView;

    /**
     * Width and height both come from getLayoutSize, so any show type other than 0 makes the view
     * wrap content on both axes. Any parent that is not a RelativeLayout or FrameLayout is
     * ignored, and the view is not added.
     */
    public static void addViewCentered(ViewGroup parent, View view) {
        int viewSize = getLayoutSize();
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams renderLayoutParams = new RelativeLayout.LayoutParams(viewSize, viewSize);
            renderLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(view, renderLayoutParams);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams renderLayoutParams = new FrameLayout.LayoutParams(viewSize, viewSize);
            renderLayoutParams.gravity = Gravity.CENTER;
            parent.addView(view, renderLayoutParams);
        }
    }

    public static int getLayoutSize() {
        // show type 0 is the default one and fills the parent
        if (GSYVideoType.getShowType() != 0) {
            // With WRAP_CONTENT the render view's own measurement sets its size instead of the
            // parent's bounds.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * The effect filter, GL matrix, renderer and GL render mode are passed only in the GL branch;
     * the surface and texture branches ignore them.
     */
    public void initRender(Context context, ViewGroup viewGroup, int rotate,
                           IGSYSurfaceListener videoParams, MeasureHelper.MeasureFormVideoParamsListener videoParamsListener,
                           GSYVideoGLView.ShaderInterface effectFilter, float[] matrixGL, GSYVideoGLViewBaseRender glRenderer, int glRenderMode) {
        // render type 1: surface view, 2: GL view, anything else: texture view
        if (GSYVideoType.getRenderType() == 1) {
            renderView = GSYSurfaceView.addSurfaceView(context, viewGroup, rotate, videoParams, videoParamsListener);
        } else if (GSYVideoType.getRenderType() == 2) {
            renderView = GSYVideoGLView.addGLView(context, viewGroup, rotate, videoParams, videoParamsListener,
                    effectFilter, matrixGL, glRenderer, glRenderMode);
        } else {
            renderView = GSYTextureView.addTextureView(context, viewGroup, rotate, videoParams, videoParamsListener);
        }
    }

    public int getRenderHeight() {
        // Returns 0 before initRender; otherwise it returns the view's laid-out height, which
        // Android also reports as 0 until layout has run.
        return renderView != null ? renderView.getRenderView().getHeight() : 0;
    }

    public ViewGroup.LayoutParams getRenderLayoutParams() {
        // Requires that initRender has already run, because renderView is used directly here.
        return renderView.getRenderView().getLayoutParams();
    }

    public View getRenderView() {
        return renderView != null ? renderView.getRenderView() : null;
    }

    public int getRenderWidth() {
        return renderView != null ? renderView.getRenderView().getWidth() : 0;
    }

    public Bitmap captureBitmap() {
        // Returns the bitmap produced by the render view's initCover, or null before initRender.
        return renderView != null ? renderView.initCover() : null;
    }

    /**
     * renderView stays set after release, so later calls still go to the released view.
     */
    public void releaseRender() {
        if (renderView != null) {
            renderView.releaseRenderAll();
        }
    }

    public void requestRenderLayout() {
        if (renderView != null) {
            renderView.getRenderView().requestLayout();
        }
    }

    /**
     * instantly is passed through unchanged and completion is reported to frameSaveListener;
     * nothing is saved before initRender.
     */
    public void saveFrame(File file, boolean instantly, GSYVideoShotSaveListener frameSaveListener) {
        if (renderView != null) {
            renderView.saveFrame(file, instantly, frameSaveListener);
        }
    }

    /**
     * The GL setters below (filter, mode, renderer, MVP matrix) go to whichever render view was
     * created, surface and texture views included; before initRender they are dropped.
     */
    public void setEffectFilter(GSYVideoGLView.ShaderInterface customGLEffectFilter) {
        if (renderView != null) {
            renderView.setGLEffectFilter(customGLEffectFilter);
        }
    }

    public void setRenderMode(int glRenderMode) {
        if (renderView != null) {
            renderView.setRenderMode(glRenderMode);
        }
    }

    public void setRenderer(GSYVideoGLViewBaseRender customRenderer) {
        if (renderView != null) {
            renderView.setGLRenderer(customRenderer);
        }
    }

    public void setRenderLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (renderView != null) {
            renderView.getRenderView().setLayoutParams(layoutParams);
        }
    }

    public void setMvpMatrix(float[] textureMatrix) {
        if (renderView != null) {
            renderView.setGLMVPMatrix(textureMatrix);
        }
    }

    /**
     * Rotates the whole render view, in degrees, through View.setRotation; this is applied on top
     * of the rotate value given to initRender.
     */
    public void setRenderRotation(float rotate) {
        if (renderView != null) {
            renderView.getRenderView().setRotation(rotate);
        }
    }

    /**
     * Requests a snapshot through taskShotPic and delivers it to the given listener, with first
     * passed through unchanged; does nothing before initRender.
     */
    public void setFormatListener(GSYVideoShotListener textureFormatListener, boolean first) {
        if (renderView != null) {
            renderView.taskShotPic(textureFormatListener, first);
        }
    }
}
