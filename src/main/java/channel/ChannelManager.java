package channel;

import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;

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
}
