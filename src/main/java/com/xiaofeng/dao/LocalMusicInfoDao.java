/*
 * Maps LocalMusicInfo entities to the SQLite table local_music for greenDAO. createTable and
 * dropTable manage the schema, the bindValues overloads write an entity's twenty fields into an
 * insert or update statement, and the readEntity overloads and readKey rebuild fields from a
 * cursor row. All of these, and the Properties constants, depend on one shared column order, from
 * the id key at position 0 to INSERT_TIME at 19. Adding, removing or reordering a column therefore
 * means changing every one of them together. The DaoSession passed to the constructor is handed to
 * each entity the base class attaches.
 */
package com.xiaofeng.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import dao.DaoSession;

/**
 * The Long key type matches the id column, which is INTEGER PRIMARY KEY and so in SQLite is the
 * same value as the row id.
 */
public class LocalMusicInfoDao extends AbstractDao<LocalMusicInfo, Long> {

    /**
     * Table name constant; createTable and dropTable write the same name as a literal, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "local_music";
    /**
     * Set once in the constructor and given to every entity passed through attachEntity.
     */
    private DaoSession daoSession;

    public LocalMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "local_music"
        // (...), so calling it on an existing table does nothing; with false an existing table
        // makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here defines the positions used everywhere else: bind index = position
        // + 1, and cursor column = offset + position. Text columns and INSERT_TIME allow NULL,
        // while the numeric and flag columns are NOT NULL, matching the primitive getters that are
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"local_music\" (" + "\"id\" INTEGER PRIMARY KEY NOT NULL ,"
                + // 0: localId
                "\"SONG_ID\" TEXT," + // 1: songId
                "\"SONG_NAME\" TEXT," + // 2: songName
                "\"ALBUM_ID\" TEXT," + // 3: albumId
                "\"ALBUM_INDEX\" TEXT," + // 4: albumIndex
                "\"ALBUM_NAME\" TEXT," + // 5: albumName
                "\"ARTIST_IDS_JSON\" TEXT," + // 6: artistIdsJson
                "\"ARTIST_INDEX\" TEXT," + // 7: artistIndex
                "\"ARTIST_NAMES_JSON\" TEXT," + // 8: artistNamesJson
                "\"REMOTE_URI\" TEXT," + // 9: remoteUri
                "\"LOCAL_URI\" TEXT," + // 10: localUri
                "\"QUALITY\" TEXT," + // 11: quality
                "\"YEAR\" TEXT," + // 12: year
                "\"DURATION\" INTEGER NOT NULL ," + // 13: duration
                "\"DELETED\" INTEGER NOT NULL ," + // 14: deleted
                "\"IS_IN_PLAYER_LIST\" INTEGER NOT NULL ," + // 15: isInPlayerList
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 16: fileSize
                "\"LYRIC_URL\" TEXT," + // 17: lyricUrl
                "\"SONG_ALBUM_COVER\" TEXT," + // 18: songAlbumCover
                "\"INSERT_TIME\" INTEGER);"); // 19: insertTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite report an error, which execSQL
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"local_music\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(LocalMusicInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMusicInfo entity) {
        // This is required because a null string below is simply left unbound; without the reset,
        // a statement reused for the next entity would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();

        // The key is bound unconditionally, so an insert stores whatever localId the entity holds,
        // including 0, rather than leaving SQLite to choose one.
        stmt.bindLong(1, entity.getLocalId());

        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }

        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(3, songName);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }

        String albumIndex = entity.getAlbumIndex();
        if (albumIndex != null) {
            stmt.bindString(5, albumIndex);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(6, albumName);
        }

        String artistIdsJson = entity.getArtistIdsJson();
        if (artistIdsJson != null) {
            stmt.bindString(7, artistIdsJson);
        }

        String artistIndex = entity.getArtistIndex();
        if (artistIndex != null) {
            stmt.bindString(8, artistIndex);
        }

        String artistNamesJson = entity.getArtistNamesJson();
        if (artistNamesJson != null) {
            stmt.bindString(9, artistNamesJson);
        }

        String remoteUri = entity.getRemoteUri();
        if (remoteUri != null) {
            stmt.bindString(10, remoteUri);
        }

        String localUri = entity.getLocalUri();
        if (localUri != null) {
            stmt.bindString(11, localUri);
        }

        String quality = entity.getQuality();
        if (quality != null) {
            stmt.bindString(12, quality);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(13, year);
        }
        // Duration and file size are primitives and always bound, matching their NOT NULL columns.
        stmt.bindLong(14, entity.getDuration());
        // Booleans are stored as 1 or 0; for example, deleted true binds 1L, which readEntity
        // turns back into true because it is non-zero.
        stmt.bindLong(15, entity.getDeleted() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsInPlayerList() ? 1L : 0L);
        stmt.bindLong(17, entity.getFileSize());

        String lyricUrl = entity.getLyricUrl();
        if (lyricUrl != null) {
            stmt.bindString(18, lyricUrl);
        }

        String songAlbumCover = entity.getSongAlbumCover();
        if (songAlbumCover != null) {
            stmt.bindString(19, songAlbumCover);
        }

        // insertTime is the only nullable number; when it is null, slot 20 stays NULL after
        // clearBindings and readEntity reads it back as null.
        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(20, insertTime);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMusicInfo entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getLocalId());

        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }

        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(3, songName);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }

        String albumIndex = entity.getAlbumIndex();
        if (albumIndex != null) {
            stmt.bindString(5, albumIndex);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(6, albumName);
        }

        String artistIdsJson = entity.getArtistIdsJson();
        if (artistIdsJson != null) {
            stmt.bindString(7, artistIdsJson);
        }

        String artistIndex = entity.getArtistIndex();
        if (artistIndex != null) {
            stmt.bindString(8, artistIndex);
        }

        String artistNamesJson = entity.getArtistNamesJson();
        if (artistNamesJson != null) {
            stmt.bindString(9, artistNamesJson);
        }

        String remoteUri = entity.getRemoteUri();
        if (remoteUri != null) {
            stmt.bindString(10, remoteUri);
        }

        String localUri = entity.getLocalUri();
        if (localUri != null) {
            stmt.bindString(11, localUri);
        }

        String quality = entity.getQuality();
        if (quality != null) {
            stmt.bindString(12, quality);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(13, year);
        }
        stmt.bindLong(14, entity.getDuration());
        stmt.bindLong(15, entity.getDeleted() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsInPlayerList() ? 1L : 0L);
        stmt.bindLong(17, entity.getFileSize());

        String lyricUrl = entity.getLyricUrl();
        if (lyricUrl != null) {
            stmt.bindString(18, lyricUrl);
        }

        String songAlbumCover = entity.getSongAlbumCover();
        if (songAlbumCover != null) {
            stmt.bindString(19, songAlbumCover);
        }

        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(20, insertTime);
        }
    }

    @Override
    public Long getKey(LocalMusicInfo entity) {
        if (entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMusicInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public LocalMusicInfo readEntity(Cursor cursor, int offset) {
        // The id column is read without a null check because it is NOT NULL.
        long localId = cursor.getLong(offset + 0);
        // Each nullable column is checked with isNull first, so a NULL stays null in the entity
        // rather than depending on what the cursor returns for NULL.
        String songId = null;
        if (!cursor.isNull(offset + 1)) {
            songId = cursor.getString(offset + 1);
        }
        String songName = null;
        if (!cursor.isNull(offset + 2)) {
            songName = cursor.getString(offset + 2);
        }
        String albumId = null;
        if (!cursor.isNull(offset + 3)) {
            albumId = cursor.getString(offset + 3);
        }
        String albumIndex = null;
        if (!cursor.isNull(offset + 4)) {
            albumIndex = cursor.getString(offset + 4);
        }
        String albumName = null;
        if (!cursor.isNull(offset + 5)) {
            albumName = cursor.getString(offset + 5);
        }
        String artistIdsJson = null;
        if (!cursor.isNull(offset + 6)) {
            artistIdsJson = cursor.getString(offset + 6);
        }
        String artistIndex = null;
        if (!cursor.isNull(offset + 7)) {
            artistIndex = cursor.getString(offset + 7);
        }
        String artistNamesJson = null;
        if (!cursor.isNull(offset + 8)) {
            artistNamesJson = cursor.getString(offset + 8);
        }
        String remoteUri = null;
        if (!cursor.isNull(offset + 9)) {
            remoteUri = cursor.getString(offset + 9);
        }
        String localUri = null;
        if (!cursor.isNull(offset + 10)) {
            localUri = cursor.getString(offset + 10);
        }
        String quality = null;
        if (!cursor.isNull(offset + 11)) {
            quality = cursor.getString(offset + 11);
        }
        String year = null;
        if (!cursor.isNull(offset + 12)) {
            year = cursor.getString(offset + 12);
        }
        long duration = cursor.getLong(offset + 13);
        // Any non-zero stored value counts as true; for example, 1 gives true and 0 gives false.
        boolean deleted = cursor.getShort(offset + 14) != 0;
        boolean isInPlayerList = cursor.getShort(offset + 15) != 0;
        long fileSize = cursor.getLong(offset + 16);
        String lyricUrl = null;
        if (!cursor.isNull(offset + 17)) {
            lyricUrl = cursor.getString(offset + 17);
        }
        String songAlbumCover = null;
        if (!cursor.isNull(offset + 18)) {
            songAlbumCover = cursor.getString(offset + 18);
        }
        Long insertTime = null;
        if (!cursor.isNull(offset + 19)) {
            insertTime = cursor.getLong(offset + 19);
        }
        // The constructor arguments follow column positions 0 to 19; swapping two arguments of the
        // same type would still compile but put values in the wrong fields.
        return new LocalMusicInfo(localId, songId, songName, albumId, albumIndex, albumName, artistIdsJson, artistIndex, artistNamesJson, remoteUri, localUri, quality, year, duration, deleted, isInPlayerList, fileSize, lyricUrl, songAlbumCover, insertTime);
    }

    @Override
    public void readEntity(Cursor cursor, LocalMusicInfo entity, int offset) {
        entity.setLocalId(cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSongName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArtistIdsJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArtistIndex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArtistNamesJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemoteUri(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalUri(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuality(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setYear(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDuration(cursor.getLong(offset + 13));
        entity.setDeleted(cursor.getShort(offset + 14) != 0);
        entity.setIsInPlayerList(cursor.getShort(offset + 15) != 0);
        entity.setFileSize(cursor.getLong(offset + 16));
        entity.setLyricUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSongAlbumCover(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A NULL insertTime is set as null rather than 0, mirroring the creating overload.
        entity.setInsertTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMusicInfo entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column metadata for query building. Each constant's first argument is the same position the
     * bind and read code use, the true flag marks the key, and the last argument is the SQL column
     * name.
     */
    public static class Properties {

        /**
         * The Java name localId maps to the column id, so SQL built from this property uses id.
         */
        public static final Property LocalId = new Property(0, long.class, "localId", true, "id");
        public static final Property SongId = new Property(1, String.class, "songId", false, "SONG_ID");
        public static final Property SongName = new Property(2, String.class, "songName", false, "SONG_NAME");
        public static final Property AlbumId = new Property(3, String.class, "albumId", false, "ALBUM_ID");
        public static final Property AlbumIndex = new Property(4, String.class, "albumIndex", false, "ALBUM_INDEX");
        public static final Property AlbumName = new Property(5, String.class, "albumName", false, "ALBUM_NAME");
        public static final Property ArtistIdsJson = new Property(6, String.class, "artistIdsJson", false, "ARTIST_IDS_JSON");
        public static final Property ArtistIndex = new Property(7, String.class, "artistIndex", false, "ARTIST_INDEX");
        public static final Property ArtistNamesJson = new Property(8, String.class, "artistNamesJson", false, "ARTIST_NAMES_JSON");
        public static final Property RemoteUri = new Property(9, String.class, "remoteUri", false, "REMOTE_URI");
        public static final Property LocalUri = new Property(10, String.class, "localUri", false, "LOCAL_URI");
        public static final Property Quality = new Property(11, String.class, "quality", false, "QUALITY");
        public static final Property Year = new Property(12, String.class, "year", false, "YEAR");
        public static final Property Duration = new Property(13, long.class, "duration", false, "DURATION");
        public static final Property Deleted = new Property(14, boolean.class, "deleted", false, "DELETED");
        public static final Property IsInPlayerList = new Property(15, boolean.class, "isInPlayerList", false, "IS_IN_PLAYER_LIST");
        public static final Property FileSize = new Property(16, long.class, "fileSize", false, "FILE_SIZE");
        public static final Property LyricUrl = new Property(17, String.class, "lyricUrl", false, "LYRIC_URL");
        public static final Property SongAlbumCover = new Property(18, String.class, "songAlbumCover", false, "SONG_ALBUM_COVER");
        /**
         * Declared as Long rather than long because this column may hold NULL.
         */
        public static final Property InsertTime = new Property(19, Long.class, "insertTime", false, "INSERT_TIME");
    }

}
