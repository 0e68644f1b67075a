/*
 * Flattens a shop response into display lists: each method puts the user's or room's unique number
 * first, then one item per tool, skipping the number when absent.
 */
package com.xiaofeng.xchat_core.user.bean

data class ShopUniqueResponse(
    private val userUniqueNumber: UniqueNumber?,
    private val roomUniqueNumber: UniqueNumber?,
    private val userUniqueToolList: List<UniqueTool>?,
    private val roomUniqueToolList: List<UniqueTool>? 
) {
    fun dealToRoomItemList(): MutableList<UniqueItem> {
        val items = mutableListOf<UniqueItem>()
        // A zero uniqueRoomId counts as no room number; type 2 marks a room number.
        if (roomUniqueNumber != null && roomUniqueNumber.uniqueRoomId != 0) {  //说明现在有靓号
            items.add(UniqueItem(2, roomUniqueNumber, null)) 
        }
        // Each tool becomes a type 0 item; a null list adds none.
        items.addAll(roomUniqueToolList?.map { UniqueItem(0, null, it) }?: mutableListOf())
        return items
    }

    fun dealToUserItemList(): MutableList<UniqueItem> {
        val items = mutableListOf<UniqueItem>()
        if (userUniqueNumber != null && userUniqueNumber.uniqueUserId != 0) {
            items.add(UniqueItem(1, userUniqueNumber, null))
        }
        items.addAll(userUniqueToolList?.map { UniqueItem(0, null, it) }?: mutableListOf())
        return items
    }
    
}
