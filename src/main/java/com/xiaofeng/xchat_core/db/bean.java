/*
 * Declares an empty public class in the db package with no members.
 */
package com.xiaofeng.xchat_core.db;

public class bean {

}
