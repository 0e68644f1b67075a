package channel;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;

import app.userinfo.TrackerInfo;

/**
 * The install channel that requests report: the one the activation reply assigned, kept in the
 * preferences, or the default channel.
 */
public class ChannelManager {

    private static final ChannelManager INSTANCE = new ChannelManager();

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    private ChannelManager() {
    }

    public String getChannel() {
        return ChannelUtils.getChannel();
    }

    public void setChannel(String channel) {
        ChannelUtils.saveChannel(channel);
    }

    /** The install's attribution as the attribution SDK stored it, or null before it is known. */
    public TrackerInfo getTrackerInfo() {
        String tracker = AdjustUtils.getTrackerName();
        if (TextUtils.isEmpty(tracker)) {
            return null;
        }
        return new TrackerInfo(tracker, AdjustUtils.getCampaignName(), null, AdjustUtils.getGroupName(), null,
                AdjustUtils.getCreativeName(), null);
    }
}
