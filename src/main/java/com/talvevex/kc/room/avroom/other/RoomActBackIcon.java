/*
 * Supplies the drawable resource for the room activity back icon.
 */
package com.talvevex.kc.room.avroom.other;

import com.ayome.sg.R;

public class RoomActBackIcon {

    public static int getActBackIconRes() {

        return R.drawable.sy_ic_room_act_back;
    }

}
