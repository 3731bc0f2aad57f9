// Stand-in for ByteDance's repackaged okhttp3 (not served): host name resolver. As in okhttp, lookup declares UnknownHostException.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Dns {
    /** The platform resolver; an unknown host gives an empty list. */
    Dns SYSTEM = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) {
            if (hostname == null) {
                return new ArrayList<>();
            }
            try {
                return new ArrayList<>(Arrays.asList(InetAddress.getAllByName(hostname)));
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
