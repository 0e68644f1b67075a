/*
 * Record with a nullable boxed id, a type code, a title, a content string and a creation time,
 * plus transient DaoSession and BlockBeanDao handles that attachSession sets together. Of the
 * three constructors, only the three-argument one stamps createTime itself, and it leaves the id
 * null.
 */
package app.model2;

import app.db.DaoSession;

import com.synenix.xy.db.dao.BlockBeanDao;

public class BlockRecord  {
    private transient DaoSession daoSession;

    public void attachSession(DaoSession session) {
        daoSession = session;
        // A null session clears the DAO as well, instead of calling into it.
        blockBeanDao = session != null ? daoSession.getBlockBeanDao() : null;
    }

    private transient BlockBeanDao blockBeanDao;

    /**
     * 记录id
     */
    private Long recordId;

    /**
     * 内容
     */
    private String content;

    /**
     * 标题
     */
    private String title;

    /**
     * 创建的时间
     */
    private long createTime;

    /**
     * 类型
     */
    private int recordType;


    /**
     * recordId is a Long, so null may be passed for a record that has no id yet.
     */
    public BlockRecord(Long recordId, int recordType, String title, String content, long createTime) {
        this.recordId = recordId;
        this.content = content;
        this.recordType = recordType;
        this.title = title;
        this.createTime = createTime;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getRecordType() {
        return this.recordType;
    }


    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public BlockRecord() {

    }

    public BlockRecord(int recordType, String title, String content) {
        this.recordType = recordType;
        this.title = title;
        this.content = content;
        // Milliseconds since the epoch at the moment of construction.
        this.createTime = System.currentTimeMillis();
    }

}
