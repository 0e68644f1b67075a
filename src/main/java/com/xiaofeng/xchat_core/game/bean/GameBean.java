/*
 * Mutable description of one downloadable game: a server id, name, version string, zip file name,
 * download URL, page name and a separate dbId. GameZipManager reads these fields to build database
 * names, local paths and download settings. That storage is keyed on dbId rather than id.
 */
package com.xiaofeng.xchat_core.game.bean;

public class GameBean {
    private long id;
    private String name;
    private String gameVersion;
    private String gameZipName;
    private String downloadUrl;
    private String pageName;
    /**
     * Distinct from id; the zip db name, game path and zip record lookup in GameZipManager all
     * come from this value.
     */
    private long dbId;

    public GameBean() {
    }

    public long getDbId() {
        return dbId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getGameZipName() {
        return gameZipName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameZipName(String gameZipName) {
        this.gameZipName = gameZipName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Leaves the version, zip name, page name and dbId at their defaults of null or 0. Paths
     * derived from dbId therefore use 0 unless setDbId is called afterwards.
     */
    public GameBean(int id, String name, String downloadUrl) {
        this.id = id;
        this.name = name;
        this.downloadUrl = downloadUrl;
    }
}
