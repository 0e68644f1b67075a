/*
 * Holds a list of coin-and-day pairs. The outer bean only stores and returns the list reference,
 * and each nested entry pairs an int coin count with an int day count, both 0 until set. Java
 * serialization succeeds only if the list object itself is Serializable.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyBackgroundConfigBean implements Serializable {
    private List<DayCoinBean> staticImageItems;

    public List<DayCoinBean> getStaticImageItems() {
        return staticImageItems;
    }

    public void setStaticImageItems(List<DayCoinBean> staticImageItems) {
        this.staticImageItems = staticImageItems;
    }

    public static class DayCoinBean implements Serializable {
        private int coins;
        private int days;

        public int getCoins() {
            return coins;
        }

        public int getDays() {
            return days;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }
}
