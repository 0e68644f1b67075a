/*
 * Holds a three-level nested record: two top-level status numbers and a list of entries, where
 * each entry wraps one message record and that record wraps a set of user details. All four types
 * are plain mutable holders whose getters and setters pass references straight through, so nothing
 * is validated, defaulted or copied. Callers walk the tree from getData() down through
 * Data.getData() and Data2.getParams(), and any link can be null when it was never set.
 */
package com.xiaofeng.xchat_core.bean;

import java.util.List;

public class CorePublicHis {

    private int code;
    private int errno;
    /**
     * Starts as null, not an empty list, until setData is called, so callers iterating it need a
     * null check first.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public int getErrno() {
        return errno;
    }

    public List<Data> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One entry of the outer list, pairing the integers first, second and insert_time with the
     * message record held in data.
     */
    public static class Data {

        private int first;
        private Data2 data;
        private int second;
        /**
         * Stored as a 32-bit int, so any value above Integer.MAX_VALUE cannot be held here.
         */
        private int insert_time;

        public int getFirst() {
            return first;
        }

        public Data2 getData() {
            return data;
        }

        public int getSecond() {
            return second;
        }

        public int getInsert_time() {
            return insert_time;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setData(Data2 data) {
            this.data = data;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        /**
         * Message record carried by each entry: a numeric id, the text in msg, and the user
         * details in params.
         */
        public static class Data2 {

            private int server_msg_id;
            private Params params;
            private String msg;

            public int getServer_msg_id() {
                return server_msg_id;
            }

            public Params getParams() {
                return params;
            }

            public String getMsg() {
                return msg;
            }

            public void setServer_msg_id(int server_msg_id) {
                this.server_msg_id = server_msg_id;
            }

            public void setParams(Params params) {
                this.params = params;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            /**
             * User details attached to a message; the int fields read 0 and the String fields null
             * when unset.
             */
            public static class Params {

                private int uid;
                private String nick;
                private int charmLevel;
                private int experLevel;
                private String avatar;
                private int gender;

                public int getUid() {
                    return uid;
                }

                public String getNick() {
                    return nick;
                }

                public int getCharmLevel() {
                    return charmLevel;
                }

                public int getExperLevel() {
                    return experLevel;
                }

                public String getAvatar() {
                    return avatar;
                }

                public int getGender() {
                    return gender;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public void setNick(String nick) {
                    this.nick = nick;
                }

                public void setCharmLevel(int charmLevel) {
                    this.charmLevel = charmLevel;
                }

                public void setExperLevel(int experLevel) {
                    this.experLevel = experLevel;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }
            }
        }
    }
}
