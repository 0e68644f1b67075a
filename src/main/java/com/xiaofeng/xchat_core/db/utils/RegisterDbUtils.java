/*
 * Static helpers over RegisterTable, which is used as holding a single RegisterBean with a
 * register state and an APK-upload flag. getRegisterBean keeps that single row, creating a default
 * bean when the table is empty and resetting the table when it holds several; the status getters
 * and updaters all read through it. Updates copy the two fields onto a fresh bean and hand it to
 * insertOrReplace through forceUpdateData.
 */
package com.xiaofeng.xchat_core.db.utils;

import com.xiaofeng.xchat_core.db.table.RegisterTable;
import com.xiaofeng.xchat_core.register.bean.RegisterBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 用户注册表 db Utils
 */
public class RegisterDbUtils {

    public static void delete(RegisterBean bean) {
        if (null != bean) {
            RegisterTable.getInstance().delete(bean);
        }
    }

    public static void deleteAll() {
        RegisterTable.getInstance().deleteAll();
    }

    /**
     * 更新数据库
     */
    public static void forceUpdateData(int registerState, int apkUpLoadOk) {
        // Only registerState and apkUpLoadOK are set on the new bean; no stored bean is read
        // first, so its other fields are not carried over.
        RegisterBean registerBean = new RegisterBean();
        registerBean.setRegisterState(registerState);
        registerBean.setApkUpLoadOK(apkUpLoadOk);
        RegisterTable.getInstance().insertOrReplace(registerBean);
    }

    /**
     * 获取本地注册信息，不存在或有多条时重新创建
     */
    public static RegisterBean getRegisterBean() {
        // Exactly one row is returned as stored. With more than one, the table is cleared first;
        // in both that case and the empty case a new default RegisterBean is inserted and
        // returned.
        List<RegisterBean> list = RegisterTable.getInstance().queryBuilder().list();
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                return list.get(0);
            } else if (list.size() > 1) {
                RegisterTable.getInstance().deleteAll();
            }
            RegisterBean registerInfoBean = new RegisterBean();
            RegisterTable.getInstance().insertOrReplace(registerInfoBean);
            return registerInfoBean;
        }
        RegisterBean registerInfoBean = new RegisterBean();
        RegisterTable.getInstance().insertOrReplace(registerInfoBean);
        return registerInfoBean;
    }

    /**
     * 获取注册状态，
     * 2 = 注册成功
     * -10 = 未获得
     */
    public static int getRegisterState() {
        RegisterBean registerBean = getRegisterBean();
        if (null != registerBean) {
            return registerBean.getRegisterState();
        } else {
            return -10; // 未获得
        }
    }

    public static void insert(RegisterBean bean) {
        if (null != bean) {
            RegisterTable.getInstance().insert(bean);
        }
    }

    public static void insertOrReplace(RegisterBean bean) {
        if (null != bean) {
            RegisterTable.getInstance().insertOrReplace(bean);
        }
    }

    public static void insertOrReplaceInTx(List<RegisterBean> list) {
        if (null != list) {
            RegisterTable.getInstance().insertOrReplaceInTx(list);
        }
    }

    /**
     * true 代表 注册成功或 apk 已上传
     */
    public static boolean isRegisterCompleted() {
        RegisterBean bean = getRegisterBean();
        if (null != bean) {
            // Either condition alone is enough: state 2 with upload flag 0 gives true, and state 0
            // with flag 1 gives true as well.
            if (bean.getRegisterState() == 2
                    || bean.getApkUpLoadOK() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public static List loadAll() {
        return RegisterTable.getInstance().loadAll();
    }

    /**
     * 查询构造者
     */
    public static QueryBuilder queryBuilder() {
        return RegisterTable.getInstance().queryBuilder();
    }

    public static List<RegisterBean> queryRaw(String where, String... selectionArg) {
        return RegisterTable.getInstance().queryRaw(where, selectionArg);
    }

    public static void save(RegisterBean bean) {
        if (null != bean) {
            RegisterTable.getInstance().save(bean);
        }
    }

    public static void update(RegisterBean bean) {
        if (null != bean) {
            RegisterTable.getInstance().update(bean);
        }
    }

    /**
     * 更新 ApkUpLoadOK
     */
    public static void updateApkUpLoadOK(int apkUpLoadOK) {
        // Reads the current bean through getRegisterBean, which may first create or reset the row,
        // then changes only the upload flag.
        RegisterBean registerBean = getRegisterBean();
        if (null != registerBean) {
            registerBean.setApkUpLoadOK(apkUpLoadOK);
            updateData(registerBean);
        }
    }

    /**
     * 更新数据
     */
    public static void updateData(RegisterBean bean) {
        if (null != bean) {
            // Routes through forceUpdateData, so only these two values reach the stored bean.
            forceUpdateData(bean.getRegisterState(), bean.getApkUpLoadOK());
        }
    }

    /**
     * 更新注册状态
     */
    public static void updateRegisterStatus(int registerState) {
        // Same read-modify-write path as updateApkUpLoadOK, touching only the register state.
        RegisterBean registerBean = getRegisterBean();
        if (null != registerBean) {
            registerBean.setRegisterState(registerState);
            updateData(registerBean);
        }
    }

}
