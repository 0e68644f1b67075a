package com.xiaofeng.xchat_framework.utils.util.file;

/**
 * Description: Custom FileException to identify different situations for file
 */

public class CustomFileException extends Exception {


}
