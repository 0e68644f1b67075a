/*
 * Draws one bottom-navigation tab icon that switches between a static image and a one-shot
 * animation. Construction reads drawables, resource ids and a tabType from XML attributes, fetches
 * an optional HomeMenuBean for that tabType from VersionsCore, then inflates the image and
 * animation views and applies the unselected state; initViews reads menuBean and tabType, so that
 * order is required. setTabSelected picks one of four paths: with a menu bean it plays the bean's
 * dynamic animation or loads its static URL, and without one it plays the animResId animation or
 * shows the XML drawables. refresh reloads the bean and swaps only the static image.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.erban.R;
import com.xiaofeng.xchat_core.interfaces.PlayWebpListener;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.HomeMenuBean;
import com.xiaofeng.xchat_core.utils.CoreUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

/**
 * 描述:主页底部入口Item
 */

public class MainTabItemView extends FrameLayout {

    private Context context;

    private ImageView imageView;
    private SimpleDraweeView animView;
    /**
     * Read inside the animation-end callback, so it reflects the selection when playback ends, not
     * when it started.
     */
    private boolean selected;    //是否处于被选中状态

    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    /**
     * These two hold the resource ids of the normal and selected drawable attributes and are
     * passed to ImageLoader2 as target width and height.
     */
    private int normalSize;
    private int selectedSize;
    private int animResId;
    /**
     * Defaults to 0 when the attribute is absent; it keys both the menu config lookup and the
     * mirroring rule.
     */
    private int tabType = 0;

