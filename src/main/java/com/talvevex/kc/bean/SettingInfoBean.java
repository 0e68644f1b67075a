/*
 * Holds a settings payload: a version number plus a SettingJson. SettingJson groups privacy
 * switches and media autoplay values. Each group is a nested class with plain accessors.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

@Keep
public class SettingInfoBean {

    /**
     * Unlike the groups inside SettingJson, this field has no initializer, so getSettingJson
     * returns null until setSettingJson is called.
     */
    private SettingJson settingJson;
    private int settingVersion;

    public SettingJson getSettingJson() {
        return settingJson;
    }

    public int getSettingVersion() {
        return settingVersion;
    }

    public void setSettingJson(SettingJson settingJson) {
        this.settingJson = settingJson;
    }

    public void setSettingVersion(int settingVersion) {
        this.settingVersion = settingVersion;
    }


    @Keep
    public static class SettingJson {

        /**
         * Both groups start as fresh instances, so their getters return non-null values unless a
         * setter is given null.
         */
        private PrivacySetting privacySetting = new PrivacySetting();
        private MediaPlaybackSetting mediaPlaybackSetting = new MediaPlaybackSetting();

        public MediaPlaybackSetting getMediaPlaybackSetting() {
            return mediaPlaybackSetting;
        }

        public PrivacySetting getPrivacySetting() {
            return privacySetting;
        }

        public void setMediaPlaybackSetting(MediaPlaybackSetting mediaPlaybackSetting) {
            this.mediaPlaybackSetting = mediaPlaybackSetting;
        }

        public void setPrivacySetting(PrivacySetting privacySetting) {
            this.privacySetting = privacySetting;
        }


        @Keep
        public static class PrivacySetting {
            /**
             * 新的关注或粉丝通知
             */
            private boolean newFlowsNews;

            /**
             * Like newFlowsNews, these switches default to false until set.
             */
            private boolean fansList;

            private boolean followList;

            public boolean isFansList() {
                return fansList;
            }

            public boolean isFollowList() {
                return followList;
            }

            public boolean isNewFlowsNews() {
                return newFlowsNews;
            }

            public void setFansList(boolean fansList) {
                this.fansList = fansList;
            }

            public void setFollowList(boolean followList) {
                this.followList = followList;
            }

            public void setNewFlowsNews(boolean newFlowsNews) {
                this.newFlowsNews = newFlowsNews;
            }
        }

        @Keep
        public static class MediaPlaybackSetting {
            /**
             * animationAutoPlay : 1
             * audioAutoPlay : 1
             */

            private int animationAutoPlay;
            private int audioAutoPlay;

            public int getAnimationAutoPlay() {
                return animationAutoPlay;
            }

            public int getAudioAutoPlay() {
                return audioAutoPlay;
            }

            public void setAnimationAutoPlay(int animationAutoPlay) {
                this.animationAutoPlay = animationAutoPlay;
            }

            public void setAudioAutoPlay(int audioAutoPlay) {
                this.audioAutoPlay = audioAutoPlay;
            }
        }
    }
}
