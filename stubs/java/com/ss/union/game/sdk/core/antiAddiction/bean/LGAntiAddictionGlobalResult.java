// Stand-in for the ss.union game SDK (not served): result handed to the global anti-addiction callback.
package com.ss.union.game.sdk.core.antiAddiction.bean;

public class LGAntiAddictionGlobalResult {
    public LGAntiAddictionGlobalResult() {
    }
}
