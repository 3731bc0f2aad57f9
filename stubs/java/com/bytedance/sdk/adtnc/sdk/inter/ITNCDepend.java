// Stand-in for ByteDance's adtnc (not served): what the host tells traffic control.
package com.bytedance.sdk.adtnc.sdk.inter;

import android.content.Context;

public interface ITNCDepend {
    Context getContext();

    boolean isSdk();

    String aid();

    int versionCode();

    String[] getConfigServers();
}
