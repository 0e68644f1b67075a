/*
 * Declares a FileProvider subclass with no added behaviour.
 */
package com.xiaofeng.msgChat.common.media.picker.model;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
