package com.xiaofeng.xchat_core.user.bean

/**
 * Wraps a list of SyviNexBean entries, stored as passed in.
 */
class StoreData(val itemList : List<SyviNexBean>){}
