/*
 * A consent gate. checkAndShowAgreement either replays consent stored earlier or opens this
 * Activity, whose buttons store consent, refuse, or open the user agreement or the privacy policy.
 * Consent is a single boolean in SharedPreferences, so once it is given every later start skips
 * the screen and fires the agreement events at once. Refusing takes two taps: the first changes
 * the text, and the second fires the refused event, closes the screen and reports an init failure.
 * Back is ignored, so only the buttons leave the screen.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * The privacy gate shown before the channel SDK starts. Events: 991007 when the agreement is
 * shown; on agreement (now, or stored from an earlier start) 991004 then 991005, which starts the
 * channel init; on the second refusal 991008, and the game hears onResult(2, ...).
 */
public class PrivacyActivity extends Activity {

    private static final String SP_NAME = "taldalia_privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    /**
     * Not saved in the instance state, so a recreated Activity starts again at zero refusals with
     * the original text.
     */
    private int refuseCount = 0;

    /**
     * Uses the game Activity from TaldaLiaSDK: with consent stored it raises 991004 and 991005
     * at once, otherwise it opens the agreement screen.
     */
    public static void checkAndShowAgreement() {
        Activity game = TaldaLiaSDK.getInstance().getContext();
        if (game == null) {
            TaldaLiaLog.e("PrivacyActivity: no game Activity, call TaldaLiaSDK.init first");
            return;
        }
        // The stored flag is only read here. Nothing in this class ever clears it.
        if (isAgreed(game)) {
            TaldaLiaLog.d("PrivacyActivity: agreement already given");
            agreed(game);
            return;
        }
        // Nothing is fired here. The shown event comes from onCreate of the new screen.
        game.startActivity(new Intent(game, PrivacyActivity.class));
    }

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * Both the stored path and the fresh path send the two events in this order, so a handler of
     * the channel-init event can rely on the agreement event having fired first.
     */
    private static void agreed(Context context) {
        EventHandler.getInstance().onEvent(context, TaldaLiaSDK.EVENT_PRIVACY_AGREED, true, null, null);
        EventHandler.getInstance().onEvent(context, TaldaLiaSDK.EVENT_START_CHANNEL_INIT, true, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKParams params = TaldaLiaSDK.getInstance().getChannelInfo();
        // Any value other than exactly LANDSCAPE, or missing channel info, gives portrait.
        if (params != null && "LANDSCAPE".equals(params.getString("SCREEN_ORIENTATION"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_privacy"));
        // Together with the empty onBackPressed, this keeps a dialog-style screen open until a
        // button is pressed.
        setFinishOnTouchOutside(false);

        findViewById(ResourceUtil.getId(this, "lelangf_privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree();
            }
        });
        findViewById(ResourceUtil.getId(this, "lelangf_privacy_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });
        findViewById(ResourceUtil.getId(this, "lelangf_privacy_user_agreement")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, UseragreementActivity.class));
            }
        });
        findViewById(ResourceUtil.getId(this, "lelangf_privacy_policy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, PrivacyProtocolActivity.class));
            }
        });
        // Skipped when the Activity is recreated, so the shown event fires once per display and
        // not again after a configuration change.
        if (savedInstanceState == null) {
            EventHandler.getInstance().onEvent(this, TaldaLiaSDK.EVENT_PRIVACY_SHOWN, true, null, null);
        }
    }

    private void onAgree() {
        TaldaLiaLog.d("PrivacyActivity: agreed");
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate isAgreed call already returns true.
        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
        // finish runs before the events, so the screen is already closing when channel init
        // starts.
        finish();
        agreed(this);
    }

    private void onRefuse() {
        refuseCount++;
        // Only the first tap returns early. The second and any later tap fall through to the exit
        // path.
        if (refuseCount == 1) {
            // First refusal: explain that the game needs the agreement and ask again.
            ((TextView) findViewById(ResourceUtil.getId(this, "lelangf_privacy_content")))
                    .setText(ResourceUtil.getStringId(this, "lelangf_privacy_refuse_confirm_text"));
            ((TextView) findViewById(ResourceUtil.getId(this, "lelangf_privacy_refuse")))
                    .setText(ResourceUtil.getStringId(this, "lelangf_privacy_refuse_exit_text"));
            return;
        }
        TaldaLiaLog.d("PrivacyActivity: refused twice");
        EventHandler.getInstance().onEvent(this, TaldaLiaSDK.EVENT_PRIVACY_REFUSED, true, null, null);
        finish();
        // Goes through the SDK's own onResult, so the game's listener hears the failure with this
        // message, and the channel-init event is never sent.
        TaldaLiaSDK.getInstance().onResult(LeLanCode.CODE_INIT_FAIL, "privacy agreement refused");
    }

    @Override
    public void onBackPressed() {
        // The gate stays until the player answers.
    }
}
