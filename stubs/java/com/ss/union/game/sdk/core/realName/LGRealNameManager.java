// Stand-in for the ss.union game SDK (not served): the real-name service interface.
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

public interface LGRealNameManager {
    void checkDeviceRealName(LGRealNameCallback callback);

    void realNameAuth(Activity activity);

    void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback);

    void setGlobalRealNameAuthCallback(LGRealNameCallback callback);
}
