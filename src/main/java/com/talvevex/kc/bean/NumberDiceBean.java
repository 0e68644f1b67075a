/*
 * Holds two ints, number and select, both 0 unless set. @Keep stops code shrinking from removing
 * or renaming the class and its members.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

@Keep
public class NumberDiceBean {


    /**
     * number : 0
     * select : 0
     */


    private int number;
    private int select;

    public NumberDiceBean()
    {

    }

    public int getNumber() {
        return number;
    }

    public int getSelect() {
        return select;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelect(int select) {
        this.select = select;
    }


    /**
     * Sets both values in one call; the order is number, then select.
     */
    public NumberDiceBean(int number, int select) {
        this.number = number;
        this.select = select;
    }
}
