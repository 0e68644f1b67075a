/*
 * Exposes the RegisterBean table through the shared DaoSession from DaoManager, and hands every
 * operation directly to RegisterBeanDao. getInstance lazily creates one shared wrapper. Its
 * constructor grabs the DAO, which opens the database on first use. The DAO field is never
 * refreshed afterwards.
 */
package com.xiaofeng.xchat_core.db.table;

import com.xiaofeng.dao.RegisterBeanDao;
import com.xiaofeng.xchat_core.db.manager.DaoManager;
import com.xiaofeng.xchat_core.register.bean.RegisterBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class RegisterTable {

    private static volatile RegisterTable table;

    private RegisterBeanDao registerBeanDao;

    /**
     * Public constructor; each new instance looks up the DAO from DaoManager's current session.
     */
    public RegisterTable(){
        registerBeanDao = DaoManager.getInstance().getDaoSession().getRegisterBeanDao();
    }

    public static RegisterTable getInstance(){
        if (table == null){
            synchronized (RegisterTable.class){
                if (table == null){
                    table = new RegisterTable();
                }
            }
        }
        return table;
    }

    public void delete(RegisterBean registerBean){
        registerBeanDao.delete(registerBean);
    }

    public void deleteAll(){
        registerBeanDao.deleteAll();
    }

    public void insert(RegisterBean registerBean){
        registerBeanDao.insert(registerBean);
    }

    public void insertOrReplace(RegisterBean registerBean){
        // Overwrites any existing row that has the same primary key.
        registerBeanDao.insertOrReplace(registerBean);
    }

    public void insertOrReplaceInTx(List<RegisterBean> registerBeans){
        // All rows are written in a single transaction rather than one per entity.
        registerBeanDao.insertOrReplaceInTx(registerBeans);
    }

    public List<RegisterBean> loadAll(){
        return registerBeanDao.loadAll();
    }

    public RegisterBean query(){
        // Looks up only the record keyed 0; the result is null if that key is absent.
        return registerBeanDao.load((long) 0);
    }

    public QueryBuilder queryBuilder(){
        return registerBeanDao.queryBuilder();
    }

    public List<RegisterBean> queryRaw(String selection, String... args){
        // selection is the SQL text placed after the table's SELECT clause, with args filling its
        // ? placeholders.
        return registerBeanDao.queryRaw(selection,args);
    }

    public void save(RegisterBean registerBean){
        // Chooses update when the bean already carries a key, and insert otherwise.
        registerBeanDao.save(registerBean);
    }

    public void update(RegisterBean registerBean){
        registerBeanDao.update(registerBean);
    }

}
