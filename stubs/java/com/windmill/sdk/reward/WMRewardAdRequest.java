// Stand-in for the ToBid (WindMill) ad SDK's com.windmill.sdk.reward.WMRewardAdRequest (not served by any registry):
// which placement to load, for which user.
package com.windmill.sdk.reward;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WMRewardAdRequest {

    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options == null ? Collections.<String, Object>emptyMap() : new HashMap<>(options);
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }
}
