// Stand-in for ByteDance's repackaged okhttp3 (not served): a parsed http(s) URL.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.net.URI;

/**
 * Unlike okhttp's HttpUrl, this one drops the port, query and fragment, so toString gives only the
 * scheme, host and path.
 */
public final class HttpUrl {
    private final String scheme;
    private final String host;
    private final String path;

    private HttpUrl(String scheme, String host, String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    /** Null unless the text is a well-formed http or https URL with a host. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase();
            if (!"http".equals(scheme) && !"https".equals(scheme) || uri.getHost() == null) {
                return null;
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            return new HttpUrl(scheme, uri.getHost().toLowerCase(), path);
        } catch (Exception e) {
            return null;
        }
    }

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public String encodedPath() {
        return path;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + path;
    }
}
