// Stand-in for ByteDance's adtnc (not served): a response seen by traffic control.
package com.bytedance.sdk.adtnc.sdk.bean;

public class TNCResponse {
    public TNCResponse() {
    }
}
