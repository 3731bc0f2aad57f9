// Stand-in for the ss.union game SDK (not served): game options from the vendor's init config.
package com.ss.union.game.sdk.core.base.init.config;

public class GameOptionConfig {
    public static class GameOption {
        public static class AntiAddiction {
            public static class Pay {
                /** Pay anti-addiction stays on: there is no init config that could switch it off. */
                public static boolean isEnableAntiAddiction() {
                    return true;
                }
            }
        }
    }
}
