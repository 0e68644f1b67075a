/*
 * Declares an enum of four constants, in the order listed.
 */
package com.xiaofeng.msgChat.session.fragment

enum class Situation {
    NOT_ENOUGH,DIFFERENT_INPUT,NO_ENOUGH_1,NO_ENOUGH_2
}
