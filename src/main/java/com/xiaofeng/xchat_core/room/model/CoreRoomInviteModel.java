/*
 * Empty subclass of CoreRoomBaseModel that adds nothing to its inherited members.
 */
package com.xiaofeng.xchat_core.room.model;

public class CoreRoomInviteModel extends CoreRoomBaseModel {

}
