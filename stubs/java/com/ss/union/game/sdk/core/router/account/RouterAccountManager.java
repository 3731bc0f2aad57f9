// Stand-in for the ss.union game SDK (not served): router to the vendor account module.
package com.ss.union.game.sdk.core.router.account;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogCallback;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

public class RouterAccountManager {

    public interface AccountRouter {
        boolean isShowLoginRealNameSelectWindow(int scene);

        void invokeLoginRealNameSelect(int scene, StandardDialogCallback callback);
    }

    private static final AccountRouter ROUTER = new AccountRouter() {
        /** The select window offers a logged-in, non-visitor user the real-name page. */
        @Override
        public boolean isShowLoginRealNameSelectWindow(int scene) {
            return LGAccountDataUtil.isLogined() && !LGAccountDataUtil.isVisitor();
        }

        @Override
        public void invokeLoginRealNameSelect(int scene, StandardDialogCallback callback) {
            StandardFragmentDialog.show(new StandardDialogParams("实名认证", "根据国家规定，游戏用户需要进行实名认证",
                    "稍后", "去认证", false, true, true), callback);
        }
    };

    public static AccountRouter getAccountRouter() {
        return ROUTER;
    }
}
