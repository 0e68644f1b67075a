/*
 * Keeps one shared instance that caches in memory the record-type value of every stored
 * BlockRecord whose id is above zero, so block checks skip the database. The cache is filled once
 * when the instance is built. addBlock writes the record through the DAO, adds it to the cache,
 * shows a result tip and posts the record on the default EventBus.
 */
package app.block2;

import android.text.TextUtils;

import com.synenix.xy.application.LokApp;
import com.synenix.xy.db.dao.BlockBeanDao;
import com.synenix.chat.util.CommonUtil;
import com.solnovo.R;

import app.db.DaoManager2;
import app.model2.BlockRecord;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlockManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BlockManager blockedIds;
    public static BlockManager getInstance() {
        if (blockedIds == null) {
            synchronized (BlockManager.class) {
                if (blockedIds == null) {
                    blockedIds = new BlockManager();
                }
            }
        }
        return blockedIds;
    }
    /**
     * Changed only by the constructor and addBlock, so rows written by other code paths are not
     * picked up.
     */
    private List<Integer> blockedIdList;
    private BlockManager(){
        blockedIdList = loadBlockedIds();
    }

    public List<BlockRecord> queryBlocks() {
        List<BlockRecord> rs;
        try {
            // Any query failure yields an empty list instead of an exception.
            rs = getBlockDao().queryBuilder().where(BlockBeanDao.Properties.Id.gt(0L)).orderAsc(BlockBeanDao.Properties.Time).list();
        } catch (Exception e) {
            e.printStackTrace();
            rs = new ArrayList<>();
        }
        return rs;
    }

    public List<Integer> loadBlockedIds() {
        List<Integer> ids = new ArrayList<>();
        List<BlockRecord> blocks = queryBlocks();
        for (int i = 0; i < blocks.size(); i++) {
            ids.add(blocks.get(i).getRecordType());
        }
        return ids;
    }

    protected BlockBeanDao getBlockDao() {
        return DaoManager2.getInstance().getDaoSession().getBlockBeanDao();
    }

    /**
     * Returns the row id from insertOrReplace, or 0 if it throws. The cache update, tip and event
     * only follow a successful insert, and the contains check keeps duplicates out of the cache.
     */
    public long addBlock(BlockRecord block) {
        long rs = 0L;
        try {
            rs = this.getBlockDao().insertOrReplace(block);
            if (!blockedIdList.contains(block.getRecordType())){
                blockedIdList.add(block.getRecordType());
            }
            CommonUtil.showVipTip(LokApp.getInstance(), R.string.block_success);
            EventBus.getDefault().post(block);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showVipTip(LokApp.getInstance(), R.string.block_fail);
        }
        return rs;
    }

    public boolean isBlocked(int id) {
        boolean rs = false;
        try {
            // Zero is never reported as blocked.
            rs = id != 0 && blockedIdList.contains(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public boolean isBlockedIdString(String idString) {
        boolean rs = false;
        try {
            // A non-numeric string such as "12a" makes parseInt throw; the exception is caught and
            // the result is false.
            rs = !TextUtils.isEmpty(idString) && blockedIdList.contains(Integer.parseInt(idString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }
}
