package com.xiaofeng.xchat_framework.utils.util.file;

/**
 * Description: File has no space
 */

public class FileNoSpaceException extends CustomFileException {
}
