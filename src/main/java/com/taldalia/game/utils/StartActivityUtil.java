/*
 * Navigation helpers. One opens the customer-service web page by passing a JSON request to
 * LeLanSDK.openWebShow. The other two start an activity with the lelangf fade animations, either
 * finishing the caller or leaving it on the back stack.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanCode;

import org.json.JSONObject;

public class StartActivityUtil {

    public static void JumpWebServiceActivity() {
        try {
            // The request has type "other" and is marked as usable without login; the url is the
            // test address when LeLanCode.SERVER_TYPE equals 2002.
            JSONObject object = new JSONObject();
            object.put("type","other");
            object.put("notLoginStatue",true);
            if (LeLanCode.SERVER_TYPE == 2002){
                //测试地址
                object.put("url","https://test-kf.example");
            }else {
                object.put("url","https://kf.example");
            }
            LeLanSDK.getInstance().openWebShow(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  跳转后页面不能回退
     * @param from
     * @param to
     */
    public static void activityJumpAndFinish(Activity from, Class<? extends Activity> to) {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this
        // transition.
        from.overridePendingTransition(ResourceUtil.getAnimId(from, "lelangf_fade_in"), ResourceUtil.getAnimId(from, "lelangf_fade_out"));
        // Finishing after the start removes the caller, so back does not return to it.
        from.finish();
    }
    /**
     *  跳转后可以回退
     * @param from
     * @param to
     */
    public static void activityJumpNotFinish(Activity from, Class<? extends Activity> to) {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
        from.overridePendingTransition(ResourceUtil.getAnimId(from, "lelangf_fade_in"), ResourceUtil.getAnimId(from, "lelangf_fade_out"));
    }
}
