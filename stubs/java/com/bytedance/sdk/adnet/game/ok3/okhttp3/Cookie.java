// Stand-in for ByteDance's repackaged okhttp3 (not served): one HTTP cookie.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * Unlike okhttp's Cookie, this one holds no path, secure or httpOnly flag.
 */
public final class Cookie {
    private final String name;
    private final String value;
    private final String domain;
    private final long expiresAt;

    public Cookie(String name, String value, String domain, long expiresAt) {
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.expiresAt = expiresAt;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    public String domain() {
        return domain;
    }

    public long expiresAt() {
        return expiresAt;
    }

    @Override
    public String toString() {
        return name + "=" + value + "; domain=" + domain;
    }
}
