/*
 * Session for the pay database: it clones the registered config of PayBeanDao, gives it this
 * session's identity scope, builds the DAO on it and registers it for PayInfo entities.
 */
package daosession;

import com.pelvevex.dao.PayBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import paydata.PayInfo;

/**
 * Session of the pay database: gives the DAO of its one table, "pay_info".
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig payBeanDaoConfig;
    private final PayBeanDao payBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The master's map must hold PayBeanDao, or get returns null and clone throws.
        payBeanDaoConfig = daoConfigMap.get(PayBeanDao.class).clone();
        payBeanDaoConfig.initIdentityScope(type);
        payBeanDao = new PayBeanDao(payBeanDaoConfig, this);
        registerDao(PayInfo.class, payBeanDao);
    }

    public void clear() {
        // Empties the cached PayInfo objects; stored rows stay.
        payBeanDaoConfig.clearIdentityScope();
    }

    public PayBeanDao getPayBeanDao() {
        return payBeanDao;
    }
}
