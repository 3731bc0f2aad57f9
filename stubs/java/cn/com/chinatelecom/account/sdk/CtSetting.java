// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk, not served by any registry): request
// settings for CtAuth.requestPreLogin. Callers pass null (the defaults), so it carries nothing.
package cn.com.chinatelecom.account.sdk;

public class CtSetting {
}
