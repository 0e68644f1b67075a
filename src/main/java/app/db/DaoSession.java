/*
 * Creates the DAO objects for one greenDAO session from the config map that DaoMaster builds. Each
 * DAO config is copied and given its own identity scope before the DAO is constructed on it. Each
 * DAO is then registered under its entity class: BlockRecord goes to BlockBeanDao, ChatMessage to
 * ChatMessageDao, AnchorRecord to HangupBeanDao, and ChatTarget to ChatTargetDao. This lets the
 * generic session methods find the right DAO from an entity's class.
 */
package app.db;

import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.db.dao.BlockBeanDao;
import com.synenix.xy.db.dao.ChatMessageDao;
import com.synenix.xy.db.dao.ChatTargetDao;
import com.synenix.xy.db.dao.HangupBeanDao;

import java.util.Map;

import entity.ChatTarget;
import app.model2.AnchorRecord;
import app.model2.BlockRecord;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blockBeanConfig;
    private final DaoConfig hangupBeanConfig;
    private final DaoConfig chatMessageConfig;
    private final DaoConfig chatTargetConfig;
    private final BlockBeanDao blockBeanDao;
    private final HangupBeanDao hangupBeanDao;
    private final ChatMessageDao chatMessageDao;
    private final ChatTargetDao chatTargetDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);
        // Cloning gives this session its own config and identity scope. The map's entry is shared
        // with every other session and stays unchanged. get returns null if DaoMaster did not
        // register BlockBeanDao.
        blockBeanConfig = daoConfigMap.get(BlockBeanDao.class).clone();
        blockBeanConfig.initIdentityScope(type);
        chatMessageConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageConfig.initIdentityScope(type);
        hangupBeanConfig = daoConfigMap.get(HangupBeanDao.class).clone();
        hangupBeanConfig.initIdentityScope(type);
        chatTargetConfig = daoConfigMap.get(ChatTargetDao.class).clone();
        chatTargetConfig.initIdentityScope(type);
        // The DAOs are built only after all four configs have their identity scopes initialised,
        // since each DAO reads its config.
        blockBeanDao = new BlockBeanDao(blockBeanConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageConfig, this);
        hangupBeanDao = new HangupBeanDao(hangupBeanConfig, this);
        chatTargetDao = new ChatTargetDao(chatTargetConfig, this);

        // The entity classes registered here are what the inherited insert, update and
        // load-by-entity calls use to pick a DAO.
        registerDao(BlockRecord.class, blockBeanDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(AnchorRecord.class, hangupBeanDao);
        registerDao(ChatTarget.class, chatTargetDao);
    }

    /**
     * Both getters return the same DAO instance for the life of this session.
     */
    public BlockBeanDao getBlockBeanDao() {
        return blockBeanDao;
    }


    public HangupBeanDao getHangupBeanDao() {
        return hangupBeanDao;
    }

}
