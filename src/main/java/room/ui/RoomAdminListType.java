/*
 * Gson TypeToken subclass that records List<CoreIMChatRoomMember> as its generic supertype, so
 * fromJson builds typed member lists.
 */
package room.ui;

import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;

import java.util.List;

class RoomAdminListType extends TypeToken<List<CoreIMChatRoomMember>> {
    final RoomAdminFragment fragment;

    RoomAdminListType(RoomAdminFragment fragment) {
        this.fragment = fragment;
    }
}
