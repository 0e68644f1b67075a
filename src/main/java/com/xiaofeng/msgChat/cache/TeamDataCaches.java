package com.xiaofeng.msgChat.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM teams (family groups) the user is in, by team id, and the display names of their members
 * as far as they are known.
 */
public final class TeamDataCaches {

    private static final TeamDataCaches INSTANCE = new TeamDataCaches();

    public static TeamDataCaches getInstance() {
        return INSTANCE;
    }

    private final Map<String, Team> mTeams = new ConcurrentHashMap<>();
    /**
     * teamId -> (account -> nick in that team).
     */
    private final Map<String, Map<String, String>> mMemberNicks = new ConcurrentHashMap<>();

    private TeamDataCaches() {
    }

    public void addOrUpdateTeam(Team team) {
        if (team != null && !TextUtils.isEmpty(team.getId())) {
            mTeams.put(team.getId(), team);
        }
    }

    public void addOrUpdateTeams(List<Team> teams) {
        if (teams != null) {
            for (Team team : teams) {
                addOrUpdateTeam(team);
            }
        }
    }

    public void removeTeam(String teamId) {
        if (teamId != null) {
            mTeams.remove(teamId);
            mMemberNicks.remove(teamId);
        }
    }

    /**
     * The team, or null when it is not known.
     */
    public Team getTeamById(String teamId) {
        return teamId == null ? null : mTeams.get(teamId);
    }

    public List<Team> getAllTeams() {
        return new ArrayList<>(mTeams.values());
    }

    public void putMemberNick(String teamId, String account, String nick) {
        if (teamId == null || account == null) {
            return;
        }
        Map<String, String> nicks = mMemberNicks.get(teamId);
        if (nicks == null) {
            nicks = new ConcurrentHashMap<>();
            mMemberNicks.put(teamId, nicks);
        }
        if (nick == null) {
            nicks.remove(account);
        } else {
            nicks.put(account, nick);
        }
    }

    /**
     * How account is shown in team teamId: the member's nick in the team, else the account.
     */
    public String getDisplayNameWithoutMe(String teamId, String account) {
        Map<String, String> nicks = teamId == null ? null : mMemberNicks.get(teamId);
        String nick = nicks != null && account != null ? nicks.get(account) : null;
        return TextUtils.isEmpty(nick) ? (account == null ? "" : account) : nick;
    }

    public void clear() {
        mTeams.clear();
        mMemberNicks.clear();
    }
}
