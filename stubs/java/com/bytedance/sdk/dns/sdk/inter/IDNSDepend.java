// Stand-in for ByteDance's AdDNS (not served): what the host tells the DNS service.
package com.bytedance.sdk.dns.sdk.inter;

import android.content.Context;

public interface IDNSDepend {
    Context getContext();

    String aid();

    String[] getConfigServers();

    String[] preLoadDomains();

    boolean debug();
}
