// Stand-in for the Aliyun number-auth SDK's com.mobile.auth.gatewayauth.AuthUIConfig (not served by any registry):
// the look of the one-key login page. The builder records every setting by name (the setter's name without "set");
// a later call to the same setter replaces the earlier value.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> settings;

    private AuthUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    /** The value given to a setting, or null when it was not set. */
    Object get(String name) {
        return settings.get(name);
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();

        public Builder() {
        }

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("appPrivacyColor", new int[]{a, b});
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return put("appPrivacyOne", new String[]{a, b});
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return put("appPrivacyTwo", new String[]{a, b});
        }

        public Builder setAuthPageActIn(String a, String b) {
            return put("authPageActIn", new String[]{a, b});
        }

        public Builder setAuthPageActOut(String a, String b) {
            return put("authPageActOut", new String[]{a, b});
        }

        public Builder setCheckBoxHeight(int v) {
            return put("checkBoxHeight", v);
        }

        public Builder setCheckBoxWidth(int v) {
            return put("checkBoxWidth", v);
        }

        public Builder setCheckboxHidden(boolean v) {
            return put("checkboxHidden", v);
        }

        public Builder setCheckedImgPath(String v) {
            return put("checkedImgPath", v);
        }

        public Builder setDialogBottom(boolean v) {
            return put("dialogBottom", v);
        }

        public Builder setDialogHeight(int v) {
            return put("dialogHeight", v);
        }

        public Builder setDialogOffsetX(int v) {
            return put("dialogOffsetX", v);
        }

        public Builder setDialogWidth(int v) {
            return put("dialogWidth", v);
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return put("logBtnBackgroundPath", v);
        }

        public Builder setLogBtnHeight(int v) {
            return put("logBtnHeight", v);
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return put("logBtnMarginLeftAndRight", v);
        }

        public Builder setLogBtnOffsetY(int v) {
            return put("logBtnOffsetY", v);
        }

        public Builder setLogBtnText(String v) {
            return put("logBtnText", v);
        }

        public Builder setLogBtnTextSizeDp(int v) {
            return put("logBtnTextSizeDp", v);
        }

        public Builder setLogBtnToastHidden(boolean v) {
            return put("logBtnToastHidden", v);
        }

        public Builder setLogBtnTypeface(Typeface v) {
            return put("logBtnTypeface", v);
        }

        public Builder setLogBtnWidth(int v) {
            return put("logBtnWidth", v);
        }

        public Builder setLogoHeight(int v) {
            return put("logoHeight", v);
        }

        public Builder setLogoImgPath(String v) {
            return put("logoImgPath", v);
        }

        public Builder setLogoOffsetY(int v) {
            return put("logoOffsetY", v);
        }

        public Builder setLogoWidth(int v) {
            return put("logoWidth", v);
        }

        public Builder setNavColor(int v) {
            return put("navColor", v);
        }

        public Builder setNavHidden(boolean v) {
            return put("navHidden", v);
        }

        public Builder setNavReturnHidden(boolean v) {
            return put("navReturnHidden", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return put("numFieldOffsetY", v);
        }

        public Builder setNumberColor(int v) {
            return put("numberColor", v);
        }

        public Builder setNumberSizeDp(int v) {
            return put("numberSizeDp", v);
        }

        public Builder setPackageName(String v) {
            return put("packageName", v);
        }

        public Builder setPageBackgroundPath(String v) {
            return put("pageBackgroundPath", v);
        }

        public Builder setPrivacyAlertAlignment(int v) {
            return put("privacyAlertAlignment", v);
        }

        public Builder setPrivacyAlertBackgroundColor(int v) {
            return put("privacyAlertBackgroundColor", v);
        }

        public Builder setPrivacyAlertBtnBackgroundImgPath(String v) {
            return put("privacyAlertBtnBackgroundImgPath", v);
        }

        public Builder setPrivacyAlertBtnContent(String v) {
            return put("privacyAlertBtnContent", v);
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] v) {
            return put("privacyAlertBtnGrivaty", v);
        }

        public Builder setPrivacyAlertBtnHeigth(int v) {
            return put("privacyAlertBtnHeigth", v);
        }

        public Builder setPrivacyAlertBtnHorizontalMargin(int v) {
            return put("privacyAlertBtnHorizontalMargin", v);
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            return put("privacyAlertBtnTextColor", v);
        }

        public Builder setPrivacyAlertBtnTextSize(int v) {
            return put("privacyAlertBtnTextSize", v);
        }

        public Builder setPrivacyAlertBtnVerticalMargin(int v) {
            return put("privacyAlertBtnVerticalMargin", v);
        }

        public Builder setPrivacyAlertBtnWidth(int v) {
            return put("privacyAlertBtnWidth", v);
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean v) {
            return put("privacyAlertCloseBtnShow", v);
        }

        public Builder setPrivacyAlertContentBackgroundColor(int v) {
            return put("privacyAlertContentBackgroundColor", v);
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            return put("privacyAlertContentBaseColor", v);
        }

        public Builder setPrivacyAlertContentColor(int v) {
            return put("privacyAlertContentColor", v);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            return put("privacyAlertContentHorizontalMargin", v);
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            return put("privacyAlertContentTextSize", v);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            return put("privacyAlertContentVerticalMargin", v);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            return put("privacyAlertCornerRadiusArray", v);
        }

        public Builder setPrivacyAlertHeight(int v) {
            return put("privacyAlertHeight", v);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            return put("privacyAlertIsNeedAutoLogin", v);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            return put("privacyAlertIsNeedShow", v);
        }

        public Builder setPrivacyAlertMaskAlpha(float v) {
            return put("privacyAlertMaskAlpha", v);
        }

        public Builder setPrivacyAlertOffsetX(int v) {
            return put("privacyAlertOffsetX", v);
        }

        public Builder setPrivacyAlertOffsetY(int v) {
            return put("privacyAlertOffsetY", v);
        }

        public Builder setPrivacyAlertTitleBackgroundColor(int v) {
            return put("privacyAlertTitleBackgroundColor", v);
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            return put("privacyAlertTitleColor", v);
        }

        public Builder setPrivacyAlertTitleContent(String v) {
            return put("privacyAlertTitleContent", v);
        }

        public Builder setPrivacyAlertTitleOffsetY(int v) {
            return put("privacyAlertTitleOffsetY", v);
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            return put("privacyAlertTitleTextSize", v);
        }

        public Builder setPrivacyAlertTitleTypeface(Typeface v) {
            return put("privacyAlertTitleTypeface", v);
        }

        public Builder setPrivacyAlertWidth(int v) {
            return put("privacyAlertWidth", v);
        }

        public Builder setPrivacyBefore(String v) {
            return put("privacyBefore", v);
        }

        public Builder setPrivacyConectTexts(String[] v) {
            return put("privacyConectTexts", v);
        }

        public Builder setPrivacyMargin(int v) {
            return put("privacyMargin", v);
        }

        public Builder setPrivacyOffsetY(int v) {
            return put("privacyOffsetY", v);
        }

        public Builder setPrivacyState(boolean v) {
            return put("privacyState", v);
        }

        public Builder setPrivacyTextSize(int v) {
            return put("privacyTextSize", v);
        }

        public Builder setProtocolAction(String v) {
            return put("protocolAction", v);
        }

        public Builder setScreenOrientation(int v) {
            return put("screenOrientation", v);
        }

        public Builder setSloganHidden(boolean v) {
            return put("sloganHidden", v);
        }

        public Builder setSloganOffsetY(int v) {
            return put("sloganOffsetY", v);
        }

        public Builder setSloganText(String v) {
            return put("sloganText", v);
        }

        public Builder setSloganTextSizeDp(int v) {
            return put("sloganTextSizeDp", v);
        }

        public Builder setSwitchAccHidden(boolean v) {
            return put("switchAccHidden", v);
        }

        public Builder setSwitchAccText(String v) {
            return put("switchAccText", v);
        }

        public Builder setSwitchAccTextColor(int v) {
            return put("switchAccTextColor", v);
        }

        public Builder setSwitchAccTextSizeDp(int v) {
            return put("switchAccTextSizeDp", v);
        }

        public Builder setSwitchOffsetY(int v) {
            return put("switchOffsetY", v);
        }

        public Builder setTapPrivacyAlertMaskCloseAlert(boolean v) {
            return put("tapPrivacyAlertMaskCloseAlert", v);
        }

        public Builder setUncheckedImgPath(String v) {
            return put("uncheckedImgPath", v);
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return put("vendorPrivacyPrefix", v);
        }

        public Builder setVendorPrivacySuffix(String v) {
            return put("vendorPrivacySuffix", v);
        }

        public Builder setWebNavColor(int v) {
            return put("webNavColor", v);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(settings);
        }
    }
}
