// Stand-in for ByteDance's AdDNS (not served): a caching resolver in place of the HTTP DNS service.
package com.bytedance.sdk.dns;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Dns;
import com.bytedance.sdk.dns.sdk.inter.IDNSDepend;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Answers from the platform resolver and keeps each answer for TTL_MS; init warms the preload list. */
public class AdDNSSdk {
    private static final long TTL_MS = 60_000L;
    private static final AdDNSSdk INSTANCE = new AdDNSSdk();
    private final Map<String, List<InetAddress>> cache = new HashMap<>();
    private final Map<String, Long> resolvedAt = new HashMap<>();

    public static AdDNSSdk getInstance() {
        return INSTANCE;
    }

    public void init(final IDNSDepend depend) {
        if (depend == null || depend.preLoadDomains() == null || depend.preLoadDomains().length == 0) {
            return;
        }
        final String[] domains = depend.preLoadDomains();
        new Thread("AdDNS-preload") {
            @Override
            public void run() {
                for (String domain : domains) {
                    lookup(null, domain);
                }
            }
        }.start();
    }

    public List<InetAddress> lookup(String tntKey, String host) {
        if (host == null) {
            return new ArrayList<>();
        }
        synchronized (this) {
            Long at = resolvedAt.get(host);
            if (at != null && System.currentTimeMillis() - at < TTL_MS) {
                return new ArrayList<>(cache.get(host));
            }
        }
        List<InetAddress> result;
        try {
            result = Dns.SYSTEM.lookup(host);
        } catch (UnknownHostException e) {
            return new ArrayList<>();
        }
        if (!result.isEmpty()) {
            synchronized (this) {
                cache.put(host, result);
                resolvedAt.put(host, System.currentTimeMillis());
            }
        }
        return new ArrayList<>(result);
    }
}
