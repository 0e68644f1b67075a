package qg;

/**
 * The settings of the video core that LokApp sets at start: its config key, the codes of its
 * message types and sub-types, its default mode, package and app name.
 */
public class CoreConfig {
    public static String configKey;
    public static int typeCode1, typeCode2, typeCode3, typeCode4, typeCode5, typeCode6, typeCode8;
    public static int typeCode10, typeCode11, typeCode12, typeCode13, typeCode14, typeCode15;
    public static int typeCode16, typeCode17, typeCode18, typeCode19, typeCode20, typeCode21;
    public static int typeCode22, typeCode23, typeCode24, typeCode25, typeCode26;
    public static int subTypeCode1, subTypeCode2, subTypeCode3, subTypeCode4, subTypeCode5;
    public static int subTypeCode6, subTypeCode7, subTypeCode8;
    public static int defaultMode;
    public static String packageName;
    public static String appName;

    private CoreConfig() {
    }
}
