/*
 * Holds the full state of a red-versus-blue team battle as a custom IM attachment: ids, mic
 * indexes, scores, winner, durations, an int status code, several timestamps, one score-change
 * record and each side's top-three list. packData flattens the state into a JSONObject, and
 * parseData reads it back field by field. Scalars are applied only when their keys are present,
 * while the two top-three lists are rebuilt from scratch. The status predicates (isAddScore,
 * isBreakShort, isEnd, isTeamBattlePlaying) map the numeric codes documented on status into the
 * states that callers of ICalculate and this class check.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.xiaofeng.xchat_core.im.calculate.ICalculate;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>PK消息</p>
 */

public class CoreTeamBattleMsgAttachment extends CoreIMCustomAttachment implements ICalculate, Serializable {

    private long id;
    private long uid;
    private long roomId;
    private long operatorUid; // 该字段是自定义字段,对于开始加时，合并本次对战，合并下次对战，连胜三场群公屏有用
    private int micCount;
    private String battleMode;
    /**
     * The red and blue mic indexes are kept as the raw strings from the payload; nothing here
     * splits or parses them.
     */
    private String redMicIndex;
    private String blueMicIndex;
    private long redScore;
    private long blueScore;
    /**
     * Winner is stored as a plain long copied from the payload, with no check against uid or
     * either side.
     */
    private long winner;
    /**
     * 对战加时，合并本次对战，合并下次对战时的时间字段
     */
    private long battleMinute;
    /**
     * 连胜三场时对战时间
     */
    private long punishMinute;
    /**
     * 0是对战 1是进行中 2是正常结束 3是异常中断
     * 4是惩罚对战 5是加分 6是准备超时 7是请求断开 8是连胜三场 9是减时进行中 10是取消
     */
    private int status;
    /**
     * The createLongTime to systemTime longs are passed through packData and parseData unchanged,
     * and no method here compares them or converts their units.
     */
    private long createLongTime;
    private long startLongTime;
    private long endLongTime;
    /**
     * 对战开始加时，合并本次对战，合并下次对战时的时间字段
     */
    private long punishEndLongTime;
    private long realEndLongTime;
    private long systemTime;
    //我参与的这场对战的加分情况，包括加分的人、加的分的数值等
    private ScoreDataBean scoreData;

    //红色方三名top用户
    private List<TopThreeBean> redTopThree;

    //蓝色方三名top用户
    private List<TopThreeBean> blueTopThree;

    /**
     * Forwards both ints to the base attachment constructor untouched; every battle field starts
     * at 0, null or false until parseData or a setter fills it.
     */
    public CoreTeamBattleMsgAttachment(int first, int second) {
        super(first, second);
    }


    public long getBattleMinute() {
        return battleMinute;
    }

    public String getBattleMode() {
        return battleMode;
    }

    public String getBlueMicIndex() {
        return blueMicIndex;
    }

    public long getBlueScore() {
        return blueScore;
    }

    public List<TopThreeBean> getBlueTopThree() {
        return blueTopThree;
    }

    public long getCreateLongTime() {
        return createLongTime;
    }

    public long getEndLongTime() {
        return endLongTime;
    }

    public long getId() {
        return id;
    }

    public int getMicCount() {
        return micCount;
    }

    public long getOperatorUid() {
        return operatorUid;
    }

    public long getPunishEndLongTime() {
        return punishEndLongTime;
    }

    public long getPunishMinute() {
        return punishMinute;
    }

    public long getRealEndLongTime() {
        return realEndLongTime;
    }

    public String getRedMicIndex() {
        return redMicIndex;
    }

    public long getRedScore() {
        return redScore;
    }

    public List<TopThreeBean> getRedTopThree() {
        return redTopThree;
    }

    public long getRoomId() {
        return roomId;
    }

    public ScoreDataBean getScoreData() {
        return scoreData;
    }

    public long getStartLongTime() {
        return startLongTime;
    }

