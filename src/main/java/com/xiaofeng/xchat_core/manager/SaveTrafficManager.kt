/*
 * Keeps six traffic-saving switches in SharedPrefs and answers whether each is in force.
 * configSwitcher splits the server's comma list into ints and writes one switch per position, also
 * passing gift and entry effect settings to UserAnimSwitchManager. Every getter is ANDed with
 * showSaveMod, so stored values count only while that mode is on; closeAll writes all six back to
 * false.
 */
package com.xiaofeng.xchat_core.manager

import app.config.AppEnvironment
import com.xiaofeng.msgChat.utils.getMyUid
import com.xiaofeng.xchat_framework.utils.SharedPrefs
import java.util.Random

object SaveTrafficManager {

    //server switcher config
    /**
     * Comma separated switches, 1 turns the matching saving option on, 0 leaves it off
     */
    var configFromServer = "0,0,0,0,0,0"

    //save traffic mode switch
    var showSaveMod = false

    private const val HEAD_WEAR_STATIC = "HEAD_WEAR_STATIC"
    private const val EMOJI_STATIC = "EMOJI_STATIC"
    private const val DEFAULT_ROOM_BACKGROUND = "DEFAULT_ROOM_BACKGROUND"
    private const val ENTRY_DEFAULT_AVATAR = "ENTRY_DEFAULT_AVATAR"
    private const val DO_NOT_SHOW_CAR = "DO_NOT_SHOW_CAR"
    private const val DO_NOT_PLAY_GIFT = "DO_NOT_PLAY_GIFT"

    /**
     * A position past the end counts as off, so "1,0,1" turns on positions 0 and 2 and leaves 3 to
     * 5 off.
     */
    private fun isOpen(list: List<Int>,index:Int):Boolean{
        return list.size>index && list[index] == 1
    }

    /**
     * Does nothing unless showSaveMod is already true, so that flag must be set before this runs;
     * each entry must parse as an Int.
     */
    fun configSwitcher(){
        if(showSaveMod && configFromServer.isNotEmpty()){
            val split = configFromServer.split(",")
            val intList : MutableList<Int> = mutableListOf()
            split.forEach {
                intList.add(it.toInt())
            }
            if(intList.isEmpty()) return

            setHeadWearStatic(isOpen(intList,0))
            setEntryDefaultAvatar(isOpen(intList,1))
            setEmojiStatic(isOpen(intList,2))
            setUseDefaultRoomBg(isOpen(intList,3))
            setDoNotShowCar(isOpen(intList,4))
            //1 this setting is on 0 this is off
            UserAnimSwitchManager.get().setGiftEffectSwitch(if(intList.size<=5 || intList[5]!=0)0 else 1)
            // Index 4 is read the same inverted way for the entry effect, which goes with
            // DO_NOT_SHOW_CAR as index 5 goes with DO_NOT_PLAY_GIFT.
            UserAnimSwitchManager.get().setEntryEffectSwitch(if(intList.size<=4 || intList[4]!=0)0 else 1)
            // Index 5 drives two settings in opposite senses: with "0,0,0,0,0,1" DO_NOT_PLAY_GIFT
            // is stored true while the gift effect switch gets 0, and a list shorter than six
            // entries also gives the gift effect switch 0.
            setDoNotPlayGift(isOpen(intList,5))
        }
    }

    fun isHeadWearStatic():Boolean {
        return showSaveMod && SharedPrefs.getBoolean(HEAD_WEAR_STATIC, false)
    }
    fun setHeadWearStatic(save : Boolean){
        SharedPrefs.saveBoolean(HEAD_WEAR_STATIC, save)
    }

    fun isEmojiStatic() :Boolean{
        return showSaveMod && SharedPrefs.getBoolean(EMOJI_STATIC, false)
    }
    fun setEmojiStatic(save : Boolean){
        SharedPrefs.saveBoolean(EMOJI_STATIC, save)
    }

    fun setUseDefaultRoomBg(save : Boolean){
        SharedPrefs.saveBoolean(DEFAULT_ROOM_BACKGROUND, save)
    }

    /**
     * Room ids are compared to the user's uid as text, so the user's own room never falls back to
     * the default background.
     */
    fun shouldUseDefaultRoomBg(roomId:Long):Boolean{
        //self room
        if(roomId.toString() == getMyUid()) return false
        return showSaveMod && SharedPrefs.getBoolean(DEFAULT_ROOM_BACKGROUND, false)
    }

    fun isEntryDefaultAvatar():Boolean {
        return showSaveMod && SharedPrefs.getBoolean(ENTRY_DEFAULT_AVATAR, false)
    }
    fun setEntryDefaultAvatar(save : Boolean){
        SharedPrefs.saveBoolean(ENTRY_DEFAULT_AVATAR, save)
    }

    /**
     * Leaves showSaveMod and the UserAnimSwitchManager switches untouched.
     */
    fun closeAll(){
        setHeadWearStatic(false)
        setEmojiStatic(false)
        setEntryDefaultAvatar(false)
        setUseDefaultRoomBg(false)
        setDoNotShowCar(false)
        setDoNotPlayGift(false)
    }

    var showUniqueLight = true

    //test func
    fun getAnyNum():String{
        // Yields the square of a random 0 to 99, so "0" to "9801", and an empty string unless the
        // test app is installed and emoji are not static.
        return if(AppEnvironment.isTestAppInstalled() && !isEmojiStatic()){
            val randomInt = Random().nextInt(100)
            "" + randomInt * randomInt
        }else{
            ""
        }
    }

    /**
     * do not show car
     */
    fun doNotShowCar():Boolean{
        return showSaveMod && SharedPrefs.getBoolean(DO_NOT_SHOW_CAR, false)
    }
    fun setDoNotShowCar(save : Boolean){
        SharedPrefs.saveBoolean(DO_NOT_SHOW_CAR, save)
    }

    fun doNotPlayGift():Boolean{
        return showSaveMod && SharedPrefs.getBoolean(DO_NOT_PLAY_GIFT, false)
    }
    fun setDoNotPlayGift(save : Boolean){
        SharedPrefs.saveBoolean(DO_NOT_PLAY_GIFT, save)
    }

}
