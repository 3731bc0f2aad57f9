// Stand-in for the ss.union game SDK (not served): the vendor's account state.
package com.ss.union.game.sdk.core.base.account;

/**
 * The vendor account login is not part of this build (only its no-account pay is reached), so no
 * vendor user is ever logged in: no open id, no token, not a visitor, not identity-validated.
 */
public class LGAccountDataUtil {
    public static String getCurrentUserOpenId() {
        return "";
    }

    public static String getLoginToken() {
        return "";
    }

    public static boolean isLogined() {
        return false;
    }

    public static boolean isVisitor() {
        return false;
    }

    public static boolean isIdentifyValidated() {
        return false;
    }
}
