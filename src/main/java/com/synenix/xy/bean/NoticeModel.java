/*
 * Plain holder for one notice, with a getter and setter for each field and no logic of its own.
 * The fields keep the notice's snake_case key names. It has two sets of identity fields: the
 * unprefixed uid, nickname, head_image and sex, and the user_-prefixed ones. gold, num, img,
 * content, notice_url and game_name carry the details a given kind uses. An absent value leaves an
 * int at 0 and a String at null.
 */
package com.synenix.xy.bean;

/**
 * One notice of the scrolling notice bar, as the live socket sends it (or as the app makes it): who
 * did what, for whom, and its kind (sub_type: 1 a gift, 2 to 8 other events, 9 a game win).
 */
public class NoticeModel {
    private String uid;
    private String nickname;
    private String head_image;
    private int gold;
    private String user_id;
    private String user_nickname;
    private String user_head_image;
    private int user_sex;
    /**
     * An int, so a notice that lacks it reads as 0, which is outside the kinds 1 to 9 listed
     * above.
     */
    private int sub_type;
    private String content;
    private String notice_url;
    private String img;
    /**
     * Starts at 0 like the other ints, so an unset count can't be told from a real zero.
     */
    private int num;
    private int sex;
    private String game_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_head_image() {
        return user_head_image;
    }

    public void setUser_head_image(String user_head_image) {
        this.user_head_image = user_head_image;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
}
