/*
 * Maps the app's own event names to Adjust event tokens, picking one of three token tables by
 * build environment. getToken chooses the table: the AR build is checked first, then Huawei, and
 * any other build gets the default table. The Token base class holds the one switch from event
 * name to token, and each subclass only supplies the five token strings through abstract
 * accessors. AdjustUtils calls getToken and getEventToken before each tracked event and sends the
 * result as the Adjust event token.
 */
package com.xiaofeng.xchat_core.adjust;

import app.config.AppEnvironment;

/**
 * 根据环境获取不同的Event Token
 */
public class AdjustEventUtils {
    /**
     * These constants are the only names Token.getEventToken recognises; any other string falls
     * through to the "undefined" result.
     */
    public static class Events {
        /**
         * 第一次付费
         */
        public static final String ADJUST_FIRST_PAY = "adjust_first_pay";
        /**
         * 第一次注册
         */
        public static final String ADJUST_FIRST_REGISTER = "adjust_first_register";
        /**
         * 点付钱
         */
        public static final String ADJUST_CLICK_PAY = "adjust_click_pay";
        /**
         * 首次聊天
         */
        public static final String ADJUST_CHAT = "adjust_chat";

        /**
         * 所有付费行为
         */
        public static final String ADJUST_CONFIRM_PAY = "adjust_confirm_pay";
    }

    /**
     * Adding an event means a new Events constant, a new case here, and a new abstract accessor
     * implemented in all three subclasses, or that subclass will not compile.
     */
    private static abstract class Token implements IEventToken {
        @Override
        public String getEventToken(String eventName) {
            // A Java switch on a String throws NullPointerException when eventName is null, so
            // callers must pass a non-null name.
            switch (eventName) {
                case Events.ADJUST_CHAT:
                    return chat();
                case Events.ADJUST_CLICK_PAY:
                    return clickPay();
                case Events.ADJUST_CONFIRM_PAY:
                    return confirmPay();
                case Events.ADJUST_FIRST_PAY:
                    return firstPay();
                case Events.ADJUST_FIRST_REGISTER:
                    return firstRegister();
            }
            // Reached for any name outside Events, including the literal "undefined" that
            // AdjustUtils.transEvents passes for names other than "confirm_pay"; the returned
            // value is non-empty, so it passes the empty-token checks in AdjustUtils.
            return undefined();
        }

        protected abstract String firstPay();

        protected abstract String firstRegister();

        protected abstract String confirmPay();

        protected abstract String clickPay();

        protected abstract String chat();

        private String undefined() {
            return "undefined";
        }
    }

    /**
     * Token table returned when AppEnvironment.isArVersion() is true, whatever isHuaweiVersion()
     * reports.
     */
    private static class AyomeArToken extends Token {
        private static final String EVENT_FIRST_PAY = "zcc4yv"; // 第一次付费
        private static final String EVENT_FIRST_REGISTER = "53ps05"; // 第一次注册
        private static final String EVENT_TOKEN_CONFIRM_PAY = "7gzsl0"; // 充值购买（付费）
        /**
         * Despite its name, this is the token that clickPay returns for ADJUST_CLICK_PAY.
         */
        private static final String EVENT_TOKEN_LOGIN = "u7o85m"; // 点付钱
        private static final String EVENT_TOKEN_CHAT = "k8t8gy"; // 首次聊天

        @Override
        protected String firstPay() {
            return EVENT_FIRST_PAY;
        }

        @Override
        protected String firstRegister() {
            return EVENT_FIRST_REGISTER;
        }

        @Override
        protected String confirmPay() {
            return EVENT_TOKEN_CONFIRM_PAY;
        }

        @Override
        protected String clickPay() {
            return EVENT_TOKEN_LOGIN;
        }

        @Override
        protected String chat() {
            return EVENT_TOKEN_CHAT;
        }
    }

    /**
     * Default token table, used when the build is neither the AR nor the Huawei version.
     */
    private static class AyomeToken extends Token {
        private static final String EVENT_FIRST_PAY = "rwg55w"; // 第一次付费
        private static final String EVENT_FIRST_REGISTER = "mcnhj4"; // 第一次注册
        private static final String EVENT_TOKEN_CONFIRM_PAY = "tdabgf"; // 所有付费行为
        private static final String EVENT_TOKEN_LOGIN = "9dhbmd"; // 点付钱
        private static final String EVENT_TOKEN_CHAT = "osn6wl"; // 首次聊天

        @Override
        protected String firstPay() {
            return EVENT_FIRST_PAY;
        }

        @Override
        protected String firstRegister() {
            return EVENT_FIRST_REGISTER;
        }

        @Override
        protected String confirmPay() {
            return EVENT_TOKEN_CONFIRM_PAY;
        }

        @Override
        protected String clickPay() {
            return EVENT_TOKEN_LOGIN;
        }

        @Override
        protected String chat() {
            return EVENT_TOKEN_CHAT;
        }
    }


    /**
     * Chosen only when isArVersion() is false and isHuaweiVersion() is true, because getToken
     * tests the AR case first.
     */
    private static class HuaweiToken extends Token {
        private static final String EVENT_FIRST_PAY = "itjf6u"; // 第一次付费
        private static final String EVENT_FIRST_REGISTER = "qxh6tu"; // 第一次注册
        private static final String EVENT_TOKEN_CONFIRM_PAY = "avl0mu"; // 充值购买（付费）
        private static final String EVENT_TOKEN_LOGIN = "1s6m4t"; // 点付钱
        private static final String EVENT_TOKEN_CHAT = "hhv3hv"; // 首次聊天

        @Override
        protected String firstPay() {
            return EVENT_FIRST_PAY;
        }

        @Override
        protected String firstRegister() {
            return EVENT_FIRST_REGISTER;
        }

        @Override
        protected String confirmPay() {
            return EVENT_TOKEN_CONFIRM_PAY;
        }

        @Override
        protected String clickPay() {
            return EVENT_TOKEN_LOGIN;
        }

        @Override
        protected String chat() {
            return EVENT_TOKEN_CHAT;
        }
    }

    /**
     * The only public handle on a token table; the concrete Token classes are private, so callers
     * reach them through getToken.
     */
    public interface IEventToken {
        String getEventToken(String eventName);
    }

    /**
     * Builds a new table object on every call and returns a non-null value on every path.
     */
    public static IEventToken getToken() {
        if (AppEnvironment.isArVersion()) {
            return new AyomeArToken();
        } else if (AppEnvironment.isHuaweiVersion()) {
            return new HuaweiToken();
        }

        return new AyomeToken();
    }
}
