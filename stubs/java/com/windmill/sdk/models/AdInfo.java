// Stand-in for the ToBid (WindMill) ad SDK's com.windmill.sdk.models.AdInfo (not served by any registry): the ad
// being shown, handed to the reward-ad callbacks.
package com.windmill.sdk.models;

public class AdInfo {

    private final String placementId;
    private final String loadId;

    public AdInfo(String placementId, String loadId) {
        this.placementId = placementId;
        this.loadId = loadId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId='" + placementId + "', loadId='" + loadId + "'}";
    }
}
