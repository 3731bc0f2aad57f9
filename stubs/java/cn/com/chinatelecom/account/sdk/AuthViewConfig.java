// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk, not served by any registry): text and link
// styling of the auth page (privacy protocol link and privacy text).
package cn.com.chinatelecom.account.sdk;

public class AuthViewConfig {

    private final String privacyText;

    private AuthViewConfig(Builder b) {
        privacyText = b.privacyText;
    }

    String getPrivacyText() {
        return privacyText;
    }

    public static class Builder {
        private int linkPaddingTop;
        private int linkHeight;
        private int linkColor;
        private int dialogLinkPaddingTop;
        private int dialogLinkHeight;
        private int dialogLinkColor;
        private int privacyTextViewId;
        private String privacyText;
        private int privacyTextColor;
        private int privacyTextSize;

        public Builder() {
        }

        public Builder setCtAccountPrivacyProtocolLink(int paddingTop, int height, int color) {
            linkPaddingTop = paddingTop;
            linkHeight = height;
            linkColor = color;
            return this;
        }

        public Builder setDialogCtAccountPrivacyProtocolLink(int paddingTop, int height, int color) {
            dialogLinkPaddingTop = paddingTop;
            dialogLinkHeight = height;
            dialogLinkColor = color;
            return this;
        }

        public Builder setPrivacyTextView(int viewId, String text, int color, int textSize) {
            privacyTextViewId = viewId;
            privacyText = text;
            privacyTextColor = color;
            privacyTextSize = textSize;
            return this;
        }

        public AuthViewConfig build() {
            return new AuthViewConfig(this);
        }
    }
}
