/*
 * One shop entry: type 0 holds a tool, 1 a user number, 2 a room number.
 */
package com.xiaofeng.xchat_core.user.bean

class UniqueItem(var type: Int = 0,val number: UniqueNumber?, val tool: UniqueTool?){}
