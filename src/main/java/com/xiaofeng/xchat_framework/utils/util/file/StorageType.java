package com.xiaofeng.xchat_framework.utils.util.file;

/**
 * Description: Storage partition type
 */

enum StorageType {
    /**
     * Callers may compare these constants by identity; reordering them changes their ordinal
     * values.
     */
    Available, SubStorage, RepeatMount
}