    private HomeMenuBean menuBean;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs, defStyleAttr);
        loadTabConfig();
        initViews(context);

    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTabImageView);
        tabType = typedArray.getInteger(R.styleable.MainTabImageView_tabType, 0);
        normalDrawable = typedArray.getDrawable(R.styleable.MainTabImageView_normalDrawable);
        selectedDrawable = typedArray.getDrawable(R.styleable.MainTabImageView_selectedDrawable);
        normalSize = typedArray.getResourceId(R.styleable.MainTabImageView_normalDrawable, 0);
        selectedSize = typedArray.getResourceId(R.styleable.MainTabImageView_selectedDrawable, 0);
        animResId = typedArray.getResourceId(R.styleable.MainTabImageView_animResId, 0);
        typedArray.recycle();
    }

    private void loadTabConfig() {
        // May return null, and a null bean routes setTabSelected to the XML-drawable paths.
        menuBean = CoreImplManager.getCore(VersionsCore.class).getTabConfigMap(tabType);
    }

    private void initViews(Context context) {

        this.context = context;

        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_main_tab_item, this);
        // Both views must be assigned before the setTabSelected call below, because setTabSelected
        // returns early while either is null.
        animView = findViewById(com.ayome.sg.R.id.imgv_anim);
        imageView = findViewById(com.ayome.sg.R.id.imgv_tab);

        //初始化 赋值
        setTabSelected(false);

        // A scaleX of -1 flips both views horizontally, only for tab type 5 in an Arabic locale
        // and only when no menu config exists.
        if (menuBean == null && tabType == 5 && LocaleUtils.isArabicLanguage()) {
            imageView.setScaleX(-1);
            animView.setScaleX(-1);
        }

    }

    private void showStaticIcon() {

        try {
            // Only reached with a null menuBean from setTabSelected, so url is empty there and the
            // else branch below shows selectedDrawable.
            String url = menuBean != null ? menuBean.getUrl() : "";

            Drawable animDraw = animView.getDrawable();
            // Rewinds and stops a WebP animation still held by the animation view before that view
            // is cleared and hidden.
            if (animDraw != null && animDraw instanceof WebpDrawable) {
                if (((WebpDrawable) animDraw).isRunning()) {
                    ((WebpDrawable) animDraw).stop();
                }
                ((WebpDrawable) animDraw).startFromFirstFrame();
                ((WebpDrawable) animDraw).stop();
            }

            animView.setImageDrawable(null);
            animView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.loadBitmapInto(BaseApp.getInstance(), url, imageView, selectedSize, selectedSize);
            } else {
                imageView.setImageDrawable(selectedDrawable);
            }

            imageView.setVisibility(VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void playWebpIcon() {
        // Only reached with a null menuBean from setTabSelected, so normalDrawable is set as the
        // image restored after playback.
        String url = (menuBean != null) ? menuBean.getAnUrl() : "";

        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadSizedUrl(BaseApp.getInstance(), url, imageView, normalSize, normalSize);
        } else {
            imageView.setImageDrawable(normalDrawable);
        }

        // The static image stays hidden while the animation plays; onPlayEnd makes it visible
        // again.
        imageView.setVisibility(View.GONE);
        final String tabAnUrl = url;

        // Plays the animResId resource; the listener toggles the static image around playback.
        CoreUtils.playWebpByFresco(animView, animResId, 1, 1, new PlayWebpListener() {
            @Override
            public void onPlayEnd(int i) {
                if (!TextUtils.isEmpty(tabAnUrl)) {
                    //播放结束后显示静态图标
                    ImageLoader2.loadBitmapInto(BaseApp.getInstance(), tabAnUrl,
                            imageView, normalSize, normalSize);
                } else {
                    imageView.setImageDrawable(normalDrawable);
                }
                imageView.setVisibility(VISIBLE);
            }

            @Override
            public void onPlayStart(int i) {
                imageView.setVisibility(View.GONE);
            }
        });
    }

    private void showUrlIcon() {
        try {
            // Called only when menuBean is non-null; any failure while loading is caught below.
            String url = menuBean.getUrl();

            Drawable animDraw = animView.getDrawable();
            if (animDraw != null && animDraw instanceof WebpDrawable) {
                if (((WebpDrawable) animDraw).isRunning()) {
                    ((WebpDrawable) animDraw).stop();
                }
                ((WebpDrawable) animDraw).startFromFirstFrame();
                ((WebpDrawable) animDraw).stop();
            }

            animView.setImageDrawable(null);
            animView.setVisibility(View.GONE);

            ImageLoader2.loadBitmapInto(BaseApp.getInstance(), url, imageView, selectedSize, selectedSize);
            imageView.setVisibility(VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void playSelectedWebp() {
        // Guards direct calls; setTabSelected only calls this when a bean exists.
        if (menuBean == null) {
            return;
        }
        final String anUrl = menuBean.getAnUrl();
        final String dynamicUrl = menuBean.getDynamicUrl();
        final String url = menuBean.getUrl();

        imageView.setVisibility(View.GONE);

        // Plays the bean's dynamic animation URL, passing its tab version along.
        CoreUtils.playWebpByFresco(animView, dynamicUrl, menuBean.getTabVersion(), 1,
                new PlayWebpListener() {
                    @Override
                    public void onPlayEnd(int i) {
                        // If the tab was deselected during playback, the plain url is shown
                        // instead of anUrl.
                        ImageLoader2.loadBitmapInto(BaseApp.getInstance(), selected ? anUrl : url,
                                imageView, normalSize, normalSize);
                        imageView.setVisibility(VISIBLE);
                    }
                    @Override
                    public void onPlayStart(int i) {
                        imageView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Preloads both config URLs and shows anUrl when selected, url otherwise; without both, it
     * falls back to normalDrawable when selected and selectedDrawable when not.
     */
    private void showIconPair() {
        String url = menuBean != null ? menuBean.getUrl() : "";
        String anUrl = menuBean != null ? menuBean.getAnUrl() : "";

        // Both URLs must be non-empty; a single one alone falls back to the drawables.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(anUrl)) {
            ImageLoader2.preloadUrl(getContext(), url);
            ImageLoader2.preloadUrl(getContext(), anUrl);
            String showUrl = selected ? anUrl : url;
            ImageLoader2.loadSizedUrl(BaseApp.getInstance(), showUrl, imageView,
                    normalSize, normalSize);
        } else {
            imageView.setImageDrawable(selected ? normalDrawable : selectedDrawable);
        }
    }

    /**
     * Reloads the config first so showIconPair sees the latest bean; view visibility is left as it
     * is.
     */
    public void refresh() {
        loadTabConfig();
        showIconPair();
    }

    public void setTabSelected(boolean selected) {
        this.selected = selected;
        // The selected flag is still recorded when the views are missing, so later callbacks read
        // the right state.
        if (imageView == null || animView == null) {
            return;
        }
        //选中时播放动画，否则显示静态图标
        if (this.selected) {
            if (menuBean != null) {
                playSelectedWebp();
            } else {
                playWebpIcon();
            }
        } else {
            if (menuBean != null) {
                showUrlIcon();
            } else {
                showStaticIcon();
            }
        }
    }


}
