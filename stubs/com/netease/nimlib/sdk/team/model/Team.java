// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.team.model;

/** A team (group); only the members the project reads. */
public interface Team {
    String getId();

    String getName();

    /** The team's avatar URL. */
    String getIcon();

    /** Server-side extension, a JSON string set by the app's server. */
    String getExtServer();

    boolean isMyTeam();
}