    public int getStatus() {
        return status;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public long getUid() {
        return uid;
    }

    public long getWinner() {
        return winner;
    }

    /**
     * 是否加分
     */
    @Override
    public boolean isAddScore() {
        // Status 5 counts as add-score and also as playing, so a score-update message satisfies
        // both this check and isTeamBattlePlaying.
        return status == 5;
    }

    /**
     * 是否请求断开中
     */
    public boolean isBreakShort() {
        // Status 7 is in neither the playing set nor the ended set, so a battle that is waiting on
        // a disconnect request has isTeamBattlePlaying and isEnd both false.
        return status == 7;
    }

    /**
     * 是否已结束
     */
    public boolean isEnd() {
        // Ended covers codes 2, 3 and 10. Codes 0 and 7 fall outside both this set and the playing
        // set, so status 0 gives false here and also in isTeamBattlePlaying.
        return status == 2 || status == 3 || status == 10;
    }

    @Override
    public boolean isEnteredRoom() {
        // Always false for this attachment, whatever its fields hold.
        return false;
    }

    /**
     * 是否正在PK中
     */
    public boolean isTeamBattlePlaying() {
        // Playing covers exactly 1, 4, 5, 6, 8 and 9. For example, status 6 returns true here and
        // false from isEnd, and status 10 returns false here and true from isEnd.
        if (status == 1 || status == 4 || status == 5 || status == 6 || status == 8 || status == 9) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes all twenty scalar fields under keys equal to their field names, which are the keys
     * parseData looks up, so parseData can read back a packed object.
     */
    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("uid", uid);
        object.put("roomId", roomId);
        object.put("operatorUid", operatorUid);
        object.put("micCount", micCount);
        object.put("battleMode", battleMode);
        object.put("redMicIndex", redMicIndex);
        object.put("blueMicIndex", blueMicIndex);
        object.put("redScore", redScore);
        object.put("blueScore", blueScore);
        object.put("winner", winner);
        object.put("battleMinute", battleMinute);
        object.put("punishMinute", punishMinute);
        object.put("status", status);
        object.put("createLongTime", createLongTime);
        object.put("startLongTime", startLongTime);
        object.put("endLongTime", endLongTime);
        object.put("punishEndLongTime", punishEndLongTime);
        object.put("realEndLongTime", realEndLongTime);
        object.put("systemTime", systemTime);
        // scoreData and the two lists are turned into a JSON string by fastjson and then parsed
        // again, so the payload holds nested JSONObject and JSONArray values rather than the bean
        // instances.
        object.put("scoreData", JSON.parseObject(JSON.toJSONString(scoreData)));
        object.put("redTopThree", JSON.parseArray(JSON.toJSONString(redTopThree)));
        object.put("blueTopThree", JSON.parseArray(JSON.toJSONString(blueTopThree)));
        return object;
    }

    /**
     * Each scalar key is applied only when present, so an absent key keeps the current field value
     * instead of resetting it to 0. For example, a payload with only status 2 changes status and
     * leaves the scores as they were, but it still clears both top-three lists.
     */
    @Override
    protected void parseData(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            if (data.containsKey("id")) {
                setId(data.getLong("id"));
            }
            if (data.containsKey("uid")) {
                setUid(data.getLong("uid"));
            }
            if (data.containsKey("roomId")) {
                setRoomId(data.getLong("roomId"));
            }
            if (data.containsKey("operatorUid")) {
                setOperatorUid(data.getLong("operatorUid"));
            }
            if (data.containsKey("micCount")) {
                setMicCount(data.getInteger("micCount"));
            }

            if (data.containsKey("battleMode")) {
                setBattleMode(data.getString("battleMode"));
            }
            if (data.containsKey("redMicIndex")) {
                setRedMicIndex(data.getString("redMicIndex"));
            }
            if (data.containsKey("blueMicIndex")) {
                setBlueMicIndex(data.getString("blueMicIndex"));
            }
            if (data.containsKey("redScore")) {
                setRedScore(data.getLong("redScore"));
            }

            if (data.containsKey("blueScore")) {
                setBlueScore(data.getLong("blueScore"));
            }
            if (data.containsKey("winner")) {
                setWinner(data.getLong("winner"));
            }
            if (data.containsKey("battleMinute")) {
                setBattleMinute(data.getLong("battleMinute"));
            }
            if (data.containsKey("punishMinute")) {
                setPunishMinute(data.getLong("punishMinute"));
            }
            if (data.containsKey("status")) {
                setStatus(data.getInteger("status"));
            }

            if (data.containsKey("createLongTime")) {
                setCreateLongTime(data.getLong("createLongTime"));
            }
            if (data.containsKey("startLongTime")) {
                setStartLongTime(data.getLong("startLongTime"));
            }
            if (data.containsKey("endLongTime")) {
                setEndLongTime(data.getLong("endLongTime"));
            }
            if (data.containsKey("punishEndLongTime")) {
                setPunishEndLongTime(data.getLong("punishEndLongTime"));
            }

            if (data.containsKey("realEndLongTime")) {
                setRealEndLongTime(data.getLong("realEndLongTime"));
            }
            if (data.containsKey("systemTime")) {
                setSystemTime(data.getLong("systemTime"));
            }

            if (data.containsKey("scoreData")) {
                // scoreData is taken as the string form of the nested value and bound to
                // ScoreDataBean by fastjson, whose fields are filled through its setters.
                setScoreData(JSON.parseObject(data.getString("scoreData"), ScoreDataBean.class));
            }

            // Unlike the scalar fields, the red list is replaced with a new empty list on every
            // parse of non-empty data. A payload without redTopThree therefore clears earlier
            // entries, and the getter never returns null after such a parse.
            redTopThree = new ArrayList<TopThreeBean>();
            if (data.containsKey("redTopThree")) {
                JSONArray mJSONArray = data.getJSONArray("redTopThree");
                for (int i = 0; i < mJSONArray.size(); i++) {
                    // Each element's string form goes to GsonUtils.fromJson, and the results are added in array
                    // order.
                    TopThreeBean topThreeBean = GsonUtils.fromJson(mJSONArray.getString(i), TopThreeBean.class);
                    redTopThree.add(topThreeBean);
                }
            }

            // The blue list follows the same steps as the red list: it is reset first, then each
            // element is bound with Gson and appended in array order, so an empty array leaves an
            // empty list.
            blueTopThree = new ArrayList<TopThreeBean>();
            if (data.containsKey("blueTopThree")) {
                JSONArray mJSONArray = data.getJSONArray("blueTopThree");
                for (int i = 0; i < mJSONArray.size(); i++) {
                    TopThreeBean topThreeBean = GsonUtils.fromJson(mJSONArray.getString(i), TopThreeBean.class);
                    blueTopThree.add(topThreeBean);
                }
            }


        }
    }

