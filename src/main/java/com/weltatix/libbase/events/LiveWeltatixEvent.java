package com.weltatix.libbase.events;

/**
 * Events of the live socket posted on the EventBus.
 */
public final class LiveWeltatixEvent {
    private LiveWeltatixEvent() {
    }

    /**
     * The user's gift count changed: the new count, and the kind of change (1 became noble, 3 with
     * chat coins).
     */
    public static class GoldEvent {
        private final String giftCount;
        private int type;

        public GoldEvent(String giftCount) {
            this.giftCount = giftCount;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
