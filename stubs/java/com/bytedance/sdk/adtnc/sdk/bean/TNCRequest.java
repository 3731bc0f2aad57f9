// Stand-in for ByteDance's adtnc (not served): a request seen by traffic control.
package com.bytedance.sdk.adtnc.sdk.bean;

public class TNCRequest {
    public TNCRequest() {
    }
}
