package listener;

import com.xiaofeng.xchat_core.home.RankUser;

/**
 * Told which ranked user's avatar was tapped in a ranking list.
 */
public interface RankItemClickListener {

    void onItemClick(RankUser user);
}
