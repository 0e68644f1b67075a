/*
 * Maps integer codes to four feature flags: beauty, sticker, avatar and body tracking. configMap
 * is filled once when the class loads. It holds codes 1 to 18 and 21, so get returns null for 19,
 * 20 or any other code. Several codes share the same flag combination.
 */
package com.synenix.xy.faceunity.source;

import java.util.HashMap;

public class FunctionConfigModel {
    public boolean hasBeauty;   //包含美颜效果
    public boolean hasSticker;  //包含贴纸效果
    public boolean hasAvatar;   //包含Avatar效果
    public boolean hasBodyTrack; //包含人体跟踪效果


    /**
     * The arguments must follow the same order as the fields: beauty, sticker, avatar, body
     * tracking.
     */
    public FunctionConfigModel(boolean hasBeauty, boolean hasSticker, boolean hasAvatar, boolean hasBodyTrack) {
        this.hasBeauty = hasBeauty;
        this.hasSticker = hasSticker;
        this.hasAvatar = hasAvatar;
        this.hasBodyTrack = hasBodyTrack;
    }


    /**
     * Built with a double-brace initializer, which creates an anonymous HashMap subclass. The map
     * is public, static and mutable, so any code can change its entries at runtime.
     */
    public static HashMap<Integer,FunctionConfigModel> configMap = new HashMap<Integer,FunctionConfigModel>() {
        {
            put(1,new FunctionConfigModel(true, true, true, false));
            put(2,new FunctionConfigModel(false, false, false, true));
            put(3,new FunctionConfigModel(true, false, true, true));
            put(4,new FunctionConfigModel(true, false, false, true));
            put(5,new FunctionConfigModel(true, false, false, true));
            put(6,new FunctionConfigModel(true, false, false, true));
            put(7,new FunctionConfigModel(true, false, false, true));
            put(8,new FunctionConfigModel(true, false, false, true));
            put(9,new FunctionConfigModel(true, false, false, true));
            put(10,new FunctionConfigModel(true, false, false, true));
            put(11,new FunctionConfigModel(true, false, false, true));
            put(12,new FunctionConfigModel(true, false, false, true));
            put(15,new FunctionConfigModel(true, false, false, true));
            put(13,new FunctionConfigModel(true, false, false, true));
            put(16,new FunctionConfigModel(false, false, false, true));
            put(17,new FunctionConfigModel(true, false, false, true));
            put(18,new FunctionConfigModel(true, true, true, false));
            put(21,new FunctionConfigModel(true, true, false, false));
            // Code 14 turns every feature off.
            put(14,new FunctionConfigModel(false, false, false, false));
        }
    };
}
