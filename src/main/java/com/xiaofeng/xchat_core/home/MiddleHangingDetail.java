package com.xiaofeng.xchat_core.home;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What hangs in the middle of a room's cover in the lists. Type 1 is the room's treasure box with
 * its filling progress.
 */
public class MiddleHangingDetail implements Serializable {

    public static final int TYPE_TREASURE_BOX = 1;

    private int type;
    private TreasureBox treasureBox;

    public MiddleHangingDetail() {
    }

    public MiddleHangingDetail(JSONObject json) {
        if (json != null) {
            type = json.optInt("type");
            JSONObject box = json.optJSONObject("treasureBox");
            if (box != null) {
                treasureBox = new TreasureBox(box);
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TreasureBox getTreasureBox() {
        return treasureBox;
    }

    public void setTreasureBox(TreasureBox treasureBox) {
        this.treasureBox = treasureBox;
    }

    /**
     * A room treasure box: its level and the gold sent toward the gold it needs.
     */
    public static class TreasureBox implements Serializable {
        private int boxLevel;
        private long sendGold;
        private long requiredGold;
        private double percent;

        public TreasureBox() {
        }

        public TreasureBox(JSONObject json) {
            boxLevel = json.optInt("boxLevel");
            sendGold = json.optLong("sendGold");
            requiredGold = json.optLong("requiredGold");
            percent = json.has("percent") ? json.optDouble("percent")
                    : requiredGold > 0 ? (double) sendGold / requiredGold : 0;
        }

        public int getBoxLevel() {
            return boxLevel;
        }

        public long getSendGold() {
            return sendGold;
        }

        public long getRequiredGold() {
            return requiredGold;
        }

        /**
         * Progress from 0 to 1.
         */
        public double getPercent() {
            return Math.max(0, Math.min(1, percent));
        }
    }
}
