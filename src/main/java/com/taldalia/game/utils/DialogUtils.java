/*
 * Shows and hides the SDK's dialogs: a centred progress spinner sized from the screen width, a
 * request-loading dialog reused per activity, and a login prompt pinned to the top that shows an
 * icon and a name. The single shared instance keeps the current spinner and request dialog, so a
 * later dismiss call can reach them. The login prompt is kept in a static field and is built from
 * the SDK-wide context instead of an activity. Every method either swallows or prints its
 * exceptions, so a failure leaves the dialog unshown and never reaches the caller.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.dialog.AutoDismissDialog;
import com.taldalia.game.dialog.LoadingProgressDialog;
import com.taldalia.game.dialog.RequestLoadingDialog;
import com.taldalia.game.floatview.ScreenUtils;

public class DialogUtils {
    /**
     * Holds the spinner created by the latest showDialog call. It is set back to null only when
     * dismissDialog finds it showing.
     */
    private LoadingProgressDialog loadingProgressDialog = null;
    /**
     * Reused across showRequestLoading calls while its owner activity stays the same. It is never
     * cleared here, so dismissRequestLoading only hides it.
     */
    private RequestLoadingDialog requestLoadingDialog = null;
    private static DialogUtils dialogUtils;
    /**
     * Each show call overwrites this reference with a newly built prompt.
     */
    private static AutoDismissDialog loginPromptDialog;
    private DialogUtils(){

    }

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static DialogUtils getInstance(){

        if (dialogUtils == null) {
            synchronized (UserUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
            }
        }
        return dialogUtils;
    }

    public void dismissDialog() {
        try {

            // A spinner that exists but is not showing keeps its reference here, and the next
            // showDialog simply overwrites it.
            if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {

                loadingProgressDialog.dismiss();
                loadingProgressDialog = null;

            }
        } catch (Exception e) {
        }
    }

    public void dismissRequestLoading() {
        try {
            // Copies the field to a local variable so the null check and the dismiss act on the
            // same object.
            Dialog requestLoadingDialog = this.requestLoadingDialog;
            if (requestLoadingDialog != null) {
                requestLoadingDialog.dismiss();
            }
        } catch (Exception unused) {
        }
    }

    public void showDialog(Activity activity) {
        try {
            // A finishing activity can no longer host a window, so the spinner is skipped instead
            // of failing on show.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Any earlier spinner is dismissed first, so at most one is tracked and shown at a
            // time.
            dismissDialog();
            loadingProgressDialog = new LoadingProgressDialog(activity, ResourceUtil.getStyleId(activity,"LeLanGf_loading_progress_dialog"));
            Window windowManager = loadingProgressDialog.getWindow();
          // A dim amount of 0 keeps the content behind the spinner fully visible.
          windowManager.setDimAmount(0f);
            loadingProgressDialog.show();
            loadingProgressDialog.setCancelable(false);
            // Size and gravity are applied after show(), on the window's live attributes.
            WindowManager.LayoutParams lp = windowManager.getAttributes();
            // Integer division runs first. A 1080-pixel-wide screen gives 1080 / 480 = 2, times
            // 120 = 240 pixels, and any screen narrower than 480 gives 0. The height also uses the
            // width, so the spinner is square.
            lp.width = ScreenUtils.getScreenWidth(activity) / 480 * 120;
            lp.height = ScreenUtils.getScreenWidth(activity) / 480 * 120;
            windowManager.setGravity(Gravity.CENTER);
            windowManager.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showLoginPromptDialog(String icon,String appName){
        try{
            // Built from the SDK's stored context instead of an activity, so a caller does not
            // need to supply one.
            loginPromptDialog = new AutoDismissDialog(LeLanSDK.getInstance().getContext(),ResourceUtil.getStyleId(LeLanSDK.getInstance().getContext(),"TransparentDialog"));
            loginPromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = (LayoutInflater) LeLanSDK.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout name passes through LayoutUtils.transGoldLayoutName before it is resolved
            // to a resource id.
            View view = layoutInflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dialog_login_prompt")), null);
            loginPromptDialog.setContentView(view);
            Window window = loginPromptDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Makes a full-width banner pinned to the top, only as tall as its content.
                lp.gravity = Gravity.TOP;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

            ImageView iconIv = (ImageView) view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
            TextView usernameText = (TextView) view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "login_username"));

            // An empty icon name leaves the layout's own icon background in place.
            if (!TextUtils.isEmpty(icon)){
                iconIv.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(),icon));
            }

            if (!TextUtils.isEmpty(appName)){
                usernameText.setText(appName);
            }
            else{
                // Fixed placeholder text used when no name is given.
                usernameText.setText("guest00000000");
            }
            loginPromptDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds the same top banner as showLoginPromptDialog, but takes the icon from the user type
     * and the name from the show name of the login data. If loginData or its data is null, the
     * catch block ends the call.
     */
    public void showLoginPromptDialogNew(LoginData loginData){
        try{
            loginPromptDialog = new AutoDismissDialog(LeLanSDK.getInstance().getContext(),ResourceUtil.getStyleId(LeLanSDK.getInstance().getContext(),"TransparentDialog"));
            loginPromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = (LayoutInflater) LeLanSDK.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dialog_login_prompt")), null);
            loginPromptDialog.setContentView(view);
            Window window = loginPromptDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.TOP;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

            ImageView iconIv = (ImageView) view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
            TextView usernameText = (TextView) view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "login_username"));
            String icon = "";
            String appName = "";
            // Appending "" converts the values to strings. A null becomes the text "null", which
            // the emptiness checks below do not treat as empty.
            icon = loginData.getData().getUser_type()+ "";
            appName = loginData.getData().getShow_name()+ "";
            if (!TextUtils.isEmpty(icon)){
                iconIv.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(),icon));
            }

            if (!TextUtils.isEmpty(appName)){
                usernameText.setText(appName);
            }
            else{
                usernameText.setText("guest00000000");
            }
            loginPromptDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Creation and show both run on the UI thread. The dialog is rebuilt only when none exists or
     * when it belongs to a different activity; otherwise the same one is shown again.
     */
    public void showRequestLoading(final Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (requestLoadingDialog == null || requestLoadingDialog.getOwnerActivity() != activity) {
                        requestLoadingDialog = new RequestLoadingDialog.Builder(activity).create();
                        requestLoadingDialog.setOwnerActivity(activity);
                    }
                    requestLoadingDialog.show();
                }
            });

        } catch (Exception unused) {
        }
    }


    /**
     * Builds the same non-cancelable, screen-width-sized spinner as showDialog(Activity),
     * replacing any previous one.
     */
    public void showDialog(Activity activity, String message) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            dismissDialog();
            loadingProgressDialog = new LoadingProgressDialog(activity, ResourceUtil.getStyleId(activity,"LeLanGf_loading_progress_dialog"));
            Window windowManager = loadingProgressDialog.getWindow();
            windowManager.setDimAmount(0f);
            loadingProgressDialog.show();
            loadingProgressDialog.setCancelable(false);
            WindowManager.LayoutParams lp = windowManager.getAttributes();
            lp.width = ScreenUtils.getScreenWidth(activity) / 480 * 120;
            lp.height = ScreenUtils.getScreenWidth(activity) / 480 * 120;
            windowManager.setGravity(Gravity.CENTER);
            windowManager.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
