// Stand-in for the vendor-internal logging library com.sy.log.SyMonitorCollectionManager (not served by any
// registry): monitor events. Any non-zero API result code is one to upload; an upload is written to android.util.Log.
package com.sy.log;

import android.app.Activity;
import android.util.Log;

import com.sy.log.common.MonitorPay;

import org.json.JSONObject;

public class SyMonitorCollectionManager {

    private static final String TAG = "SyMonitor";
    private static SyMonitorCollectionManager instance;

    private SyMonitorCollectionManager() {
    }

    public static synchronized SyMonitorCollectionManager getInstance() {
        if (instance == null) {
            instance = new SyMonitorCollectionManager();
        }
        return instance;
    }

    public boolean checkUploadCode(int code) {
        return code != 0;
    }

    public void upload(Activity activity, String devStr, String type, String event, String message, JSONObject extra) {
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(type).append(" event=").append(event).append(" dev=").append(devStr);
        if ("pay".equals(type) && MonitorPay.getEndPayPage() > 0) {
            sb.append(" endPayPage=").append(MonitorPay.getEndPayPage());
        }
        if (message != null && !message.isEmpty()) {
            sb.append(" msg=").append(message);
        }
        if (extra != null) {
            sb.append(" extra=").append(extra);
        }
        Log.i(TAG, sb.toString());
    }
}
