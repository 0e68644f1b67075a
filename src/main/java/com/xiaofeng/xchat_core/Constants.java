/*
 * Collects shared constants for the core module: string keys, paging sizes, product and page type
 * codes, payment channel and request codes, and a few strings read from resources. Almost all
 * members are compile-time constants. The resource strings are instead resolved once, when the
 * class is first initialized. UIM_ID.getOfficialAccount is the only method, and it picks an
 * account id by build type.
 */
package com.xiaofeng.xchat_core;

import com.xiaofeng.xchat_framework.utils.config.BasicConfig;

import app.util.ResourceUtils2;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {


    //X_ROOM
    public static final String BASE_ROOM_UID = "ROOM_UID";
    /**
     * The ROOM_ keys below share one prefix. BASE_ROOM_IS_ACTION and BASE_ROOM_IS_ACTION_DATA are
     * separate keys, so a flag and its payload can travel side by side.
     */
    public static final String BASE_ROOM_MICRO_COUNT = "ROOM_MICRO_COUNT";
    //主要判断是否是从房间返回首页的
    public static final String BASE_ROOM_IS_FROM_ROOM = "ROOM_IS_FROM_ROOM";
    public static final String BASE_ROOM_IS_ACTION = "ROOM_IS_ACTION";
    public static final String BASE_ROOM_IS_ACTION_DATA = "ROOM_IS_ACTION_DATA";

    /**
     * Short, generic key names. Any reader and writer that exchange a value must use the same
     * constant, since a typo in a literal would silently miss.
     */
    public static final String BASE_KEY_POSITION = "position";
    public static final String BASE_KEY_ID = "id";
    public static final String BASE_KEY_BEAN = "bean";

    public static final String BASE_KEY_PAGE_TYPE = "page_type";
    /**
     * A value meant to travel under BASE_KEY_PAGE_TYPE. It is kept at 101, well apart from the
     * small page and product codes further down.
     */
    public static final int BASE_FAN_NO_MAIN_PAGE_TYPE = 101;

    public static final int BASE_ACTIVE_GAME_FOOTBALL_GAME_ID = 34;
    public static final int BASE_ACTIVE_GAME_LUDO_GAME_ID = 23;

    /**
     * The trailing comments give older names for these keys. The code uses only the string values,
     * so renaming a field is harmless but changing a value is not.
     */
    public static final String BASE_CONFIG_ALI_PAY_CHANNEL = "aliSwitch";//ALI_PAY_CHANNEL
    public static final String BASE_CONFIG_WX_PAY_CHANNEL = "payChannel";//WX_PAY_CHANNEL
    public static final String BASE_CONFIG_PUSH_URL = "pushUrl";//PUSH_URL


    public static final String BASE_CONFIG_CATEGORY_LIST = "categoryList";//CATEGORY_LIST
    public static final String BASE_GIFT_PLACEHOLDER = "gift_placeholder";//GIFT_PLACEHOLDER
    public static final String BASE_LEVEL_PLACEHOLDER = "level_placeholder";//LEVEL_PLACEHOLDER
    public static final String BASE_LABEL_PLACEHOLDER = "label_placeholder";//LABEL_PLACEHOLDER

    public static final String BASE_CONFIG_HI_TYPE = "hiType";//HI_TYPE
    public static final String BASE_CONFIG_IS_FORCEIN = "isForceIn";//IS_FORCEIN
    public static final String BASE_CONFIG_ADVANCED_ENTRANCE = "advancedEntrance";//ADVANCED_ENTRANCE
    public static final String BASE_CONFIG_SUPPORT_JUMP_SCHEME = "supportJumpScheme";//SUPPORT_JUMP_SCHEME

    public static final String BASE_CONFIG_WX_PAY_SWITCH = "wxPaySwitch";//WX_PAY_SWITCH
    public static final String BASE_CONFIG_ALI_PAY_SWITCH = "aliPaySwitch";//ALI_PAY_SWITCH
    public static final String BASE_CONFIG_WX_PAY_ARR = "wxPay";
    public static final String BASE_CONFIG_ALI_PAY_ARR = "aliPay";
    public static final String BASE_CONFIG_DEFAULT_PAY_TYPE = "defaultPayType";

    public static final String BASE_CONFIG_CHARGE_GUIDE_WX = "chargeGuideWx";
    public static final String BASE_CONFIG_CHARGE_GUIDE_SWITCH = "chargeGuide";

    public static final String BASE_LIMIT_USER_SEND_PIC = "sendPicLeftLevel";
    public static final String BASE_LIMIT_USER_SEND_NIM_MSG = "sendMessageLeftLevel";

    /**
     * Two page-numbering starts exist: BASE_PAGE_START_ZERO for zero-based lists and
     * BASE_PAGE_START for one-based ones. A caller must use the one its list API expects, or it
     * will skip or repeat the first page.
     */
    public static final int BASE_MESSAGE_COUNT_LOCAL_LIMIT = 100;
    public static final int BASE_PAGE_START_ZERO = 0;
    public static final int BASE_PAGE_START = 1;
    public static final int BASE_PAGE_SIZE = 10;//DEFAULT_PAGE_SIZE
    public static final int BASE_MATCH_SIZE = 35;//DEFAULT_MATCH_SIZE
    public static final int BASE_PAGE_HOME_HOT_SIZE = 100;
    public static final int BASE_PAGE_HOME_NORMAL_SIZE = 100;

    public static final int BASE_BILL_PAGE_SIZE = 50;

    public static final int BASE_GIFT_PLACEHOLDER_ICON_SIZE = 20;
    public static final int BASE_CUSTOM_GIFT_PLACEHOLDER_ICON_SIZE = 17;
    /**
     * These static finals call ResourceUtils2.getString during class initialization. Each string
     * is therefore fixed at whatever resources are in effect the first time Constants is touched,
     * and it does not follow a later language change.
     */
    public static final String BASE_SEND_TO = ResourceUtils2.getString(R.string.constants_give);

    public static final String BASE_OPEN = ResourceUtils2.getString(R.string.constants_open);
    public static final String BASE_OPEN_RESULT = ResourceUtils2.getString(R.string.constants_out);
    public static final String BASE_TO = ResourceUtils2.getString(R.string.constants_by);
    public static final String BASE_ALL_MIC_SEND = ResourceUtils2.getString(R.string.constants_whole_wheat);

    public static final String BASE_TYPE = "TYPE";

    /**
     * 阿拉伯字母左右偏移
     */
    public static final String BASE_UNICODE_LTR = "\u200E";//LTR
    /**
     * U+200E is the Unicode left-to-right mark and U+200F the right-to-left mark. Inserting one
     * sets the direction of neutral characters next to Arabic text.
     */
    public static final String BASE_UNICODE_RTL = "\u200F";//RTL

    /**
     * Same characters as the two fields above. Either pair may be used, since they compare equal.
     */
    public static final String BASE_UNICODE_LTR_2 = "\u200E";//LTR
    public static final String BASE_UNICODE_RTL_2 = "\u200F";//RTL

    /**
     * Relative path made of a package-style folder name, the platform separator and "http". On
     * Android this gives "<folder>/http", and a caller must resolve it against a base directory.
     */
    public static final String BASE_HTTP_CACHE_DIR = "com.talvevex.xyy" + File.separator + "http";

    /**
     * Bounds of the selectable birth-year range.
     */
    public static final int BASE_START_BIRTH = 1970;
    public static final int BASE_END_BIRTH = 2019;


    /**
     * 进入房间页面的来源
     */
    public static final String BASE_ENTER_ROOM_PAGE_ORIGIN = "ENTER_ROOM_PAGE_ORIGIN";

    /**
     * Groups string keys used as names for stored settings. Changing a value here orphans anything
     * already saved under the old key.
     */
    public static class SP {

        public static final String KEY_BLOCK_UID_SET = "key_block_uid_set";

        public static final String APP_START_TIME = "app_start_time";

        /**
         * 音乐播放模式
         */
        public static final String BASE_SP_ROOM_MUSIC_MODE = "room_music_mode";

        /**
         * 音乐播放音量跳转
         */
        public static final String BASE_SP_ROOM_MUSIC_VOLUME = "room_music_volume";

        public static final String BASE_SP_ROOM_MEDIA_AUDIO_PERMISSION = "room_music_media_audio_permission";


        /**
         * Key for the index of the chosen host after a speed test. It works alongside
         * NET_WORK_TEST_SPEED_TIME and the product URL keys below.
         */
        public static final String BASE_SP_HOST_SPEED_TEST_INDEX = "sp_host_speed_test_index";
        /**
         * 线上域名
         */
        public static final String BASE_PRODUCT_URL = "product_url";
        /**
         * 切换时间
         */
        public static final String BASE_PRODUCT_URL_CHANGE_TIME = "product_url_change_time";

        /**
         * 线上 WS
         */
        public static final String BASE_PRODUCT_WS_URL = "product_ws_url";

        /**
         * 网络测速时间
         */
        public static final String NET_WORK_TEST_SPEED_TIME = "net_work_test_speed_time";

        /**
         * Key spelling kept as it stands, because the string is the persisted name.
         */
        public static final String BASE_UPDATA_DIALOG_DISSTIME = "updataDialogDissTime";

        public static final String BASE_IS_OPEN_ANIMATION_EFFECT = "isOpenAnimationEffect";

        /**
         * 是否显示过呼叫弹窗
         */
        public static final String BASE_IS_GUIDED_TO_OPEN_OVER_FLOAT_WINDOW = "is_guided_to_open_over_float_window";

        /**
         * 是否开启悬浮窗
         */
        public static final String BASE_IS_OPEN_FLOAT_WINDOW_SWITCH = "is_open_float_window_switch";

    }

    /**
     * Lucky bag types: 1 is normal and 2 is super.
     */
    public static class ROOM {
        public static final int TYPE_LUCKY_BAG_NORMAL = 1;
        public static final int TYPE_LUCKY_BAG_SUPER = 2;
    }

    /**
     * Three module lifecycle states, starting at 1.
     */
    public static final int MODULE_INIT = 1;
    public static final int MODULE_VISIABLE = 2;
    public static final int MODULE_IN_VISIABLE = 3;

    public static class UIM_ID {
        /**
         * Two fixed account ids, one per build type. They are read only through getOfficialAccount
         * below.
         */
        public static final long base_official_account_product = 200066;//公众号uid
        public static final long base_official_account_dev = 1063;

        /**
         * Returns the dev id when BasicConfig reports a debuggable build and the product id
         * otherwise. For example, a debug build gets 1063 and a release build gets 200066.
         */
        public static long getOfficialAccount() {
            if (BasicConfig.INSTANCE.isDebuggable()) {
                return base_official_account_dev;
            } else {
                return base_official_account_product;
            }
        }
    }

    /**
     * Block target codes. Note the order: user is 3 and room is 4.
     */
    public static class BlockType {
        public static final int TYPE_BLOCK_ROOM = 4;
        public static final int TYPE_BLOCK_USER = 3;
    }

    /**
     * Page codes run 1 to 9 with no gaps.
     */
    public static final int PAGE_CAR = 1;
    public static final int PAGE_HEAD_WEAR = 2;
    public static final int PAGE_FLOAT = 3;
    public static final int PAGE_BUBBLE = 4;
    public static final int PAGE_SPECIAL = 5;
    public static final int PAGE_RAINBOW = 6;
    public static final int PAGE_UNIQUE = 7;
    public static final int PAGE_VIP_BG = 8;
    public static final int PAGE_MIC_WAVES = 9;

    /**
     * Product codes use a different scheme from the PAGE_ codes. Head wear is 0 here but 2 as a
     * page, car is 1 in both, 7 and 9 are unused, and wave is 10. Code converting between the two
     * needs an explicit mapping, not arithmetic.
     */
    public static final int PROD_HEAD_WEAR = 0;
    public static final int PROD_CAR = 1;
    public static final int PROD_BUBBLE = 2;
    public static final int PROD_FLOAT = 3;
    public static final int PROD_GIFT = 4;
    public static final int PROD_UNIQUE = 5;
    public static final int PROD_RAINBOW = 6;
    public static final int PROD_VIP_BG = 8;
    public static final int PROD_WAVE = 10;

    /**
     * XChat PAYMENT CHANNEL
     */
    public class PayType {
        /**
         * google
         */
        public static final int PAY_TYPE_GOOGLE = 1;

        /**
         * 三方通道
         */
        public static final int PAY_TYPE_THIRD = 2;

        /**
         * 钻石 购买道具
         */
        public static final int PAY_TYPE_COIN = 3;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimEnum {

    }

    /**
     * Codes 1 to 4 that select which payment request to make: list, order, verify, or look up the
     * third-party payment address. Compile-time constants are allowed here even though this is an
     * inner class.
     */
    public class PayUrlType {
        /**
         * order getList
         */
        public static final int PAY_URI_GET_LIST = 1;
        /**
         * market order
         */
        public static final int PAY_URI_ORDER = 2;
        /**
         * market verify
         */
        public static final int PAY_URI_VERIFY = 3;
        /**
         * 查询三方支付地址
         */
        public static final int PAY_URI_SELECT_REGION = 4;
    }
}
