/*
 * Resolves host names to IP addresses, choosing between the AdDNS SDK and the platform resolver
 * exposed as Dns.SYSTEM. init registers a fixed configuration with the AdDNS SDK and sets a shared
 * volatile flag, and lookup2 reads that flag together with tntKey to pick a path. Both paths fall
 * back to the system resolver and turn any resolution failure into an empty list, so callers never
 * receive null. init and lookup2 both synchronize on the class, so lookups run one at a time and
 * never overlap with init.
 */
package com.ss.union.game.sdk.common.net.dns;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Dns;
import com.bytedance.sdk.dns.AdDNSSdk;
import com.bytedance.sdk.dns.sdk.inter.IDNSDepend;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VDNSUtils {

    private static final String LOG_TAG = "VDNSUtils";
    private static volatile boolean initialized = false;

    public static synchronized void init(final Context context, final String aid) {
        initialized = true;
        AdDNSSdk.getInstance().init(new IDNSDepend() {
            @Override
            public Context getContext() {
                return context;
            }


            @Override
            public String aid() {
                return aid;
            }

            // The configuration uses one fixed config server host, preloads no domains and turns
            // debug off.
            @Override
            public String[] getConfigServers() {
                return new String[]{"dig.bdurl.net"};
            }

            @Override
            public String[] preLoadDomains() {
                return new String[0];
            }

            @Override
            public boolean debug() {
                return false;
            }
        });
    }

    /**
     * AdDNS is used only when init has run and tntKey is non-empty. For example, a null or ""
     * tntKey goes to the system resolver even after init.
     */
    static synchronized List<InetAddress> lookup2(String tntKey, String host) {
        if (!initialized) {
            // AdDNS 未初始化，使用系统DNS解析
            return lookupWithSystemDns(tntKey, host);
        } else {
            if (TextUtils.isEmpty(tntKey)) {
                // 没有tntKey，使用系统DNS解析
                return lookupWithSystemDns(tntKey, host);
            } else {
                return lookupWithAdDns(tntKey, host);
            }
        }
    }

    private static List<InetAddress> lookupWithAdDns(String tntKey, String host) {
        List<InetAddress> result = null;
        //使用AdDNS解析域名时优先调用AD DNS解析
        result = AdDNSSdk.getInstance().lookup(tntKey, host);
        // An empty AdDNS answer counts as a miss, just like null, and triggers the system lookup.
        if (result == null || result.size() <= 0) {
            //AD DNS无结果时使用系统DNS解析
            try {
                List<InetAddress> systemDnsResults = Dns.SYSTEM.lookup(host);
                result = systemDnsResults;
            } catch (UnknownHostException e) {
                result = null;
            }
        }

        // A failed system lookup leaves null here, which becomes an empty list.
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * tntKey is not read on this path. An UnknownHostException yields an empty list, not an
     * exception.
     */
    private static List<InetAddress> lookupWithSystemDns(String tntKey, String host) {
        List<InetAddress> result = null;
        try {
            List<InetAddress> systemDnsResults = Dns.SYSTEM.lookup(host);
            result = systemDnsResults;
        } catch (UnknownHostException e) {
            result = null;
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }
}