    public void setBattleMinute(long battleMinute) {
        this.battleMinute = battleMinute;
    }

    public void setBattleMode(String battleMode) {
        this.battleMode = battleMode;
    }

    public void setBlueMicIndex(String blueMicIndex) {
        this.blueMicIndex = blueMicIndex;
    }

    public void setBlueScore(long blueScore) {
        this.blueScore = blueScore;
    }

    public void setBlueTopThree(List<TopThreeBean> blueTopThree) {
        this.blueTopThree = blueTopThree;
    }

    public void setCreateLongTime(long createLongTime) {
        this.createLongTime = createLongTime;
    }

    public void setEndLongTime(long endLongTime) {
        this.endLongTime = endLongTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMicCount(int micCount) {
        this.micCount = micCount;
    }

    public void setOperatorUid(long operatorUid) {
        this.operatorUid = operatorUid;
    }

    public void setPunishEndLongTime(long punishEndLongTime) {
        this.punishEndLongTime = punishEndLongTime;
    }

    public void setPunishMinute(long punishMinute) {
        this.punishMinute = punishMinute;
    }

    public void setRealEndLongTime(long realEndLongTime) {
        this.realEndLongTime = realEndLongTime;
    }

    public void setRedMicIndex(String redMicIndex) {
        this.redMicIndex = redMicIndex;
    }

    public void setRedScore(long redScore) {
        this.redScore = redScore;
    }

    public void setRedTopThree(List<TopThreeBean> redTopThree) {
        this.redTopThree = redTopThree;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setScoreData(ScoreDataBean scoreData) {
        this.scoreData = scoreData;
    }

    public void setStartLongTime(long startLongTime) {
        this.startLongTime = startLongTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWinner(long winner) {
        this.winner = winner;
    }


    /**
     * Plain serializable holder for one score change, with the added score, mic sequence and team,
     * user id and that user's total. fastjson fills it through the setters in parseData and reads
     * it through the getters in packData.
     */
    public static class ScoreDataBean implements Serializable {

        private long addScore;
        private int micSeq;
        private int micTeam;
        private long uid;
        private long userScore;

        public long getAddScore() {
            return addScore;
        }

        public int getMicSeq() {
            return micSeq;
        }

        public int getMicTeam() {
            return micTeam;
        }

        public long getUid() {
            return uid;
        }

        public long getUserScore() {
            return userScore;
        }

        public void setAddScore(long addScore) {
            this.addScore = addScore;
        }

        public void setMicSeq(int micSeq) {
            this.micSeq = micSeq;
        }

        public void setMicTeam(int micTeam) {
            this.micTeam = micTeam;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUserScore(long userScore) {
            this.userScore = userScore;
        }
    }


    /**
     * One ranked user on a side. avatar and nick start as empty strings, so a bean bound by Gson
     * from JSON that lacks those keys returns "" rather than null, while score and uid default to
     * 0.
     */
    public static class TopThreeBean implements Serializable {

        private String avatar = "";
        private String nick = "";
        private long score;
        private long uid;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public long getScore() {
            return score;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

}
