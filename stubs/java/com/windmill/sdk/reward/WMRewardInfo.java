// Stand-in for the ToBid (WindMill) ad SDK's com.windmill.sdk.reward.WMRewardInfo (not served by any registry): the
// reward granted at the end of a reward ad.
package com.windmill.sdk.reward;

public class WMRewardInfo {

    private final boolean reward;
    private final String userId;

    public WMRewardInfo(boolean reward, String userId) {
        this.reward = reward;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{reward=" + reward + ", userId='" + userId + "'}";
    }
}
