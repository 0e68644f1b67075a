/*
 * Carries one of two kinds of RTC callback result: a connection state with its reason, or a role
 * change with old role, new role and the Agora ClientRoleOptions.
 */
package com.xiaofeng.xchat_core.bean;

import io.agora.rtc2.ClientRoleOptions;

/**
 * rtc变更状态返回态bean
 */
public class RtcStateBean {
        /**
         * 当前的连接状态
         */
        private int state;
        /**
         * state 变动的原因
         */
        private int reason;

        /**
         * 切换互动直播角色状态回调
         */
        private int oldRole;

        /**
         *  切换角色其他字段
         */
        private int newRole;
        private ClientRoleOptions newRoleOptions;

        /**
         * Connection-state form; the role getters return 0 and getNewRoleOptions returns null.
         */
        public RtcStateBean(int state, int reason) {
            this.state = state;
            this.reason = reason;
        }

        public int getNewRole() {
            return newRole;
        }

        public ClientRoleOptions getNewRoleOptions() {
            return newRoleOptions;
        }

        public int getOldRole() {
            return oldRole;
        }

        public int getReason() {
            return reason;
        }

        public int getState() {
            return state;
        }

        /**
         * Role-change form; getState and getReason return 0 here, so callers must already know
         * which form they hold.
         */
        public RtcStateBean(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
            this.oldRole = oldRole;
            this.newRole = newRole;
            this.newRoleOptions = newRoleOptions;
        }

}
