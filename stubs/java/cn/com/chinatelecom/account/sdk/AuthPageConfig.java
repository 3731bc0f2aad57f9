// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk, not served by any registry): the custom
// layouts and view ids of the auth page, its privacy dialog and its protocol web page, given by position.
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {

    private final int authActivityLayoutId;
    private final int[] authActivityViewIds;
    private final int privacyDialogLayoutId;
    private final int[] privacyDialogViewIds;
    private final int webviewActivityLayoutId;
    private final int[] webviewActivityViewIds;

    private AuthPageConfig(Builder b) {
        authActivityLayoutId = b.authActivityLayoutId;
        authActivityViewIds = b.authActivityViewIds;
        privacyDialogLayoutId = b.privacyDialogLayoutId;
        privacyDialogViewIds = b.privacyDialogViewIds;
        webviewActivityLayoutId = b.webviewActivityLayoutId;
        webviewActivityViewIds = b.webviewActivityViewIds;
    }

    int getAuthActivityLayoutId() {
        return authActivityLayoutId;
    }

    public static class Builder {
        private int authActivityLayoutId;
        private int[] authActivityViewIds = new int[0];
        private int privacyDialogLayoutId;
        private int[] privacyDialogViewIds = new int[0];
        private int webviewActivityLayoutId;
        private int[] webviewActivityViewIds = new int[0];

        public Builder() {
        }

        public Builder setAuthActivityLayoutId(int layoutId) {
            authActivityLayoutId = layoutId;
            return this;
        }

        /** Back, masked number, brand, login button, loading, login text, other way, privacy checkbox, privacy text. */
        public Builder setAuthActivityViewIds(int navGoBack, int desensPhone, int brandView, int loginButton, int loginLoading,
                                              int loginText, int otherLoginWay, int privacyCheckbox, int privacyText) {
            authActivityViewIds = new int[]{navGoBack, desensPhone, brandView, loginButton, loginLoading, loginText,
                    otherLoginWay, privacyCheckbox, privacyText};
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int layoutId) {
            privacyDialogLayoutId = layoutId;
            return this;
        }

        /** Privacy text, cancel, confirm. */
        public Builder setPrivacyDialogViewIds(int privacyText, int cancel, int confirm) {
            privacyDialogViewIds = new int[]{privacyText, cancel, confirm};
            return this;
        }

        public Builder setWebviewActivityLayoutId(int layoutId) {
            webviewActivityLayoutId = layoutId;
            return this;
        }

        /** Back, progress bar, web view. */
        public Builder setWebviewActivityViewIds(int goBack, int progressBar, int webView) {
            webviewActivityViewIds = new int[]{goBack, progressBar, webView};
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }
    }
}
