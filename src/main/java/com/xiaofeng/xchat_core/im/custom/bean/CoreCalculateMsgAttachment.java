/*
 * Custom IM attachment for a score-counter message. It carries the counter's ids, scores, times,
 * status, race type and action type, plus a ranking of room members and the latest score change.
 * Predicates read the message along three axes: action_type says what happened, status gives the
 * counter's state, and race_type gives its kind, with types 1 to 3 grouped as calculate races and
 * type 4 as a game PK race. Combined checks such as isCalculateEnd or isGamePkEnd need both the
 * kind and the state to match. packData and parseData map each field to a JSON key of the same
 * name.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.im.calculate.ICalculate;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoreCalculateMsgAttachment extends CoreIMCustomAttachment implements ICalculate, Serializable {
    private int action_type; //1开启，3计算，6进入房间
    private long id;
    private long uid;
    private long operator_uid;
    private int race_type; //计分器类型 1限时，2单局，3团局, 4game_id对战
    private long target_score;
    private long all_score;
    /**
     * 1 makes isPlaying true, 2 makes isEnd true and 3 makes isBreakShort true; any other value
     * makes all three false.
     */
    private int status;
    private long create_long_time;
    private long end_long_time;
    private long real_end_long_time;
    private long system_time;
    private int game_id;
    private long room_id;
    /**
     * After parseData with non-empty data this is never null: it starts empty and is filled only
     * when rank_list is present.
     */
    private List<CoreIMChatRoomMember> rank_list;
    /**
     * Stays null unless the score_data key was present.
     */
    private ScoreDataBean score_data;

    public int getAction_type() {
        return action_type;
    }

    public long getAll_score() {
        return all_score;
    }

    public long getCreate_long_time() {
        return create_long_time;
    }

    public long getEnd_long_time() {
        return end_long_time;
    }

    public int getGame_id() {
        return game_id;
    }


    public long getId() {
        return id;
    }

    public long getOperator_uid() {
        return operator_uid;
    }

    public int getRace_type() {
        return race_type;
    }

    public List<CoreIMChatRoomMember> getRank_list() {
        return rank_list;
    }

    public long getRoom_id() {
        return room_id;
    }

    public ScoreDataBean getScore_data() {
        return score_data;
    }

    public int getStatus() {
        return status;
    }

    public long getSystem_time() {
        return system_time;
    }

    public long getTarget_score() {
        return target_score;
    }

    public long getUid() {
        return uid;
    }

    public long getReal_end_long_time() {
        return real_end_long_time;
    }

    public void setReal_end_long_time(long real_end_long_time) {
        this.real_end_long_time = real_end_long_time;
    }

    /**
     * Checks action_type, not status, so a start message can carry any status value.
     */
    public boolean isStart() {
        return action_type == 1;
    }

    public boolean isEnd() {
        return status == 2;
    }

    public boolean isBreakShort() {
        return status == 3;
    }

    public boolean isPlaying() {
        return status == 1;
    }

    @Override
    public boolean isEnteredRoom() {
        return action_type == 6;
    }

    public boolean isCalculateRace() {
        // True for race types 1, 2 and 3 only; type 4 is handled by isGamePkRace instead.
        return isCalculateTimeRace() || isCalculateSingleRace() || isCalculateMltiRace();
    }

    public boolean isCalculateEnd() {
        // Example: race_type 2 with status 2 gives true; race_type 4 with status 2 gives false
        // here but true from isGamePkEnd.
        if (isCalculateTimeRace() || isCalculateSingleRace() || isCalculateMltiRace()) {
            return isEnd();
        }
        return false;
    }

    public boolean isCalculateBreakShort() {
        // Same race-type gate as isCalculateEnd, followed by a check for status 3.
        if (isCalculateTimeRace() || isCalculateSingleRace() || isCalculateMltiRace()) {
            return isBreakShort();
        }
        return false;
    }

    public boolean isCalculatePlaying() {
        // Same race-type gate again, followed by a check for status 1.
        if (isCalculateTimeRace() || isCalculateSingleRace() || isCalculateMltiRace()) {
            return isPlaying();
        }
        return false;
    }

    public boolean isCalculateTimeRace() {
        return race_type == 1;
    }

    public boolean isCalculateSingleRace() {
        return race_type == 2;
    }

    public boolean isCalculateMltiRace() {
        return race_type == 3;
    }

    @Override
    public boolean isAddScore() {
        // action_type 3 marks a score update, which is how ICalculate callers tell score messages
        // apart from room-entry messages (action_type 6).
        return action_type == 3;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", this.id);
        data.put("uid", this.uid);
        data.put("operator_uid", this.operator_uid);
        data.put("room_id", this.room_id);
        data.put("race_type", this.race_type);
        data.put("target_score", this.target_score);
        data.put("all_score", this.all_score);
        data.put("status", this.status);
        data.put("create_long_time", this.create_long_time);
        data.put("end_long_time", this.end_long_time);
        data.put("real_end_long_time", this.real_end_long_time);
        data.put("system_time", this.system_time);
        data.put("game_id", this.game_id);
        data.put("action_type", this.action_type);
        // rank_list and score_data are passed through JSON strings so that the packed object holds
        // plain JSON arrays and objects rather than beans.
        data.put("rank_list", JSON.parseArray(JSON.toJSONString(this.rank_list)));
        data.put("score_data", JSON.parseObject(JSON.toJSONString(this.score_data)));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Null or empty data leaves every field untouched, including rank_list.
        if (EmptyUtils.isNotEmpty(data)) {
            // Each key is optional; an absent key keeps the field's current value, which is 0 on a
            // freshly built attachment.
            if (data.containsKey("action_type")) {
                this.action_type = data.getInteger("action_type");
            }

            if (data.containsKey("id")) {
                this.id = data.getLong("id");
            }

            if (data.containsKey("operator_uid")) {
                this.operator_uid = data.getLong("operator_uid");
            }

            if (data.containsKey("uid")) {
                this.uid = data.getLong("uid");
            }

            if (data.containsKey("race_type")) {
                this.race_type = data.getInteger("race_type");
            }

            if (data.containsKey("target_score")) {
                this.target_score = data.getLong("target_score");
            }

            if (data.containsKey("all_score")) {
                this.all_score = data.getLong("all_score");
            }

            if (data.containsKey("status")) {
                this.status = data.getInteger("status");
            }

            if (data.containsKey("create_long_time")) {
                this.create_long_time = data.getLong("create_long_time");
            }

            if (data.containsKey("end_long_time")) {
                this.end_long_time = data.getLong("end_long_time");
            }

            if (data.containsKey("real_end_long_time")) {
                this.real_end_long_time = data.getLong("real_end_long_time");
            }

            if (data.containsKey("system_time")) {
                this.system_time = data.getLong("system_time");
            }

            if (data.containsKey("game_id")) {
                this.game_id = data.getInteger("game_id");
            }

            if (data.containsKey("room_id")) {
                this.room_id = data.getLong("room_id");
            }

            if (data.containsKey("score_data")) {
                // Parsed from its string form into a new ScoreDataBean, replacing any earlier one.
                this.score_data = JSON.parseObject(data.getString("score_data"), ScoreDataBean.class);
            }
            /**给默认值**/
            this.rank_list = new ArrayList<>();
            // rank_list was reset to empty just before this check, so a message without the key
            // clears any earlier ranking.
            if (data.containsKey("rank_list")) {
                JSONArray jsonArray = data.getJSONArray("rank_list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each entry is decoded with Gson from its JSON string and given a badge from
                    // BadgeUtils before it is added, so rank order follows the array.
                    CoreIMChatRoomMember chatRoomMember = GsonUtils.fromJson(jsonArray.getString(i), CoreIMChatRoomMember.class);
                    chatRoomMember.setUserBadgeBean(BadgeUtils.getUserBadge(chatRoomMember, true));
                    rank_list.add(chatRoomMember);
                }
            }
        }
    }

    public CoreCalculateMsgAttachment(int first, int second) {
        super(first, second);
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setAll_score(long all_score) {
        this.all_score = all_score;
    }

    public void setCreate_long_time(long create_long_time) {
        this.create_long_time = create_long_time;
    }

    public void setEnd_long_time(long end_long_time) {
        this.end_long_time = end_long_time;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOperator_uid(long operator_uid) {
        this.operator_uid = operator_uid;
    }

    public void setRace_type(int race_type) {
        this.race_type = race_type;
    }

    public void setRank_list(List<CoreIMChatRoomMember> rank_list) {
        this.rank_list = rank_list;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setScore_data(ScoreDataBean score_data) {
        this.score_data = score_data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public void setTarget_score(long target_score) {
        this.target_score = target_score;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The latest score change; fastjson fills it through its setters from the score_data object.
     */
    public static class ScoreDataBean implements Serializable {
        private long score;
        private long add_score;
        private int key;
        private long uid;

        public long getAdd_score() {
            return add_score;
        }

        public int getKey() {
            return key;
        }

        public long getScore() {
            return score;
        }

        public long getUid() {
            return uid;
        }

        public void setAdd_score(long add_score) {
            this.add_score = add_score;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

    /**
     * Example: race_type 4 with status 2 gives true, while race_type 1 with status 2 gives false
     * here.
     */
    public boolean isGamePkEnd(){
        return isGamePkRace() && isEnd();
    }

    public boolean isGamePkBreakShort(){
        return isGamePkRace() && isBreakShort();
    }

    public boolean isGamePkPlaying(){
        return isGamePkRace() && isPlaying();
    }

    /**
     * Race type 4 lies outside the group that isCalculateRace accepts, so each message falls into
     * at most one of the two groups.
     */
    public boolean isGamePkRace(){
        return race_type == 4;
    }

}
