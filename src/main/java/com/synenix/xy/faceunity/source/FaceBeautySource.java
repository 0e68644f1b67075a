/*
 * Supplies face-beauty settings for the FaceUnity renderer. At class load it reads a saved global
 * config and a list of style configs from SharedPrefs as JSON. It turns their values, divided by
 * 100, into renderer intensities in three places: a FaceBeauty object, a cached filter list, and a
 * shared map of RenderParam entries. The static block must run before styleCallbacks is built,
 * because each callback captures one entry of styleConfigs. A style callback rewrites the shared
 * map and, on a style switch, also pushes the config into FaceBeautyDataFactory.faceBeauty, the
 * filter list and FURenderKit.
 */
package com.synenix.xy.faceunity.source;

import beauty.FilterBean;
import beauty.RenderParam;
import beauty.StyleBean;

import android.text.TextUtils;

import com.faceunity.core.enumeration.FUFaceBeautyMultiModePropertyEnum;
import com.faceunity.core.enumeration.FUFaceBeautyPropertyModeEnum;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.bean.BeautifulConfigBean;
import com.synenix.xy.faceunity.FaceBeautyDataFactory;
import com.synenix.xy.faceunity.FaceUnityHelper;
import com.synenix.xy.faceunity.bean.FaceBeautyBean;
import com.solnovo.R;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import com.faceunity.core.entity.FUBundleData;
import events.FilterSelectedEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceBeautySource {
    /**
     * Last data loaded through FaceBeautyHelper. It stays null until createFaceBeauty loads it;
     * after that it decides the creation path and the starting filter levels.
     */
    private static FaceBeautyData faceBeautyData;
    /**
     * Built lazily by getFilters and shared by reference; getFilters and applyFilterConfig change
     * its entries in place.
     */
    private static ArrayList<FilterBean> filterList = new ArrayList<>();
    /**
     * One map shared by buildDefaultParams and updateRenderParams, which both overwrite the same
     * keys and return this same instance.
     */
    private static HashMap<String, RenderParam> renderParams = new HashMap<>();
    /**
     * Global config read once at class load. getFilters, buildDefaultParams and
     * createDefaultFaceBeauty all read it.
     */
    private static BeautifulConfigBean beautifulConfig;
    /**
     * Saved style configs. The global config is inserted at index 0 when at least one saved style
     * exists.
     */
    private static ArrayList<BeautifulConfigBean> styleConfigs;

    static {
        // Static initializers run in textual order, so this block runs before the styleCallbacks
        // initializer that reads styleConfigs. Loading beautifulConfig first matters too, because
        // loadStyleConfigs inserts it into the list.
        beautifulConfig = loadBeautifulConfig();
        styleConfigs = loadStyleConfigs();
    }

    /**
     * Maps each style key to a listener, built once at class load by the instance-initializer
     * block of this anonymous HashMap subclass. Key i is bound to styleConfigs.get(i), and keys at
     * or past styleConfigs.size() get no listener. Example: seven saved styles plus the global
     * config make size 8, so all eight keys are filled; three saved styles fill only the first
     * four; no saved style JSON leaves the map empty.
     */
    public static HashMap<String, FaceBeautyListener> styleCallbacks = new HashMap<String, FaceBeautyListener>() {
        {
            // Position in this list must match the index in styleConfigs. That puts "default" at
            // 0, next to the global config that loadStyleConfigs inserts there.
            List<String> keyList = new ArrayList<>();
            keyList.add("default");
            keyList.add("kuaishou");
            keyList.add("qingyan");
            keyList.add("zijietiaodong");
            keyList.add("huajiao");
            keyList.add("yingke");
            keyList.add("shangtang");
            keyList.add("biaozhun");
            for (int i = 0; i < keyList.size(); i++) {
                if (i < styleConfigs.size()) {
                    // Held in a per-iteration local, so each listener keeps its own config
                    // although all are created in one loop.
                    BeautifulConfigBean styleConfigBean = styleConfigs.get(i);
                    FaceBeautyListener faceBeautyListener = new FaceBeautyListener() {
                        @Override
                        public void onChanged(boolean isStyle) {
                            // Runs on every change, so the RenderParam map follows the chosen
                            // style even when isStyle is false and nothing is sent to the
                            // renderer.
                            updateRenderParams(styleConfigBean);
                            if (isStyle) {
                                // Writes into the shared FaceBeautyDataFactory.faceBeauty and then
                                // syncs the filter list. Only after both steps is the object
                                // handed to FURenderKit, so the renderer receives the updated
                                // values.
                                applyConfig(FaceBeautyDataFactory.faceBeauty, styleConfigBean);
                                applyFilterConfig(styleConfigBean);
                                FURenderKit.getInstance().setFaceBeauty(FaceBeautyDataFactory.faceBeauty);
                            }
                        }
                    };
                    put(keyList.get(i), faceBeautyListener);
                }
            }
        }
    };

    /**
     * 获取变形 item
     */
    public static ArrayList<FaceBeautyBean> getFaceShapeBeans() {
        // Delegates to getFaceBeautyBeans, which ignores its argument, so this yields a new empty
        // list on every call.
        return getFaceBeautyBeans("face_shape");
    }

    /**
     * 获取滤镜 item
     */
    public static ArrayList<FilterBean> getFilters() {
        // The list is built once and cached. Later calls skip construction but still reapply the
        // saved filter from the global config.
        if (filterList.isEmpty()) {
            filterList.add(new FilterBean("origin", R.drawable.icon_beauty_filter_cancel_selector, R.string.origin, 0.0));
            // Levels come from getFilterLevel, so they reflect faceBeautyData only if it was
            // loaded before the first call; otherwise each filter starts at 0.3.
            filterList.add(new FilterBean("ziran2", R.drawable.icon_beauty_filter_natural_2_selector, R.string.ziran_2, getFilterLevel("ziran2")));
            filterList.add(new FilterBean("ziran7", R.drawable.icon_beauty_filter_natural_7_selector, R.string.ziran_7, getFilterLevel("ziran7")));
            filterList.add(new FilterBean("zhiganhui3", R.drawable.icon_beauty_filter_grey_3_selector, R.string.zhiganhui_3, getFilterLevel("zhiganhui3")));
            filterList.add(new FilterBean("zhiganhui6", R.drawable.icon_beauty_filter_grey_6_selecotor, R.string.zhiganhui_6, getFilterLevel("zhiganhui6")));
            // Only this filter gets the extra last constructor argument. The override steps below
            // likewise give it a default level of 0.3, while every other filter gets 0.
            filterList.add(new FilterBean("mitao7", R.drawable.icon_beauty_filter_peach_7_selecoto, R.string.mitao_7, getFilterLevel("mitao7"), 0.3));
            filterList.add(new FilterBean("bailiang1", R.drawable.icon_beauty_filter_bailiang_1_selector, R.string.bailiang_1, getFilterLevel("bailiang1")));
            filterList.add(new FilterBean("bailiang7", R.drawable.icon_beauty_filter_bailiang_7_selector, R.string.bailiang_7, getFilterLevel("bailiang7")));

            // The saved filter has the form name:level. Example: "ziran2:40" splits into two
            // parts, matches the second entry and sets its level to 40 / 100 = 0.4. "ziran2:"
            // splits into one part and "a:b:c" into three, so both are skipped. A non-numeric
            // level makes Integer.parseInt throw NumberFormatException.
            if(!TextUtils.isEmpty(beautifulConfig.getFilter())) {
                String data[] = beautifulConfig.getFilter().split(":");
                if (data.length == 2) {
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getName().equals(data[0])) {
                            filterList.get(i).setDefaultLevel(filterList.get(i).getName().equals("mitao7") ? 0.3 : 0);
                            filterList.get(i).setLevel(Integer.parseInt(data[1]) / 100f);
                            // Names in the list are distinct, so stopping at the first match skips
                            // nothing.
                            break;
                        }
                    }
                }
            }
        } else {
            // Same override as above, applied to the already built list, so each call resets the
            // saved filter's default level and level.
            if(!TextUtils.isEmpty(beautifulConfig.getFilter())) {
                String data[] = beautifulConfig.getFilter().split(":");
                if (data.length == 2) {
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getName().equals(data[0])) {
                            filterList.get(i).setDefaultLevel(filterList.get(i).getName().equals("mitao7") ? 0.3 : 0);
                            filterList.get(i).setLevel(Integer.parseInt(data[1]) / 100f);
                            break;
                        }
                    }
                }
            }

        }
        return filterList;
    }
    /**
     * 获取美型参数
     */
    public static HashMap<String, RenderParam> buildDefaultParams() {
        // Each config-driven entry uses the config value divided by 100 and multiplied by the
        // factor passed as the last argument. Example: whiten 50 gives 50 / 100 * 2 = 1.0 for the
        // first and third arguments, with 2 last; fine smooth 50 gives 3.0, with 6 last. The
        // guarded entries use 0 when the config is null.
        renderParams.put("color_level", new RenderParam(beautifulConfig == null ? 0 : (beautifulConfig.getWhiten() / 100f * 2), 0, beautifulConfig == null ? 0 : (beautifulConfig.getWhiten() / 100f * 2), 2));
        renderParams.put("blur_level", new RenderParam((beautifulConfig == null ? 0 : beautifulConfig.getFineSmooth() / 100f * 6), 0, beautifulConfig == null ? 0 : (beautifulConfig.getFineSmooth() / 100f * 6), 6));
        renderParams.put("red_level", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getRuddy() / 100f * 2, 0, beautifulConfig == null ? 0 : (beautifulConfig.getRuddy() / 100f * 2), 2));
        // Entries not tied to the config use fixed constants. updateRenderParams writes the same
        // keys and constants, so the two methods must be changed together.
        renderParams.put("sharpen", new RenderParam(0.2, 0, 0, 1));
        renderParams.put("eye_bright", new RenderParam(0, 0, 0, 1));
        renderParams.put("tooth_whiten", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getToothWhiten() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getToothWhiten() / 100f, 1));
        renderParams.put("remove_pouch_strength", new RenderParam(0, 0, 0, 1));
        renderParams.put("remove_nasolabial_folds_strength", new RenderParam(0, 0, 0, 1));
        renderParams.put("face_shape_level", new RenderParam(1, 0, 0, 1));
        renderParams.put("cheek_thinning", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getCheekThin() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getCheekThin() / 100f, 1));
        renderParams.put("cheek_long", new RenderParam(0, 0, 0, 1));
        renderParams.put("cheek_circle", new RenderParam(0, 0, 0, 1));
        renderParams.put("cheek_v", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getVFace() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getVFace() / 100f, 1));
        renderParams.put("cheek_narrow", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getCheekNarrow() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getCheekNarrow() / 100f, 1));
        renderParams.put("cheek_short", new RenderParam(0, 0, 0, 1));
        renderParams.put("cheek_small", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getCheekSmall() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getCheekSmall() / 100f, 1));
        renderParams.put("intensity_cheekbones", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_lower_jaw", new RenderParam(0, 0, 0, 1));
        renderParams.put("eye_enlarging", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getEyeEnlarge() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getEyeEnlarge() / 100f, 1));
        renderParams.put("intensity_eye_circle", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_chin", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getChin() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getChin() / 100f, 1));
        renderParams.put("intensity_forehead", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getForehead() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getForehead() / 100f, 1));
        renderParams.put("intensity_nose", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getNose() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getNose() / 100f, 1));
        renderParams.put("intensity_mouth", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getMouse() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getMouse() / 100f, 1));

        renderParams.put("intensity_canthus", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_eye_space", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getEyeDistance() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getEyeDistance() / 100f, 1));
        renderParams.put("intensity_eye_rotate", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getSlant() / 100f, 0, beautifulConfig == null ? 0 : beautifulConfig.getSlant() / 100f, 1));
        renderParams.put("intensity_long_nose", new RenderParam(beautifulConfig == null ? 0 : beautifulConfig.getLength() / 100f, 0, beautifulConfig.getLength() / 100f, 1));
        renderParams.put("intensity_philtrum", new RenderParam(0.5, 0.5, 0, 1));
        renderParams.put("intensity_smile", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_brow_height", new RenderParam(0.5, 0.5, 0, 1));
        renderParams.put("intensity_brow_space", new RenderParam(0.5, 0.5, 0, 1));
        // Returns the shared static map itself, so any caller holding it sees later writes from
        // this method or from updateRenderParams.
        return renderParams;
    }


    /**
     * 获取美型 item
     */
    public static ArrayList<FaceBeautyBean> getShapeBeans() {
        // Each key matches a RenderParam key in buildDefaultParams and an intensity set in
        // applyConfig. A new list is built on each call.
        ArrayList<FaceBeautyBean> faceShapes = new ArrayList<>();
        faceShapes.add(new FaceBeautyBean("cheek_thinning", R.string.beauty_box_cheek_thinning, R.drawable.icon_beauty_shape_face_cheekthin_selector, R.drawable.icon_beauty_shape_face_cheekthin_selector));
        faceShapes.add(new FaceBeautyBean("cheek_v", R.string.beauty_box_cheek_v, R.drawable.icon_beauty_shape_face_v_selector, R.drawable.icon_beauty_shape_face_v_selector));
        faceShapes.add(new FaceBeautyBean("cheek_narrow", R.string.beauty_box_cheek_narrow, R.drawable.icon_beauty_shape_face_narrow_selector, R.drawable.icon_beauty_shape_face_narrow_selector));
        faceShapes.add(new FaceBeautyBean("cheek_small", R.string.beauty_box_cheek_short, R.drawable.icon_beauty_shape_face_short_selector, R.drawable.icon_beauty_shape_face_short_selector));
        faceShapes.add(new FaceBeautyBean("eye_enlarging", R.string.beauty_box_eye_enlarge, R.drawable.icon_beauty_shape_enlarge_eye_selector, R.drawable.icon_beauty_shape_enlarge_eye_selector));
        faceShapes.add(new FaceBeautyBean("intensity_chin", R.string.beauty_box_intensity_chin, R.drawable.icon_beauty_shape_chin_selector, R.drawable.icon_beauty_shape_chin_selector));
        faceShapes.add(new FaceBeautyBean("intensity_forehead", R.string.beauty_box_intensity_forehead, R.drawable.icon_beauty_shape_forehead_selector, R.drawable.icon_beauty_shape_forehead_selector));
        faceShapes.add(new FaceBeautyBean("intensity_nose", R.string.beauty_box_intensity_nose, R.drawable.icon_beauty_shape_thin_nose_selector, R.drawable.icon_beauty_shape_thin_nose_selector));
        faceShapes.add(new FaceBeautyBean("intensity_mouth", R.string.beauty_box_intensity_mouth, R.drawable.icon_beauty_shape_mouth_selector, R.drawable.icon_beauty_shape_mouth_selector));
        faceShapes.add(new FaceBeautyBean("intensity_eye_space", R.string.beauty_micro_eye_space, R.drawable.icon_beauty_shape_distance_selector, R.drawable.icon_beauty_shape_distance_selector));
        faceShapes.add(new FaceBeautyBean("intensity_eye_rotate", R.string.beauty_micro_eye_rotate, R.drawable.icon_beauty_shape_angle_selector, R.drawable.icon_beauty_shape_angle_selector));
        faceShapes.add(new FaceBeautyBean("intensity_long_nose", R.string.beauty_micro_long_nose, R.drawable.icon_beauty_shape_proboscis_selector, R.drawable.icon_beauty_shape_proboscis_selector));
        return faceShapes;
    }
    /**
     * 获取美肤 item
     */
    public static ArrayList<FaceBeautyBean> getSkinBeans() {
        // These four keys are the skin entries of the RenderParam map. applyConfig scales them as
        // blur times 6, color and red times 2, and tooth by 1/100 only.
        ArrayList<FaceBeautyBean> skinBeautys = new ArrayList<>();
        skinBeautys.add(new FaceBeautyBean("blur_level", R.string.beauty_box_heavy_blur_fine, R.drawable.icon_beauty_skin_buffing_selector, R.drawable.icon_beauty_skin_buffing_selector));
        skinBeautys.add(new FaceBeautyBean("color_level", R.string.beauty_box_color_level, R.drawable.icon_beauty_skin_color_selector, R.drawable.icon_beauty_skin_color_selector));
        skinBeautys.add(new FaceBeautyBean("red_level", R.string.beauty_box_red_level, R.drawable.icon_beauty_skin_red_selector, R.drawable.icon_beauty_skin_red_selector));
        skinBeautys.add(new FaceBeautyBean("tooth_whiten", R.string.beauty_box_tooth_whiten, R.drawable.icon_beauty_skin_teeth_selector, R.drawable.icon_beauty_skin_teeth_selector));
        return skinBeautys;
    }

    /**
     * 获取推荐 item
     */
    public static ArrayList<StyleBean> getStyleBeans() {
        // The seven keys equal the styleCallbacks keys after "default", so a StyleBean key can
        // look up its listener; "default" has no item here.
        ArrayList<StyleBean> styleBeans = new ArrayList<>();
        styleBeans.add(new StyleBean("kuaishou", R.drawable.icon_beauty_style_1_selector, R.string.beauty_face_style_1));
        styleBeans.add(new StyleBean("qingyan", R.drawable.icon_beauty_style_2_selector, R.string.beauty_face_style_2));
        styleBeans.add(new StyleBean("zijietiaodong", R.drawable.icon_beauty_style_3_selector, R.string.beauty_face_style_3));
        styleBeans.add(new StyleBean("huajiao", R.drawable.icon_beauty_style_4_selector, R.string.beauty_face_style_4));
        styleBeans.add(new StyleBean("yingke", R.drawable.icon_beauty_style_5_selector, R.string.beauty_face_style_5));
        styleBeans.add(new StyleBean("shangtang", R.drawable.icon_beauty_style_6_selector, R.string.beauty_face_style_6));
        styleBeans.add(new StyleBean("biaozhun", R.drawable.icon_beauty_style_7_selector, R.string.beauty_face_style_7));

        return styleBeans;
    }
    /**
     * Returns a fresh empty list, whatever the argument.
     */
    public static ArrayList<FaceBeautyBean> getFaceBeautyBeans(String faceTypeEnum) {
        // 未开放此美型
        return new ArrayList<>();
    }

    /**
     * Copies a config onto a FaceBeauty, creating one from FaceUnityHelper.faceBeautyBundle when
     * none is passed; a null config leaves the object unchanged. Shape values are only divided by
     * 100, e.g. cheek thin 30 becomes 0.3. The same scaling is used for the RenderParam map, so
     * the map and the renderer agree.
     */
    public static FaceBeauty applyConfig(FaceBeauty faceBeauty, BeautifulConfigBean beautifulConfig) {
        if (faceBeauty == null) {
            faceBeauty = new FaceBeauty(new FUBundleData(FaceUnityHelper.faceBeautyBundle));
        }
        if (beautifulConfig != null) {
            faceBeauty.setBlurIntensity(beautifulConfig.getFineSmooth() / 100f * 6);
            faceBeauty.setColorIntensity(beautifulConfig.getWhiten() / 100f * 2);
            faceBeauty.setRedIntensity(beautifulConfig.getRuddy() / 100f * 2);
            faceBeauty.setToothIntensity(beautifulConfig.getToothWhiten() / 100f);
            faceBeauty.setCheekThinningIntensity(beautifulConfig.getCheekThin() / 100f);
            faceBeauty.setCheekVIntensity(beautifulConfig.getVFace() / 100f);
            faceBeauty.setCheekNarrowIntensity(beautifulConfig.getCheekNarrow() / 100f);
            faceBeauty.setCheekSmallIntensity(beautifulConfig.getCheekSmall() / 100f);
            faceBeauty.setEyeEnlargingIntensity(beautifulConfig.getEyeEnlarge() / 100f);
            faceBeauty.setChinIntensity(beautifulConfig.getChin() / 100f);
            faceBeauty.setForHeadIntensity(beautifulConfig.getForehead() / 100f);
            faceBeauty.setNoseIntensity(beautifulConfig.getNose() / 100f);
            faceBeauty.setMouthIntensity(beautifulConfig.getMouse() / 100f);
            faceBeauty.setEyeSpaceIntensity(beautifulConfig.getEyeDistance() / 100f);
            faceBeauty.setEyeRotateIntensity(beautifulConfig.getSlant() / 100f);
            faceBeauty.setLongNoseIntensity(beautifulConfig.getLength() / 100f);
            // The filter is set only when the name:level string splits into exactly two parts; for
            // example, level 40 becomes intensity 0.4.
            if (!TextUtils.isEmpty(beautifulConfig.getFilter())) {
                String data[] = beautifulConfig.getFilter().split(":");
                if (data.length == 2) {
                    faceBeauty.setFilterName(data[0]);
                    faceBeauty.setFilterIntensity(Integer.parseInt(data[1]) / 100f);
                }
            }
        }
        return faceBeauty;
    }

    /**
     * Builds a new FaceBeauty on each call. When FaceUnityHelper.shouldReloadBeauty is set,
     * faceBeautyData is reloaded first; otherwise the value from an earlier load is reused.
     */
    public static FaceBeauty createFaceBeauty() {
        FaceBeauty faceBeauty;
        if (FaceUnityHelper.shouldReloadBeauty) {
            faceBeautyData = FaceBeautyHelper.loadFaceBeautyData();
        }
        // Loaded data takes priority over the global config. Only the fallback path gets the
        // multi-mode properties, and only when beautyMode is greater than 1.
        if (faceBeautyData != null) {
            faceBeauty = new FaceBeauty(new FUBundleData(FaceUnityHelper.faceBeautyBundle));
            FaceBeautyDataFactory.setStyleTypeIndex(faceBeautyData.styleTypeIndex);
            FaceBeautyHelper.applyFaceBeauty(faceBeautyData, faceBeauty);
        } else {
            faceBeauty = createDefaultFaceBeauty();
            if (FaceUnityHelper.beautyMode > 1) {
                applyMultiModeProperties(faceBeauty);
            }
        }
        return faceBeauty;
    }
    /**
     * Calls applyConfig on a new object with the global config, so its intensities match
     * buildDefaultParams for the same config.
     */
    public static FaceBeauty createDefaultFaceBeauty() {
        return applyConfig(null, beautifulConfig);
    }
    /**
     * Looks up a per-filter level in faceBeautyData.filterMap; without loaded data, every filter
     * gets 0.3.
     */
    private static double getFilterLevel(String name){
        if(faceBeautyData != null){
            return faceBeautyData.filterMap.get(name);
        }
        return 0.3;
    }

    /**
     * Reads the global config as JSON under the key beautifulConfig. With nothing saved it returns
     * a new BeautifulConfigBean, whose own field values become the defaults.
     */
    private static BeautifulConfigBean loadBeautifulConfig(){
        String config = SharedPrefs.getString("beautifulConfig");
        if(!TextUtils.isEmpty(config)){
            return new Gson().fromJson(config, BeautifulConfigBean.class);
        }else{
            return new BeautifulConfigBean();
        }
    }
    /**
     * Reads the style list as JSON and puts the global config at index 0, so index i lines up with
     * key i in styleCallbacks. The insert happens only for a non-empty list, so an empty saved
     * array leaves even the default key without a listener.
     */
    private static ArrayList<BeautifulConfigBean> loadStyleConfigs(){
        String styleConfig = SharedPrefs.getString("styleConfig");
        if(!TextUtils.isEmpty(styleConfig)){
            ArrayList<BeautifulConfigBean> configs = new Gson().fromJson(styleConfig, new TypeToken<List<BeautifulConfigBean>>(){}.getType());
            if(configs != null && configs.size() > 0) {
                configs.add(0, beautifulConfig);
            }
            return configs;
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Switches four properties to alternative property modes of the FaceUnity API. It is called
     * only on the fallback path of createFaceBeauty.
     */
    private static void applyMultiModeProperties(FaceBeauty faceBeauty) {
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.REMOVE_POUCH_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE2);
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.REMOVE_NASOLABIAL_FOLDS_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE2);
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.EYE_ENLARGING_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE3);
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.MOUTH_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE3);
    }

    /**
     * Pushes a config's filter into the cached list and posts a FilterSelectedEvent with the
     * matched index on the default EventBus. If the list was never built, it falls back to
     * getFilters, which builds the list from the global config instead of the argument and posts
     * no event.
     */
    public static ArrayList<FilterBean> applyFilterConfig(BeautifulConfigBean beautifulConfig) {
        if (!filterList.isEmpty()) {
            if (beautifulConfig != null && !TextUtils.isEmpty(beautifulConfig.getFilter())) {
                String data[] = beautifulConfig.getFilter().split(":");
                if (data.length == 2) {
                    // There is no break here, but the list names are distinct, so at most one
                    // event is posted per call.
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).getName().equals(data[0])) {
                            filterList.get(i).setDefaultLevel(filterList.get(i).getName().equals("mitao7") ? 0.3 : 0);
                            filterList.get(i).setLevel(Integer.parseInt(data[1]) / 100f);
                            FilterSelectedEvent event = new FilterSelectedEvent();
                            event.position = i;
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }
            return filterList;
        } else {
            return getFilters();
        }
    }

    /**
     * Overwrites every key of the shared map from the given config, using the same scaling and
     * constants as buildDefaultParams. A null config delegates to buildDefaultParams and therefore
     * uses the global config. Returns the shared map itself.
     */
    public static HashMap<String, RenderParam> updateRenderParams(BeautifulConfigBean beautifulConfig) {
        if (beautifulConfig == null) {
            return buildDefaultParams();
        }
        renderParams.put("color_level", new RenderParam((beautifulConfig.getWhiten() / 100f * 2), 0, beautifulConfig.getWhiten() / 100f * 2, 2));
        renderParams.put("blur_level", new RenderParam((beautifulConfig.getFineSmooth() / 100f * 6), 0, (beautifulConfig.getFineSmooth() / 100f * 6), 6));
        // Example: ruddy 25 gives 25 / 100 * 2 = 0.5 for the first and third arguments, with 2
        // last.
        renderParams.put("red_level", new RenderParam(beautifulConfig.getRuddy() / 100f * 2, 0, beautifulConfig.getRuddy() / 100f * 2, 2));
        renderParams.put("sharpen", new RenderParam(0.2, 0, 0, 1));
        renderParams.put("eye_bright", new RenderParam(0, 0, 0, 1));
        renderParams.put("tooth_whiten", new RenderParam(beautifulConfig.getToothWhiten() / 100f, 0, beautifulConfig.getToothWhiten() / 100f, 1));
        renderParams.put("remove_pouch_strength", new RenderParam(0, 0, 0, 1));
        renderParams.put("remove_nasolabial_folds_strength", new RenderParam(0, 0, 0, 1));
        renderParams.put("face_shape_level", new RenderParam(1, 0, 0, 1));
        renderParams.put("cheek_thinning", new RenderParam(beautifulConfig.getCheekThin() / 100f, 0, beautifulConfig.getCheekThin() / 100f, 1));
        renderParams.put("cheek_long", new RenderParam(0, 0, 0, 1));
        renderParams.put("cheek_circle", new RenderParam(0, 0, 0, 1));
        renderParams.put("cheek_v", new RenderParam(beautifulConfig.getVFace() / 100f, 0, beautifulConfig.getVFace() / 100f, 1));
        renderParams.put("cheek_narrow", new RenderParam(beautifulConfig.getCheekNarrow() / 100f, 0, beautifulConfig.getCheekNarrow() / 100f, 1));
        renderParams.put("cheek_short", new RenderParam(0, 0, 0, 1));
        renderParams.put("cheek_small", new RenderParam(beautifulConfig.getCheekSmall() / 100f, 0, beautifulConfig.getCheekSmall() / 100f, 1));
        renderParams.put("intensity_cheekbones", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_lower_jaw", new RenderParam(0, 0, 0, 1));
        renderParams.put("eye_enlarging", new RenderParam(beautifulConfig.getEyeEnlarge() / 100f, 0, beautifulConfig.getEyeEnlarge() / 100f, 1));
        renderParams.put("intensity_eye_circle", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_chin", new RenderParam(beautifulConfig.getChin() / 100f, 0, beautifulConfig.getChin() / 100f, 1));
        renderParams.put("intensity_forehead", new RenderParam(beautifulConfig.getForehead() / 100f, 0, beautifulConfig.getForehead() / 100f, 1));
        renderParams.put("intensity_nose", new RenderParam(beautifulConfig.getNose() / 100f, 0, beautifulConfig.getNose() / 100f, 1));
        renderParams.put("intensity_mouth", new RenderParam(beautifulConfig.getMouse() / 100f, 0, beautifulConfig.getMouse() / 100f, 1));

        renderParams.put("intensity_canthus", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_eye_space", new RenderParam(beautifulConfig.getEyeDistance() / 100f, 0, beautifulConfig.getEyeDistance() / 100f, 1));
        renderParams.put("intensity_eye_rotate", new RenderParam(beautifulConfig.getSlant() / 100f, 0, beautifulConfig.getSlant() / 100f, 1));
        renderParams.put("intensity_long_nose", new RenderParam(beautifulConfig.getLength() / 100f, 0, beautifulConfig.getLength() / 100f, 1));
        // The three fixed entries from here on with 0.5 are the only ones with a nonzero second
        // argument.
        renderParams.put("intensity_philtrum", new RenderParam(0.5, 0.5, 0, 1));
        renderParams.put("intensity_smile", new RenderParam(0, 0, 0, 1));
        renderParams.put("intensity_brow_height", new RenderParam(0.5, 0.5, 0, 1));
        renderParams.put("intensity_brow_space", new RenderParam(0.5, 0.5, 0, 1));
        return renderParams;
    }
}
