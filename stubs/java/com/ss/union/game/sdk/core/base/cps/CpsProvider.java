// Stand-in for the ss.union game SDK (not served): what a CPS channel config provides.
package com.ss.union.game.sdk.core.base.cps;

public interface CpsProvider {
    String replaceParam(String input);

    String replaceAdCodeId(String appCodeId);

    boolean isConfigured();

    boolean isPushEnabled();

    boolean isSimpleCps();
}
