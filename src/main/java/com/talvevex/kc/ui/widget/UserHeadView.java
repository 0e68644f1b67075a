/*
 * Shows a user avatar in a rounded header layout, with an optional animated or still head-wear
 * frame drawn over it. Both constructors read the size and lazy-layout attributes before
 * inflating, so updateSize can use them unless lazyLayout leaves sizing to the caller. applyHead
 * and setHeadWear resolve a wear id to a HeadWearBean. applyHeadWear then either reuses a drawable
 * cached on the SVGAKVEntity or asks ResourceManager for the animation, with per-user overlay
 * images built by buildHeadDecor. loadHeadWear is a separate URL-based path that either plays an
 * SVGA without user data or loads a still image into the same animView.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager;
import com.xiaofeng.xchat_core.resources.ResourceManager;
import com.xiaofeng.xchat_core.resources.TagResManager;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.widget.MySVGAImageView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;
import com.xiaofeng.xchat_framework.utils.util.SecretCodec;

import app.config.AppEnvironment;
import svga.entrance.EntranceEffectPlayer;

import java.util.function.Consumer;

public class UserHeadView extends ConstraintLayout{
    /**
     * Set in initView and used for image and animation loading; the SVGA callbacks pass
     * getContext() to buildHeadDecor instead.
     */
    protected Context context;

    private MySVGAImageView animView;
    private UserHeaderLayout headerLayout;
    private ImageView imageView;

    /**
     * A positive override replaces the scaled header size in updateSize on that axis; zero, the
     * default, means scale from the width or height passed in.
     */
    private int widthOverride;
    private int heightOverride;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Read before initView runs; when true, the constructor skips updateSize and the caller must
     * size the header itself.
     */
    private boolean lazyLayout;


    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.xiaofeng.erban.R.styleable.user_head);
        widthOverride = typedArray.getDimensionPixelOffset(com.xiaofeng.erban.R.styleable.user_head_widthOverride, 0);
        heightOverride = typedArray.getDimensionPixelOffset(com.xiaofeng.erban.R.styleable.user_head_heightOverride, 0);
        // getLayoutDimension also accepts match_parent or wrap_content, which arrive as their
        // negative constants; without the attribute, the default is 40dp converted to pixels.
        layoutWidth = typedArray.getLayoutDimension(com.xiaofeng.erban.R.styleable.user_head_layoutWidth, AppUtil.dpToPx(40f));
        layoutHeight = typedArray.getLayoutDimension(com.xiaofeng.erban.R.styleable.user_head_layoutHeight, AppUtil.dpToPx(40f));
        lazyLayout = typedArray.getBoolean(com.xiaofeng.erban.R.styleable.user_head_lazyLayout, false);
        typedArray.recycle();
    }

    /**
     * 根据原始SVGAVideoEntity 构造头饰的动态图片
     */
    public static SVGADynamicEntity buildHeadDecor(Context context, SVGAVideoEntity video, SVGAKVEntity entity, Long wearId) {

        // 定义尺寸和样式参数
        final int AVATAR_CP_WIDTH = CommonKt.dp(39);
        final int AVATAR_CP_HEIGHT = CommonKt.dp(72);
        final int CHARM_GENDER_WIDTH = CommonKt.dp(43);
        final int CHARM_GENDER_HEIGHT = CommonKt.dp(16);

        // Without a movie or an entity the loop is skipped and an empty dynamic entity is
        // returned, so the animation shows its built-in images; loadHeadWear passes a null entity
        // and so gets this empty result.
        MovieEntity movie = video.getMovieItem();
        SVGADynamicEntity dynamic = new SVGADynamicEntity();

        if (movie != null && entity != null) {
            // Each image key in the movie names a replaceable slot, and only keys with a known
            // prefix get a generated bitmap. A key starting with avatarCP or containing cpavatar
            // always takes the CP-avatar branch, even if it also matches a text prefix. An
            // exception on one key, such as a non-numeric size segment, is printed and only that
            // key is skipped.
            for (String key : movie.images.keySet()) {
                try {
                    // 处理文字和等级标签前缀
                    if (!key.startsWith("avatarCP") && !key.contains("cpavatar") && (key.startsWith("font_") || key.startsWith("avatarnick_") || key.startsWith("fontLv_") || key.startsWith("lvcp_") || key.startsWith("ayomeid") || key.startsWith("lvwth") || key.startsWith("lvcha") || key.startsWith("lvsvip") || key.startsWith("cpnick"))) {
                        // Text keys carry their style as underscore-separated segments: color hex,
                        // width, height, font size, gravity. For example "font_ff0000_180_30_18"
                        // gives color #ff0000, w 180, h 30, size 18 and centered gravity because
                        // the sixth segment is absent. A bare "font_" splits to one part and takes
                        // #ffffff, 200 by 34, size 20.
                        String[] parts = key.split("_");
                        String color = parts.length > 1 ? "#" + parts[1] : "#ffffff";
                        int w = parts.length > 2 ? Integer.parseInt(parts[2]) : 200;
                        int h = parts.length > 3 ? Integer.parseInt(parts[3]) : 34;
                        int size = parts.length > 4 ? Integer.parseInt(parts[4]) : 20;
                        int gravityFlag = parts.length > 5 ? EntranceEffectPlayer.parseGravity(parts[5]) : Gravity.CENTER;

                        // Each branch either builds a bitmap directly or sets text, and text is
                        // rendered only when no bitmap was made. A key whose condition fails, such
                        // as ayomeid with an id of 0, ends with neither and keeps its authored
                        // image.
                        String text = "";
                        Bitmap bitmap = null;
                        if (key.startsWith("font_")) {
                            text = entity.getNick();
                        } else if (key.startsWith("avatarnick_")) {
                            text = entity.getNick();
                        } else if ((key.startsWith("fontLv_") || key.startsWith("lvcp_")) && entity.getCpNick() != null && (entity.getLevelCp() != 0 || !TextUtils.isEmpty(entity.getCpNick()))) {
                            // The CP badge is drawn only when a CP nick exists and either the CP
                            // level is nonzero or the nick is non-empty. When getSize returns at
                            // least two values, they replace w and h.
                            int[] sizeArr = TagResManager.getSize(AVATAR_CP_HEIGHT, CHARM_GENDER_HEIGHT, w, h, 168, 76);
                            if (sizeArr != null && sizeArr.length >= 2) {
                                w = sizeArr[0];
                                h = sizeArr[1];
                            }
                            bitmap = BadgeUtils.createCpBitmap(entity.getLevelCp(), entity.getCpNick(), w * 13 / 13, h * 13 / 13);
                        } else if (key.startsWith("ayomeid") && entity.getAyomeId()!=0L) {
                            text = entity.getAyomeId()+"";
                        } else if (key.startsWith("lvcha")) {
                            // Charm level (span type 2) here and wealth level (type 1) below use
                            // the same 43 by 16 reference and 84 by 32 sizes, and each renders its
                            // level span into a fixed-size bitmap.
                            int[] sizeArr = TagResManager.getSize(CHARM_GENDER_WIDTH, CHARM_GENDER_HEIGHT, w, h, 84, 32);
                            if (sizeArr != null && sizeArr.length >= 2) {
                                w = sizeArr[0];
                                h = sizeArr[1];
                            }
                            bitmap = TextBitmapUtils.createTextBitmapFixedSize(SpannableUtils.getLevelImageSpanNoSpace(2, BaseApp.getInstance(), entity.getLevelCharm()), true,size , color, gravityFlag, w * 13 / 13, h * 13 / 13);
                        } else if (key.startsWith("lvwth")) {
                            int[] sizeArr = TagResManager.getSize(CHARM_GENDER_WIDTH, CHARM_GENDER_HEIGHT, w, h, 84, 32);
                            if (sizeArr != null && sizeArr.length >= 2) {
                                w = sizeArr[0];
                                h = sizeArr[1];
                            }
                            bitmap = TextBitmapUtils.createTextBitmapFixedSize(SpannableUtils.getLevelImageSpanNoSpace(1, BaseApp.getInstance(), entity.getUserLevel()), true,size , color, gravityFlag, w * 13 / 13, h * 13 / 13);
                        } else if (key.startsWith("lvsvip")) {
                            // A noble id of 0 leaves both text and bitmap empty, so the slot keeps
                            // its authored image.
                            if (entity.getNobleId()!=0) {
                                // === VIP 等级 ===
                                int[] sizeArr = TagResManager.getSize(AVATAR_CP_WIDTH, CHARM_GENDER_HEIGHT, w, h, 150, 64);
                                if (sizeArr != null && sizeArr.length >= 2) {
                                    w = sizeArr[0];
                                    h = sizeArr[1];
                                }
                                bitmap = TextBitmapUtils.createTextBitmapFixedSize(SpannableUtils.getVipImageSpan(BaseApp.getInstance(), entity.getNobleId(), false),
                                        true, size, color, gravityFlag, w, h);
                                text = "";
                            }
                        } else if (key.startsWith("cpnick")) {
                            text = TextUtils.isEmpty(entity.getCpNick()) ? "" : entity.getCpNick()+"";
                        }

                        // Plain text keys reach here with text set; the bitmap uses the key's w,
                        // h, color, size and gravity.
                        if (!TextUtils.isEmpty(text) && bitmap == null) {
                            bitmap = TextBitmapUtils.createStyledTextBitmap(text, w, h, color, size, gravityFlag, 0, 0, 0, 0, 0, 1, true, false, null, false, true, false);
                        }
                        // A null bitmap leaves the authored image in that slot.
                        if (bitmap != null) dynamic.setDynamicImage(bitmap, key);
                    } else if (key.startsWith("avatarCP") || key.contains("cpavatar")) {
                        // CP 头像，没有地址时用默认图
                        if (!TextUtils.isEmpty(entity.getAvatarCP())){

                            // The CP avatar loads asynchronously, so buildHeadDecor can return
                            // before this slot is filled. The listener later fills the same
                            // dynamic entity. If the entity's wear id still equals wearId, it also
                            // stores a new SVGADrawable on the entity, so later cached displays
                            // include the avatar.
                            ImageLoader2.loadBitmapNoTransform(context, entity.getAvatarCP() , new ImageLoader2.ImageLoadListener() {
                                @Override
                                public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        dynamic.setDynamicImage(bitmap, key);

                                        if (entity.getWearId() == wearId) {
                                            SVGADrawable drawable = new SVGADrawable(video, dynamic);
                                            entity.setDrawable(drawable);
                                        }
                                    }
                                }
                            }, R.drawable.ic_default_empty_avatar);
                        } else {
                            // With no CP avatar URL, the slot gets a bundled drawable decoded
                            // synchronously.
                            dynamic.setDynamicImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_dolphin_color), key);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Pending CP avatar loads may still fill this entity after it is returned.
        return dynamic;
    }

    /**
     * 应用头像装饰到 animView
     */
    private void applyHeadWear(HeadWearBean bean, SVGAKVEntity entity, boolean cache) {
        // A drawable cached on the entity for this headwear id is reused only when cache is true,
        // which skips loading the animation and rebuilding the overlays.
        Drawable d = entity != null ? entity.getDrawable(bean.getHeadwearId()) : null;
        if (d != null && cache) {
            animView.setImageDrawable(d);
            animView.setVisibility(VISIBLE);
            animView.startAnimation();
            return;
        }

        int type = bean.getRealType();
        String url = bean.getRealUrl();

        // Otherwise the animation is fetched by the bean's real type and url; the consumer does
        // nothing when it receives a null video.
        ResourceManager.getInstance().playHeadAnim(context, type, url, animView, 0, false, new Consumer<SVGAVideoEntity>() {
            @Override
            public void accept(SVGAVideoEntity video) {
                if (video != null) {
                    SVGADynamicEntity dynamicEntity = buildHeadDecor(getContext(), video, entity, bean.getHeadwearId());
                    SVGADrawable drawable = new SVGADrawable(video, dynamicEntity);
                    animView.setImageDrawable(drawable);

                    // Caching only when the entity's current wear id matches stops a result for
                    // one wear from being stored against an entity now showing a different wear.
                    if (entity != null && bean.getHeadwearId() == entity.getWearId()) {
                        entity.setDrawable(drawable);
                    }

                    animView.setVisibility(VISIBLE);
                    animView.startAnimation();
                }
            }
        });
    }



    public void showAnimation() {
        if (animView != null) {
            animView.startAnimation();
            animView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike stopAnimation, this also sets GONE, so the frame no longer takes layout space.
     */
    public void hideAnimation() {
        if (animView != null) {
            animView.stopAnimation();
            animView.setVisibility(GONE);
        }
    }


    public UserHeaderLayout getHeadView() {
        return headerLayout;
    }

    /**
     * Runs after readAttributes in both constructors, so lazyLayout and the sizes are already set
     * when updateSize is called here.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_head, this);
        animView = findViewById(R.id.svga_head);
        headerLayout = findViewById(R.id.uhl_head);
        imageView = findViewById(R.id.imgv_head);
        if (!lazyLayout) updateSize(this.layoutWidth, this.layoutHeight);
    }

    public void hideMuteFlag() {
        if (headerLayout != null) {
            headerLayout.hideLocalMuteFlag();
        }
    }

    /**
     * The header is scaled to 100/134 of the given size with integer division; for example, width
     * 134 gives 100 and width 120 gives 89. A positive override replaces the scaled value on its
     * axis. A corner radius of half the width makes a square header circular.
     */
    public void updateSize(int width, int height) {
        if(headerLayout !=null){
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
            if (lp != null) {
                lp.width = (widthOverride > 0) ? widthOverride : width * 100 / 134;
                lp.height = (heightOverride > 0) ? heightOverride : height * 100 / 134;
                headerLayout.setLayoutParams(lp);
                headerLayout.setCardCornerRadius(lp.width / 2);
            }
        }
    }

    public void stopAnimation() {
        if (animView != null) {
            animView.stopAnimation();
        }
    }

    public void setCardCornerRadius(float corner) {
        if (headerLayout != null) {
            headerLayout.setCardCornerRadius(corner);
        }
    }

    public void setCardElevation(float radius) {
        if (headerLayout != null) {
            headerLayout.setCardElevation(radius);
        }
    }

    public void setCardMaxElevation(float radius) {
        if (headerLayout != null) {
            headerLayout.setCardMaxElevation(radius);
        }
    }

    public void setDefaultImage(int resId) {
        if (headerLayout != null) {
            headerLayout.setuSrc(resId);
        }
    }



    /**
     * Loads the frame first, then the avatar, which falls back to ic_home_tab_default.
     */
    public void loadImage(String headWearUrl, boolean isPlaySvga, String url) {
        loadHeadWear(headWearUrl, isPlaySvga);
        if (imageView!=null) {
            ImageLoader2.loadUrlSimple(context, url, imageView, R.drawable.ic_home_tab_default);
        }
    }


    /**
     * An empty url or a null context hides the frame. With shouldPlaySvga, the url goes through
     * SecretCodec.decrypt with giftCarSecret before ResourceManager loads it. The consumer then
     * plays it through buildHeadDecor with a null entity, so no user overlays are applied. An
     * exception during decrypting or starting the load is printed and the frame is left as it was.
     * Otherwise any running animation is stopped and the url is loaded as a still image.
     */
    public void loadHeadWear(String url, boolean shouldPlaySvga) {
        if (animView != null) {
            if (!TextUtils.isEmpty(url) && context != null) {
                if (shouldPlaySvga) {
                    try {
                        String encryptedUrl = SecretCodec.decrypt(url, SecretCodec.giftCarSecret);
                        Consumer<SVGAVideoEntity> consumer = new Consumer<SVGAVideoEntity>() {
                            @Override
                            public void accept(SVGAVideoEntity video) {
                                if (video != null) {
                                    SVGADynamicEntity dynamicEntity = buildHeadDecor(getContext(), video, null, 0L);
                                    SVGADrawable drawable = new SVGADrawable(video, dynamicEntity);
                                    animView.setImageDrawable(drawable);
                                    animView.setVisibility(VISIBLE);
                                    animView.startAnimation();
                                }
                            }
                        };
                        ResourceManager.getInstance().getHeadWearSVG(animView, encryptedUrl, consumer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    animView.stopAnimation();
                    ImageLoader2.loadUrlNoPlaceholder(context, url, animView);
                    animView.setVisibility(VISIBLE);
                }
            } else {
                animView.setVisibility(GONE);
            }
        }
    }



    /**
     * 设置头像和装饰
     *
     * @param wearId       头像装饰ID
     * @param headUrl      头像 URL
     * @param entity       缓存的 SVGA 实体 Drawable
     */
    public void setHeadWear(long wearId, String headUrl, SVGAKVEntity entity) {
        applyHead(wearId, headUrl, entity, true, true);
    }

    /**
     * isCache lets applyHeadWear reuse the entity's cached drawable, and isSetImg controls whether
     * headUrl is loaded into the avatar image. A zero wearId, or one with no configured
     * HeadWearBean, stops and hides the frame, but the avatar is still loaded when isSetImg is
     * true.
     */
    public void applyHead(long wearId,  String headUrl, SVGAKVEntity entity, boolean isCache, boolean isSetImg) {
        // When the test app is installed and forceTestHeadWear is set, wearId is replaced by 200 or
        // 203, picked from the list.
        if(AppEnvironment.isTestAppInstalled() && AppEnvUtils.forceTestHeadWear){
            wearId = CommonKt.getRandomElementFromList(new int[]{200,203});
        }

        if (wearId != 0) {
            HeadWearBean headWearBean = HeadWearConfigManager.getInstance().getHeadWearBean(wearId);
            if (headWearBean != null) {
                applyHeadWear( headWearBean, entity, isCache);
            } else {
                if (animView != null) {
                    animView.stopAnimation();
                    animView.setVisibility(GONE);
                }
            }
        } else {
            if (animView != null) {
                animView.stopAnimation();
                animView.setVisibility(GONE);
            }
        }

        if (imageView != null&& isSetImg) {
            ImageLoader2.loadUrlSimple(context, headUrl, imageView, R.drawable.ic_home_tab_default);
        }
    }

    public void showMuteFlag() {
        if (headerLayout != null) {
            headerLayout.showLocalMuteFlag();
        }
    }
}
