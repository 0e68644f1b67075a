package com.xiaofeng.xchat_framework.utils.util.file;

/**
 * Description: Target Not Prepared Exception
 */

public class TargetNotPreparedException extends CustomFileException {


}
