/*
 * A popup bar of four tappable items, each an icon above a caption. Tapping one dismisses the
 * popup, hides the main floating window through floatWindowManager, and opens AccountCenter with a
 * page key. Sizes scale with a unit equal to one screen dimension divided by 480. Each icon
 * switches to its dot variant when the matching LeLanConfig flag is set.
 */
package com.taldalia.game.floatview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.ResourceUtil;

public class SubFloatWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "SubFloatWindo";

    private Activity activity;
    private boolean showing;
    /**
     * Package-private, so only classes in this package can assign it; if it is still null when an
     * item is tapped, openPage throws NullPointerException.
     */
    FloatWindowManager floatWindowManager; //显示主浮窗的管理器

    private int width,height;

    public SubFloatWindow(Activity activity) {
        this.activity = activity;
        View contentView = createContentView();

        setContentView(contentView);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it; with
        // clipping disabled, the popup may extend past the screen edges.
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);

        //---设置背景为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

        //--- 增加屏幕自适应功能
        width = 319 * getUnitSize();
        height = 60 * getUnitSize();
        new StringBuilder().append("SubFloatWindow: SubFloatWindow").append("width   >>>   ")
                .append(width).append("SubFloatWindow").append("height  ").append(height);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(dw);
    }

    public int getUnitSize(){
        int unitSize = 0;
        // A screen_orientation of 1002 makes the height the base, and any other value uses the
        // width. Integer division truncates, so 1000 / 480 gives 2.
        if (LeLanConfig.screen_orientation == 1002) {
            unitSize = ScreenUtils.getScreenHeight(activity) / 480;
        } else {
            unitSize = ScreenUtils.getScreenWidth(activity) / 480;
        }
        return unitSize;
    }

    /**
     * The three arrays are index-aligned: entry i in each describes the same item. The loop
     * indexes all three by iconNames' length, so they must stay the same length.
     */
    private String[] dotIconNames;
    private String[] iconNames;
    private String[] titles;

    //---创建弹出框布局
    private View createContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(ResourceUtil.getDrawableId(activity, "lelangf_floatingbackground"));
        layout.setPadding(15, -10, 10, 0);

        iconNames = new String[]{
                "lelangf_float_window_help",
                "lelangf_float_window_consult",
                "lelangf_float_window_gift_bag",
                "lelangf_float_window_admin",
        };

        dotIconNames = new String[]{
                "lelangf_float_window_help_dot",
                "lelangf_float_window_consult_dot",
                "lelangf_float_window_gift_bag_dot",
                "lelangf_float_window_admin_dot",
        };

        titles = new String[]{
                activity.getString(ResourceUtil.getStringId(activity, "lelangf_subfloatwindow_help")),
                activity.getString(ResourceUtil.getStringId(activity, "lelangf_subfloatwindow_infomation")),
                activity.getString(ResourceUtil.getStringId(activity, "lelangf_subfloatwindow_gifbad")),
                activity.getString(ResourceUtil.getStringId(activity, "lelangf_subfloatwindow_account"))
        };

        // Item i gets the tag i + 100, matching cases 100–103 in onClick, so reordering these
        // arrays changes which page each icon opens.
        for (int i = 0; i < iconNames.length; i++) {
            // Each index has its own config flag; when that flag is set, the _dot drawable
            // replaces the plain icon.
            if ((i == 0 && LeLanConfig.is_help_dot) || (i == 1 && LeLanConfig.is_consult_dot) || (i == 2 && LeLanConfig.is_git_bag_dot)|| (i == 3 && LeLanConfig.is_admin_dot)) {
                layout.addView(createItemView(i + 100, ResourceUtil.getDrawableId(activity, dotIconNames[i]), titles[i]));
            } else {
                layout.addView(createItemView(i + 100, ResourceUtil.getDrawableId(activity, iconNames[i]), titles[i]));
            }

        }

        return layout;
    }

    private View createItemView(int idx, int iconResId, String title) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Weight 1 on every item splits the row width equally among the four.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layout.setLayoutParams(params);

        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(iconResId);
        // The icon is 42 x 40 units, for example 84 x 80 pixels at a unit of 2.
        iconView.setLayoutParams(new ViewGroup.LayoutParams(42 * getUnitSize(), 40 * getUnitSize()));

        TextView titleView = new TextView(activity);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setText(title);
        titleView.setTextSize(11);
        titleView.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "lelangf_floatballtext")));

        layout.addView(iconView);
        layout.addView(titleView);

        // The tag is the only link between an item view and its action; onClick unboxes it to pick
        // the page.
        layout.setTag(idx);
        layout.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onClick(View v) {
        // A tag outside 100–103 matches no case, so the tap does nothing.
        switch ((int) (v.getTag())) {
            case 100: {//服务事宜
                openPage(AccountCenter.class, "server");
                break;
            }
            case 101: {//最新消息
                openPage(AccountCenter.class, "news");
                break;
            }
            case 102: {//礼包领取
                openPage(AccountCenter.class, "gifts");
                break;
            }
            case 103: {//管理员交谈
                openPage(AccountCenter.class, "my");
                break;
            }
        }
    }


    /**
     * Dismisses the popup only if it is showing, but always calls hide() on the main window; that
     * hide() does nothing when the view is not attached.
     */
    private void openPage(Class clazz, String index) {
        if (isShowing()) {
            dismiss(); //弹出框消失
        }
        floatWindowManager.hide(); //主浮窗隐藏
        Intent intent = new Intent(activity, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", index);
        activity.startActivity(intent);
    }
}
