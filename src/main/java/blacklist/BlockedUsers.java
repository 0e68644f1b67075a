package blacklist;

import android.text.TextUtils;

import java.util.List;

import app.block2.BlockManager;

/**
 * The ids of the users this user has blocked, as one comma-separated string, read from the
 * block list that {@link BlockManager} keeps.
 */
public class BlockedUsers {
    private static final BlockedUsers INSTANCE = new BlockedUsers();

    public static BlockedUsers getInstance() {
        return INSTANCE;
    }

    public String getBlockedIds() {
        List<Integer> ids = BlockManager.getInstance().loadBlockedIds();
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }
}
