/*
 * Handles WeChat SDK callbacks for the app. onCreate registers an IWXAPI with the app id from the
 * channel info, then hands the launching intent to the API so that onReq and onResp are called on
 * this activity. Send-message responses become a status string and a success flag, which are
 * reported to the SDK under code 8001 and shown as a toast before the activity finishes. Any other
 * response type goes to the superclass.
 */
package com.fenrevan.sy.gw.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.taldalia.game.ui.activity.TaldaliaWxEntryActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends TaldaliaWxEntryActivity {

	IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaldaLiaLog.d("WXEntryActivity.onCreate");
		String appId = TaldaLiaSDK.getInstance().getChannelInfo().getString("LeLanWechatAppId");
		api = WXAPIFactory.createWXAPI(this, appId, true);
		api.registerApp(appId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		super.onReq(baseReq);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		TaldaLiaLog.d("WXEntryActivity.onResp: " + baseResp.errCode);

		// api is only assigned in onCreate, so a response that arrives before that is dropped and
		// the activity is not finished.
		if (api == null) {
			return;
		}

		if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			super.onResp(baseResp);
			return;
		}

		String callback = null;
		String msg = null;
		boolean shared = false;
		// Only ERR_OK sets shared to true. For example, a user cancel reports false with
		// "wx.ERR_USER_CANCEL", and any code not listed falls through to default as an error.
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL: {
				callback = "onCancel";
				msg = "wx.ERR_USER_CANCEL";
				shared = false;
				break;
			}
			case BaseResp.ErrCode.ERR_OK: {
				callback = "onComplet";
				msg = "wx.ERR_OK";
				shared = true;
				break;
			}
			case BaseResp.ErrCode.ERR_SENT_FAILED: {
				callback = "onError";
				msg = "wx.ERR_SENT_FAILED";
				shared = false;
				break;
			}
			default: {
				callback = "onError";
				msg = "wx.unknoen";
				shared = false;
				break;
			}
		}

		/**
		 * callback.{type:"weixin", callback:"onComplet", data:"wx.ERR_OK"}
		 */
		JSONObject json = new JSONObject();
		try {
			json.put("type", "weixin");
			json.put("callback", callback);
			json.put("data", msg);
		} catch (Exception e) {
			TaldaLiaLog.e("share.onResp error: " + e.getMessage());
		}
		TaldaLiaLog.d("shared:" + shared + ", msg:" + msg);
		TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8001, shared, msg);

		// The toast uses the application context, so it stays on screen after the finish() below
		// closes this activity.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		finish();
	}

}
