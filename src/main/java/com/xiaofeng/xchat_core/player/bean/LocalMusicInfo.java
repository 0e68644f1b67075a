/*
 * Represents one stored song as a greenDAO entity. The twenty-argument constructor fills all
 * twenty non-transient fields, and __setDaoSession attaches a session so that update and delete
 * can write through the session's LocalMusicInfoDao. Artist names are kept as JSON text, which
 * getArtistNames and setArtistNames convert with Gson. Transient fields hold screen state and the
 * DAO links, so Java serialization leaves them out.
 */
package com.xiaofeng.xchat_core.player.bean;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.dao.LocalMusicInfoDao;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import dao.DaoSession;

/**
 * A song found on the device (table local_music, keyed by the media store id). Besides the stored
 * columns it carries list state that is never stored: the selection of the list screens, the play
 * status and the cover bitmap. Two infos are equal when their localId is.
 */
public class LocalMusicInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream identity the same across recompiles; changing it
     * makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The only field that equals and hashCode use; after the no-arg constructor it stays 0 until
     * it is set.
     */
    private long localId;
    private String songId;
    private String songName;
    private String albumId;
    private String albumIndex;
    private String albumName;
    private String artistIdsJson;
    private String artistIndex;
    private String artistNamesJson;
    private String remoteUri;
    private String localUri;
    private String quality;
    private String year;
    private long duration;
    private boolean deleted;
    /**
     * Two accessor pairs, getIsInPlayerList/setIsInPlayerList and isInPlayerList/setInPlayerList,
     * read and write this same field.
     */
    private boolean isInPlayerList;
    private long fileSize;
    private String lyricUrl;
    private String songAlbumCover;
    /**
     * A boxed Long, unlike the other numbers, so it can be null when no insert time is known.
     */
    private Long insertTime;

    /** 1 while chosen in a list screen. */
    private transient int select;
    /** 1 while playing. */
    private transient int playStatus;
    /**
     * Transient because Bitmap is not Serializable; a deserialized copy has no cover.
     */
    private transient Bitmap cover;

    /**
     * Both stay null until __setDaoSession runs, and a deserialized copy is detached again because
     * neither is serialized.
     */
    private transient DaoSession daoSession;
    private transient LocalMusicInfoDao myDao;

    /**
     * Leaves every field at its default and the entity detached, so update and delete throw until
     * a session is set.
     */
    public LocalMusicInfo() {
    }

    /**
     * The parameters follow the field order; many neighbours are Strings, so swapping two of them
     * still compiles and silently stores the wrong column.
     */
    public LocalMusicInfo(long localId, String songId, String songName, String albumId, String albumIndex, String albumName, String artistIdsJson, String artistIndex, String artistNamesJson, String remoteUri, String localUri, String quality, String year, long duration, boolean deleted, boolean isInPlayerList, long fileSize, String lyricUrl, String songAlbumCover, Long insertTime) {
        this.localId = localId;
        this.songId = songId;
        this.songName = songName;
        this.albumId = albumId;
        this.albumIndex = albumIndex;
        this.albumName = albumName;
        this.artistIdsJson = artistIdsJson;
        this.artistIndex = artistIndex;
        this.artistNamesJson = artistNamesJson;
        this.remoteUri = remoteUri;
        this.localUri = localUri;
        this.quality = quality;
        this.year = year;
        this.duration = duration;
        this.deleted = deleted;
        this.isInPlayerList = isInPlayerList;
        this.fileSize = fileSize;
        this.lyricUrl = lyricUrl;
        this.songAlbumCover = songAlbumCover;
        this.insertTime = insertTime;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumIndex() {
        return albumIndex;
    }

    public void setAlbumIndex(String albumIndex) {
        this.albumIndex = albumIndex;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistIdsJson() {
        return artistIdsJson;
    }

    public void setArtistIdsJson(String artistIdsJson) {
        this.artistIdsJson = artistIdsJson;
    }

    public String getArtistIndex() {
        return artistIndex;
    }

    public void setArtistIndex(String artistIndex) {
        this.artistIndex = artistIndex;
    }

    public String getArtistNamesJson() {
        return artistNamesJson;
    }

    public void setArtistNamesJson(String artistNamesJson) {
        this.artistNamesJson = artistNamesJson;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean getIsInPlayerList() {
        return isInPlayerList;
    }

    public void setIsInPlayerList(boolean isInPlayerList) {
        this.isInPlayerList = isInPlayerList;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getSongAlbumCover() {
        return songAlbumCover;
    }

    public void setSongAlbumCover(String songAlbumCover) {
        this.songAlbumCover = songAlbumCover;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public boolean isInPlayerList() {
        return isInPlayerList;
    }

    public void setInPlayerList(boolean inPlayerList) {
        this.isInPlayerList = inPlayerList;
    }

    /**
     * The artist names stored as a JSON array in artistNamesJson; empty when there are none.
     */
    public List<String> getArtistNames() {
        // A null or empty text gives a fresh empty list without calling Gson.
        if (artistNamesJson == null || artistNamesJson.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // The anonymous TypeToken subclass captures List<String>, so ["A","B"] comes back as
            // the two names A and B.
            List<String> names = new Gson().fromJson(artistNamesJson, new TypeToken<List<String>>() {
            }.getType());
            // Gson can return null, for example for the text null, and callers always get a list.
            return names == null ? new ArrayList<>() : names;
        } catch (Exception e) {
            // Not a JSON array: the text is the name itself.
            List<String> names = new ArrayList<>();
            // For example, the plain text Alice fails to parse as an array and comes back as the
            // one-name list [Alice].
            names.add(artistNamesJson);
            return names;
        }
    }

    public void setArtistNames(List<String> artistNames) {
        // A null list stores null; an empty list stores [], which getArtistNames reads back as an
        // empty list.
        this.artistNamesJson = artistNames == null ? null : new Gson().toJson(artistNames);
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public boolean isSelect() {
        // Only exactly 1 counts as selected; 0, 2 or any other value gives false.
        return select == 1;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public Bitmap getCover() {
        return cover;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    /** Called by the DAO when the entity is attached. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so passing null detaches the entity again.
        myDao = daoSession != null ? daoSession.getLocalMusicInfoDao() : null;
    }

    /** Writes this entity back through its DAO; needs an attached entity. */
    public void update() {
        if (myDao == null) {
            // Throws before any write, so a detached entity leaves the table untouched.
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes by this entity through the same DAO, under the same attached-entity rule as
        // update.
        myDao.delete(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also rejects null, and it lets a subclass instance equal a plain
        // one.
        if (!(o instanceof LocalMusicInfo)) {
            return false;
        }
        // Two infos with the same localId are equal even if every other field differs, so
        // contains, remove and sets treat them as one song.
        return localId == ((LocalMusicInfo) o).localId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hash-based collections
        // consistent with it.
        return Long.hashCode(localId);
    }

    @Override
    public String toString() {
        // Prints only the id, name and local uri.
        return "LocalMusicInfo{localId=" + localId + ", songName='" + songName + "', localUri='" + localUri + "'}";
    }
}
