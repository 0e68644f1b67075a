/*
 * Describes one downloadable item for the zip download queue: its download URL, version values,
 * completion and validity flags, database table name, and a way to match it against a callback
 * tag.
 */
package com.xiaofeng.xchat_core.zip;

public interface IFileDownload {
    /**
     * 获取下载地址
     */
    String getDownloadUrl();

    /**
     * 获取游戏版本号
     */
    String getGameVersion();

    /**
     * 获取版本号
     */
    int getVersion();

    /**
     * 是否已下载完成
     */
    boolean isCompleted();

    /**
     * 获取数据库表名
     */
    String getDbName();

    /**
     * 是否是同一个bean，方便区分是否是同一个下载对象
     */
    boolean isThisBean(Object tag);

    /**
     * 事物唯一的key
     */
    default String getKey(){return "";};

    /**
     * 来源标记
     */
    default String getTagName(){return "";}

    /**
     * 是否可以下载，由外部指定
     */
    boolean isValid();
}
