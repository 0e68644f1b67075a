/*
 * Holds one install's attribution and is fixed at construction: the seven strings are set once and
 * only read back. Any of them may be null; ChannelManager.getTrackerInfo passes null for the
 * campaign, campaign group and ad ids.
 */
package app.userinfo;

/**
 * The attribution of the install (tracker and campaign) that requests carry when it is known.
 */
public class TrackerInfo {
    private final String trackerId;
    private final String campaignName;
    private final String campaignId;
    private final String campaignGroupName;
    private final String campaignGroupId;
    private final String adName;
    private final String adId;

    /**
     * All seven parameters are strings, so the compiler does not catch arguments passed in the
     * wrong order; callers must follow this order.
     */
    public TrackerInfo(String trackerId, String campaignName, String campaignId, String campaignGroupName,
                       String campaignGroupId, String adName, String adId) {
        this.trackerId = trackerId;
        this.campaignName = campaignName;
        this.campaignId = campaignId;
        this.campaignGroupName = campaignGroupName;
        this.campaignGroupId = campaignGroupId;
        this.adName = adName;
        this.adId = adId;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignGroupName() {
        return campaignGroupName;
    }

    public String getCampaignGroupId() {
        return campaignGroupId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdId() {
        return adId;
    }
}
