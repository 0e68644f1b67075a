/*
 * Lets a message report whether it adds a score or marks that a room was entered.
 */
package com.xiaofeng.xchat_core.im.calculate;

public interface ICalculate {
    boolean isAddScore();

    boolean isEnteredRoom();
}
