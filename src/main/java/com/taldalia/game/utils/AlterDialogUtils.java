/*
 * Shows a short message in one reused dialog, full width and pinned to the top of the screen, with
 * its height taken from the display. The theme, layout, view id and background colour are looked
 * up by name at run time through ResourceUtil.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;

/***
 * 弹框
 */
public class AlterDialogUtils {

    private static AlterDialogUtils dialogUtils;

    private AlterDialogUtils() {

    }

    public static AlterDialogUtils getInstance() {
        if (dialogUtils == null) {
            synchronized (UserUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new AlterDialogUtils();
                }
            }
        }
        return dialogUtils;
    }


    private Dialog dialog;


    /**
     * One Dialog is shared across calls. It stays tied to the Activity it was created with until
     * dismissDialog() clears it or a different Activity is passed in.
     */
    public void showDialog(final Activity mContext, String msg) {
        try {
            // Nothing is shown for a null or finishing Activity, which has no usable window.
            if(mContext==null||mContext.isFinishing()){
                return;
            }
            // A cached dialog is reused only for the same owner Activity. Otherwise a new one is
            // built on the new Activity's window.
            if(dialog==null||dialog.getOwnerActivity()!=mContext){
                dialog=new Dialog(mContext,ResourceUtil.getStyleId(mContext, "Theme_AppCompat_Dialog"));
                dialog.setOwnerActivity(mContext);
            }
            Window window = dialog.getWindow();
            // The content view is inflated on every call and replaces the previous one.
            View contentView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"lelangf_alter_dialog"),null);
            TextView message=contentView.findViewById(ResourceUtil.getId(mContext,"dialog_message"));
            message.setText(msg);
            dialog.setContentView(contentView);
            //调整dialog背景大小
            WindowManager.LayoutParams params = window.getAttributes();
            dialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(mContext,"lelangf_whiteBackground"));
            //设置点击外围解散
            dialog.setCanceledOnTouchOutside(true);

            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int h = dm.heightPixels;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            // A screen_orientation value of 1002 gets 40% of the display height, and any other
            // value gets 25%. For example, with heightPixels 2000 the dialog is 800 or 500 pixels
            // tall.
            if (LeLanConfig.screen_orientation == 1002) {
                params.height = (int) (h*0.40);
            } else {
                params.height = (int) (h*0.25);
            }


            // Top-left gravity combined with MATCH_PARENT width spreads the dialog across the top
            // edge.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            window.setAttributes(params);
            dialog.show();
        } catch (Exception e) {

        }
    }

    public void dismissDialog(){
        try {
            if(dialog!=null){
                dialog.dismiss();
                // Cleared so that the next showDialog builds a fresh Dialog.
                dialog=null;
            }
        } catch (Exception e) {

        }
    }

}
