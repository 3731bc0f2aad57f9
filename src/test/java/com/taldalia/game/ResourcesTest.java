/*
 * Checks by name that the resources and manifest entries the SDK reaches through ResourceUtil
 * exist and fit, and walks the login flow once. Name tables drive the table tests. layoutNames and
 * the layout test both parse the LAYOUTS rows; tags reads a layout's XML so view classes can be
 * compared without inflating; load turns a tag or class name into a Class where one is on the
 * classpath. The class runs under a plain Application, so the manifest's TaldaLiaApplication sets
 * nothing up and the login test calls LeLanSDK.initData itself. That test keeps its last built
 * screen in last, shared by next and the teardown at its end.
 */
package com.taldalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The SDK finds its layouts, views, strings, colours, drawables, animations and styles by name and casts the views
 * it finds. Each layout below lists the views the code looks up in it and the class the code casts each to; "+"
 * marks a layout that black-gold users get as its lelangf_gold_ twin (LayoutUtils.transGoldLayoutName). One test
 * walks the login screens as a player does, each opened by the code that opens it, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /**
     * The Android namespace, which getAttributeResourceValue needs to find android:id in a
     * layout's XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Short codes used in the LAYOUTS rows, each mapped to the class the SDK's code casts that
     * view to; for example, privacy_checkbox:CB means the view must be, or extend,
     * android.widget.CheckBox.
     */
    private static final String[][] TYPES = {
            {"V", "android.view.View"}, {"TV", "android.widget.TextView"}, {"ET", "android.widget.EditText"},
            {"IV", "android.widget.ImageView"}, {"BT", "android.widget.Button"}, {"CB", "android.widget.CheckBox"},
            {"LL", "android.widget.LinearLayout"}, {"RL", "android.widget.RelativeLayout"},
            {"FL", "android.widget.FrameLayout"}, {"LV", "android.widget.ListView"}, {"PB", "android.widget.ProgressBar"},
            {"WV", "android.webkit.WebView"}, {"RV", "androidx.recyclerview.widget.RecyclerView"},
            {"TAB", "com.google.android.material.tabs.TabLayout"},
            {"KL", "com.taldalia.game.customview.KeyboardLayout"}, {"XCD", "com.taldalia.game.view.XCDropDownListView"},
            {"MWV", "com.taldalia.game.view.MyWebView"}, {"NIV", "com.taldalia.game.view.NumImageView"},
            {"BRL", "com.taldalia.game.view.BottomRelativeLayout"}, {"MTS", "com.taldalia.game.view.MainTextShowLinearLayout"},
            {"SPV", "com.taldalia.game.view.lineChartView.StockPriceView"}};

    /**
     * View lists shared by several layouts; each begins with a space, so it can follow a layout
     * head or another list when concatenated, as in "name:" + AGREE + HEAD.
     */
    private static final String AGREE = " agreement_ll:LL rl_click_check:RL privacy_checkbox:CB privacy_checkbox_text:TV"
            + " sms_useragreement_text:TV sms_priveagreement_text:TV";
    private static final String MAIN_LOGIN = AGREE + " tv_and:TV token_login:TV phone_login_ly:LL choose_account_login:LL"
            + " drop_down_list_view:XCD help_imageview_ll:LL main_help:IV phone_delete:IV code_delete:IV sms_phone_ed:ET"
            + " sms_code_edittext:ET smscode_login_btn:TV get_smscode_btn:TV scan_login:LL";
    private static final String HEAD = " title:TV image:IV goback:LL help_imageview_ll:LL";
    private static final String GUIDE = " dialog_button_close:TV dialog_button_jump_service:TV dialog_title:TV dialog_content:TV";
    private static final String BOTTOM = " account_login_layout:LL quick_game_layout:LL phone_login_layout:LL"
            + " login_wechat_layout:LL qq_login_layout:LL login_type_layout:LL other_login:TV tap_login_layout:LL";
    private static final String ANN = " ann_close:IV ann_title:TV banner_image:IV announcement_content:WV participate_activity:TV";
    private static final String REMIND = " tap_title:TAB tv_title:TV tv_refuse:TV tv_accept:TV tv_service:TV web_protocol:WV";
    private static final String PAY = " web_pay:MWV title:TV webpay_goback_rl:RL goback:RL";

    /**
     * Each row is a layout name, optionally marked +, then a colon and space-separated id:CODE
     * pairs. A row with nothing after the colon, such as lelangf_middle_activity, only asserts
     * that the layout exists. A + row's list is checked in full against the plain layout and again
     * against its gold twin.
     */
    private static final String[] LAYOUTS = {
            "lelangf_activity_main_login+:" + MAIN_LOGIN,
            "lelangf_activity_main_login_only:" + MAIN_LOGIN,
            "lelangf_activity_account_login+:" + AGREE + HEAD + " scan_login:LL boom_layout:RL forget_password_text:TV"
                    + " login_account_ed:ET account_login_psw:ET promptly_login:TV look_psw_image:IV look_psw_image_layout:RL"
                    + " register_textview:TV mobile_phone_text:TV select_loginaccount_image:IV account_login_detete:IV"
                    + " login_account_headlinetext:TV automaticlogin_rl:RL login_account_textview:TV forget_password_rl:TV"
                    + " login_account_kl:KL account_loginpsw_detete:IV user_icon_image:IV gobackIv:IV rl_account:RL account_list:IV",
            "lelangf_activity_smsregister+:" + AGREE + HEAD + " sms_phone_ed:ET sms_code_edittext:ET smscode_login_btn:TV"
                    + " get_smscode_btn:TV scan_login:LL gobackIv:IV phone_delete:IV code_delete:IV",
            "lelangf_activity_account_register+:" + HEAD + " agreement_ll:LL rl_click_check:RL privacy_checkbox:CB"
                    + " privacy_checkbox_text:TV account_useragreement:TV sms_priveagreement_text:TV register_account_image:IV"
                    + " register_psw_image:IV existing_account_text:TV register_account:ET register_psw:ET promptly_registerbtn:TV"
                    + " account_register_byphone:TV register_lookpsw_image:IV register_lookpsw_image_layout:RL"
                    + " register_account_kl:KL refre_layout:RL bottom_layout:BRL gobackIv:IV",
            "lelangf_forget_dialog+:" + HEAD + " btn_getsmscode:BT pswlook_image:IV pswlook_image_layout:RL phone_ed:ET"
                    + " smscode_ed:ET newpsw_ed:ET account_password_findbtn:TV smsphone_rl:KL delete_phone:IV delete_code:IV"
                    + " delete_psw:IV gobackIv:IV call_service:TV lelangf_delete_image:IV",
            "lelangf_activity_modify_pwd: smsphone_rl:KL lookfor_pwd:TV call_service:TV delete_image:IV phone_ed:ET oldpsw_ed:ET"
                    + " newpsw_ed:ET account_password_findbtn:BT smsphone_goback:RL pswdelete_image:IV oldpswdelete_image:IV"
                    + " pswlook_image:IV old_pswlook_image:IV",
            "lelangf_activity_phone_register: phone_register_ed:ET phone_register_psw_ed:ET phone_register_smscode_ed:ET"
                    + " phone_register_smscode_getbtn:BT phone_register_btn:BT phone_useragreement_ll:LL"
                    + " phone_register_tosmslogin:TV phone_register_tologin:TV phone_useragreement_text:TV"
                    + " phone_privacy_aggrement:TV register_account_image:IV register_password_image:IV"
                    + " phone_useragreement_image:IV phone_register_pswlook:IV phone_register_tosmsloginrl:RL"
                    + " phone_register_tologinrl:RL",
            "lelangf_activity_phone_binding+:" + HEAD + " phonebinding_deleteimage:IV phonebinding_getsmscode_btn:TV"
                    + " immediately_binding_btn:TV phonebinding_phone_ed:ET code_delete:IV phonebinding_smscode_ed:ET",
            "lelangf_activity_real_name+:" + HEAD + " realname_namedelete:IV realname_identitynumberdelete:IV realname_ed:ET"
                    + " identitynumber_ed:ET affirm:TV tv_verify:TV",
            "lelangf_activity_real_name_hint: realname_namedelete:IV realname_identitynumberdelete:IV realname_ed:ET"
                    + " identitynumber_ed:ET affirm:TV exercise_show:TV title:TV goback:LL",
            "lelangf_activity_real_name_nogrowup_hint+: exercise_show:TV help_imageview_ll:LL exit_confirm:TV",
            "lelangf_activity_visitor_bingding: title:TV goback:LL exercise_show:TV real_name_trip_cancel:BT"
                    + " real_name_trip_confirm:BT real_name_trip_confirm_two:BT",
            "lelangf_real_name_failure: goback:RL show_remain_time:TV connect_service:TV",
            "lelangf_activity_auto_login:" + AGREE + " switch_account_btn:RL switch_account_tv:TV icon:IV"
                    + " switch_account_image:IV automatic_login_username:TV enter_game:RL",
            "lelangf_activity_activecode+: title:TV goback:LL activecode_ed:TV activecode_confirm:TV",
            "lelangf_activity_show_login_prompt+: icon:IV login_username:TV",
            "lelangf_activity_qr+: qr_tv_title:TV qr_img:IV tv_show:TV expire_layout:RL ll_refresh:LL other_login:LL",
            "lelangf_activity_scan_login_switch+: switch_login_game_tv:TV switch_login_confirm_btn:TV switch_other_account:TV"
                    + " remember_checkbox:CB switch_login_close_iv:IV drop_down_list_view:XCD",
            "lelangf_activity_verify_code+: change_verify_code:TV img_verify_code:IV change_ll:LL close_rl:RL confirm:BT"
                    + " verify_code_input:ET",
            "activity_captcha: webView:MWV",
            "lelangf_activity_announcement+:" + ANN,
            "lelangf_activity_announcement_land+:" + ANN,
            "lelangf_activity_agreement_remind:" + REMIND,
            "lelangf_activity_agreement_remind_land:" + REMIND,
            "lelangf_activity_useragreement: tv_title:TV view_back:V agreement_webview:MWV floatpopup_view:V",
            "lelangf_activity_login_manager: login_manager_view:MWV floatpopup_view:V",
            "lelangf_activity_account_center: account_center:FL floatpopup_view:V",
            "lelangf_activity_service: top_layout:RL bottom_layout:LL account_center:FL rl_arrow_left:RL rl_arrow_right:RL"
                    + " rl_refresh:RL rl_quit:RL tv_title:TV image_forward:IV floatpopup_view:V",
            "lelangf_activity_help: helpwebview:WV status_view:V",
            "lelangf_activity_forum: forum_web:WV",
            "lelangf_activity_new_web_pay:" + PAY,
            "lelangf_activity_new_web_pay_portrait:" + PAY,
            "lelangf_activity_web_pay_show: title_layout:RL webpay_goback_rl:RL web_show:MWV",
            "lelangf_dialog_update+: right_now_update:TV update_content:TV nextTime:TV",
            "lelangf_dialog_update_progress+: tv_progress:TV size_show:TV progress_show:PB tv_down_show:TV tv_cancel:TV"
                    + " tv_update:TV tv_state_show:TV",
            "lelangf_activity_systemmaintenance: vindicate_time:TV",
            "lelangf_activity_showalbum_photo: image:IV btn_cancel:TV btn_confirm:TV",
            "lelangf_activity_account_regester_success: account_regester_name_text:TV account_regester_psw_text:TV"
                    + " account_regester_imagelogo:IV account_regester_login_btn:BT",
            "lelangf_activity_custom_web: webView:WV goback:LL title:TV",
            "lelangf_middle_activity:",
            "activity_recover_password:",
            "lelangf_activity_user_list: close_img:IV edit_query:ET tv_query:TV recycleView:RV",
            "lelangf_activity_time_list: open_at:TV close_img:IV recycleView:RV",
            "lelangf_activity_analysis: tv_title:TV tv_role_name:TV tv_role_id:TV tv_role_power:TV tv_role_charge:TV"
                    + " tv_role_operation:TV tablayout:TAB close_img:IV data_recycleView:RV date_recycleView:RV stock_price:SPV",
            "lelangf_ecology_dialog_warning: dialog_button_negative:TV dialog_button_positive:TV",
            "lelangf_loading_server_dialog: server_hint:TV",
            "lelangf_activity_privacy: lelangf_privacy_agree:V lelangf_privacy_refuse:TV lelangf_privacy_user_agreement:V"
                    + " lelangf_privacy_policy:V lelangf_privacy_content:TV",
            "lelangf_dialog_base: dialog_title:TV dialog_message:TV dialog_button_positive:TV",
            "lelangf_dialog_back_game: dialog_title:TV dialog_message:TV dialog_button_positive:TV dialog_button_cancel:TV",
            "lelangf_dialog_message+: dialog_title:TV dialog_message:TV dialog_button_positive:TV warm_close:IV",
            "lelangf_dialog_guide_service+:" + GUIDE,
            "lelangf_dialog_realname_hint:" + GUIDE,
            "lelangf_dialog_try_request: dialog_button_negative:TV dialog_button_positive:TV",
            "lelangf_dialog_request_loading: gif_img:IV",
            "lelangf_layout_loading_progress: loading_text:TV",
            "lelangf_layout_contact_service: confirm_content_text:TV confirmtextview:TV canceltextview:TV",
            "lelangf_layout_contant_us: codenotreceived_text:TV codenotreceived_confirm_rl:RL",
            "lelangf_dialog_internal_experience: confirm_rl:RL",
            "lelangf_system_maintain_activity: vindicate_time:TV system_closerl:RL",
            "lelangf_layout_request_permission: floataccredit_toset:RL floataccredit_cancel:RL",
            "lelangf_layout_select_phone: select_listview:LV",
            "lelangf_dialog_upadte_hint: confirmrl:RL",
            "lelangf_dialog_login_prompt+: icon:IV login_username:TV",
            "lelangf_alter_dialog: dialog_message:TV",
            "lelangf_dropdownlist_view+: text:TV image:IV delete_account:IV last_login_text:TV",
            "lelangf_dropdownlist_popupwindow+: listView:LV",
            "lelangf_dropdown_list_item+: text:TV last_login_text:TV time_ll:LL image:IV delete_account:IV layout_container:RL",
            "lelangf_bottom_layout+:" + BOTTOM,
            "lelangf_oval_bottom_layout+:" + BOTTOM,
            "lelangf_show_hint_ll+: image:IV title:TV",
            "lelangf_show_and_hint_tv: tv_hint:TV tv_hint_gift:TV",
            "lelangf_en_floating_view: icon:NIV",
            "lelangf_my_view: ly_bg:LL help_point:V sonsult_point:V gift_point:V admin_point:V layout_help:V layout_consult:V"
                    + " layout_gift_bag:V layout_admin:V help_icon:NIV consult_icon:NIV gift_icon:NIV admin_icon:NIV",
            "lelangf_user_item: tv_roleName:TV tv_roleId:TV tv_power:TV tv_roleLevel:TV tv_charge:TV tv_lossTime:TV"
                    + " tv_analysis:TV tv_login:TV",
            "lelangf_time_item: tv_time:TV tv_query_one:TV tv_query_two:TV",
            "lelangf_tv_item: tv_show:CB",
            "lelangf_custom_port_dialog_action_bar: btn_close:LL title:TV scan_login:LL goback:LL normal_title_layout:RL"
                    + " title_layout:RL tv_title:TV bottom_layout:BRL show_layout:MTS",
            "lelangf_dialog_one_key_land_cancel: dialog_one_key_cancel:V",
            "lelangf_dialog_one_key_port_cancel: dialog_one_key_cancel:V",
            "lelangf_activity_a_key_to_login: ct_account_nav_goback:V ct_account_desensphone:TV ct_account_brand_view:TV"
                    + " ct_account_login_btn:V ct_account_login_loading:V ct_account_login_text:TV ct_account_other_login_way:TV"
                    + " ct_auth_privacy_checkbox:CB ct_auth_privacy_text_dynamic:TV ct_auth_privacy_text:TV",
            "lelangf_ct_account_privacy_dialog_dynamic: ct_account_dialog_privacy_dynamic:TV ct_account_dialog_cancel:V"
                    + " ct_account_dialog_confirm:V",
            "lelangf_ct_account_privacy_webview_activity: ct_account_webview_goback:V ct_account_progressbar_gradient:PB"
                    + " ct_account_webview:WV",
            "lg_dialog_main: lg_main_dialog_content:V",
            "lg_fragment_pay: id_lg_pay_root:V lg_pay_head_back:V lg_pay_head_title:TV lg_pay_web_view:WV"
                    + " lg_pay_loading_fail_container:V lg_pay_loading_fail_reload:BT lg_pay_progress_bar:PB",
            "lg_fragment_sdk_common_dialog: lg_sdk_common_dialog_iv_back:IV lg_sdk_common_dialog_iv_close:IV"
                    + " lg_sdk_common_dialog_tv_title:TV lg_sdk_common_dialog_tv_content:TV lg_sdk_common_weakness_btn:BT"
                    + " lg_sdk_common_enhance_btn:BT",
            "lg_bc_log_list_item: lg_bc_module_type_iv:IV lg_bg_log_item_module:TV lg_bc_error_time:TV",
            "lg_bc_log_list_sub_item: lg_bg_log_item_trace:TV lg_bg_log_item_error_detail:TV lg_bc_error_label:TV"
                    + " lg_bc_error_iv:IV lg_bc_warning_number:TV",
    };

    /**
     * Names looked up through ResourceUtil.getStringId; each must resolve to a non-empty string.
     */
    private static final String[] STRINGS = ("lelangf_a_key_to_login lelangf_account_and_password_null_remind"
            + " lelangf_account_length_remind lelangf_account_login lelangf_account_register lelangf_agree_protocol"
            + " lelangf_agree_text lelangf_bind_phone_success lelangf_bind_real_name_success lelangf_cache_null_remind"
            + " lelangf_dialog_internal_experience_btn_confirm lelangf_dialog_internal_experience_content"
            + " lelangf_dialog_internal_experience_title lelangf_forget_password lelangf_get_message_code"
            + " lelangf_get_message_error lelangf_get_phone_code_success lelangf_info_null_remind lelangf_login_fail"
            + " lelangf_message_register lelangf_net_error lelangf_net_or_server_exception lelangf_net_request_error"
            + " lelangf_other_binding lelangf_other_login lelangf_password_length_remind lelangf_phone_and_code_null_remind"
            + " lelangf_phone_binding lelangf_phone_login lelangf_phone_null_remind lelangf_please_bind_id_number"
            + " lelangf_please_bind_in_recharge lelangf_please_bind_phone lelangf_please_choose_pay_type"
            + " lelangf_please_install_ali lelangf_please_install_wechat lelangf_quick_game lelangf_real_name"
            + " lelangf_real_name_trips lelangf_register_hint lelangf_register_success_in_login lelangf_server_exception"
            + " lelangf_server_exception_check_network lelangf_server_exception_over lelangf_setting_permission"
            + " lelangf_subfloatwindow_account lelangf_subfloatwindow_gifbad lelangf_subfloatwindow_help"
            + " lelangf_subfloatwindow_infomation lelangf_switch_account lelangf_system_maintain lelangf_voucher lg_app_id"
            + " lg_no_net_work_tips hint_start_collect_develop hint_start_collect_release hint_finish_collect_develop"
            + " hint_finish_collect_release lelangf_privacy_refuse_confirm_text lelangf_privacy_refuse_exit_text").split(" ");
    /**
     * Colours are only fetched: getColor throws Resources.NotFoundException for an id that
     * resolves to nothing, which fails the test.
     */
    private static final String[] COLORS = ("lelangf_activityBlueButton lelangf_activityYelloButton lelangf_gold_title_color"
            + " lelangf_blue_text lelangf_main_text lelangf_floatballtext lelangf_pressed_false_blue"
            + " lelangf_whiteBackground").split(" ");
    /**
     * Ten base names, expanded below into a lelangf_ form and a lelangf_gold_ form.
     */
    private static final String GOLD_DRAWABLES = "account_icon quick_game_icon phone_icon qq_icon wx_icon tap_icon"
            + " account_list_eye show account_list_new help_icon";
    /**
     * The concatenation gives lelangf_account_icon lelangf_quick_game_icon … lelangf_help_icon,
     * then lelangf_gold_account_icon … lelangf_gold_help_icon. The first name of each group gets
     * its prefix from the literal before it, the others from replace. lelangf_gold_help_icon
     * therefore appears twice and is simply checked twice.
     */
    private static final String[] DRAWABLES = ("lelangf_accept_useragreement_false lelangf_accept_useragreement_true"
            + " lelangf_blue_button_style lelangf_blue_button_enable_style lelangf_loading lelangf_logo_icon"
            + " lelangf_white_arrow_forward_icon lelangf_sphere_left_bg lelangf_sphere_right_bg lelangf_sphere_arrow_icon"
            + " lelangf_sphere_arrow_right_icon lelangf_float_ball lelangf_float_ball_dot lelangf_float_ball_dot_right"
            + " lelangf_floatingball_left lelangf_floatingball_left_dot lelangf_floatingball_right"
            + " lelangf_floatingball_right_dot lelangf_floatingbackground lelangf_float_window_help"
            + " lelangf_float_window_help_dot lelangf_float_window_consult lelangf_float_window_consult_dot"
            + " lelangf_float_window_gift_bag lelangf_float_window_gift_bag_dot lelangf_float_window_admin"
            + " lelangf_float_window_admin_dot mytel_app_launcher lelangf_dialog_page_background lg_bc_pay lg_bc_ad"
            + " lg_bc_init lg_automatic_detection_warning lg_automatic_detection_fail lelangf_gold_help_icon lelangf_"
            + GOLD_DRAWABLES.replace(" ", " lelangf_") + " lelangf_gold_" + GOLD_DRAWABLES.replace(" ", " lelangf_gold_"))
            .split(" ");
    /**
     * View animations, loaded through AnimationUtils; ANIMATORS are property animators, loaded by
     * AnimatorInflater under the animator type.
     */
    private static final String[] ANIMS = ("lelangf_fade_in lelangf_fade_out lelangf_push_bottom_in lelangf_push_bottom_out"
            + " lelangf_tip in_activity out_activity").split(" ");
    private static final String[] ANIMATORS = ("lg_animator_slide_in_right lg_animator_slide_out_left"
            + " lg_animator_slide_in_left lg_animator_slide_out_right").split(" ");
    /**
     * Each style only needs a non-zero id that a new Theme can apply.
     */
    private static final String[] STYLES = ("LeLanGf_dim_background_dialog LeLanGf_loading_progress_dialog TransparentDialog"
            + " Theme_AppCompat_Dialog lg_style_dialog_animation_enter_left lg_style_dialog_animation_enter_right"
            + " lg_style_dialog_animation_enter_bottom lg_style_dialog_animation_enter_top"
            + " lg_style_dialog_animation_exit_left lg_style_dialog_animation_exit_right"
            + " lg_style_dialog_animation_exit_bottom lg_style_dialog_animation_exit_top").split(" ");

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Built fresh on every call from TYPES; if two rows shared a code, the later class would win.
     */
    private static Map<String, String> types() {
        Map<String, String> m = new HashMap<>();
        for (String[] t : TYPES) m.put(t[0], t[1]);
        return m;
    }

    /**
     * Returns the Class for a layout tag or class name, or null. A qualified name is tried once. A
     * bare tag is tried as given, then under android.widget., android.view. and android.webkit. in
     * that order: View loads on the third try as android.view.View, WebView on the fourth. A tag
     * that names no class, such as include, gives null. NoClassDefFoundError is caught as well, so
     * a class whose dependencies are missing counts as absent.
     */
    private static Class<?> load(String name) {
        for (String p : new String[]{"", "android.widget.", "android.view.", "android.webkit."}) {
            try {
                return Class.forName(name.contains(".") ? name : p + name);
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // A qualified name is never retried under the prefixes.
                if (name.contains(".")) return null;
            }
        }
        return null;
    }

    /** Every layout name the code inflates, gold twins included. */
    private static List<String> layoutNames() {
        // For lelangf_activity_qr+ the list gets lelangf_activity_qr and lelangf_gold_activity_qr;
        // rows without + and names that do not start with lelangf_, such as activity_captcha, get
        // no twin.
        List<String> names = new ArrayList<>();
        for (String row : LAYOUTS) {
            String head = row.substring(0, row.indexOf(':'));
            names.add(head.replace("+", ""));
            if (head.endsWith("+")) names.add(head.replace("+", "").replaceFirst("lelangf_", "lelangf_gold_"));
        }
        return names;
    }

    /** view id -> tag of every view of a layout that has an id */
    private Map<Integer, String> tags(int layout) throws Exception {
        // Reads the compiled layout XML rather than inflating it, so layouts whose classes cannot
        // load can still be checked. Elements without an android:id are skipped; an id used twice
        // maps to the tag read last.
        Map<Integer, String> tags = new HashMap<>();
        XmlResourceParser p = ctx.getResources().getLayout(layout);
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG && p.getAttributeResourceValue(ANDROID, "id", 0) != 0) {
                tags.put(p.getAttributeResourceValue(ANDROID, "id", 0), p.getName());
            }
        }
        return tags;
    }

    // ------------------------------------------------------------------ one job: the login screens

    private static void await(String what, Callable<Boolean> done) throws Exception {
        // Unlike GameRun.idleUntil, the condition is checked before the first idle and the limit
        // is 20 s; the main looper is idled after each 20 ms sleep, so work posted to it runs.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Controller of the screen that next built last, kept so the test can take the QR screen
     * through pause, stop and destroy at its end.
     */
    private ActivityController<? extends Activity> last;

    /** The screen that {@code from} started last, created and shown; it must show the views named. */
    private Activity next(Activity from, String... views) {
        // Idled first, so a start the previous click posted has been recorded.
        ShadowLooper.idleMainLooper();
        // Consumes from this Activity's own queue, so intents other Activities started are not
        // seen; each click is followed at once by next, so this is the intent that click started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        try {
            // The class comes from the intent, so the screen built is whichever Activity the SDK
            // chose, such as SMSRegister when the main login hands over.
            last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity screen = last.get();
        // Only presence is checked here; the views' classes are checked by the layout test.
        for (String v : views) {
            View view = screen.findViewById(ResourceUtil.getId(screen, v));
            assertNotNull(screen.getClass().getSimpleName() + " shows no " + v, view);
        }
        return screen;
    }

    private static void click(Activity screen, String id) {
        // performClick returns true when an OnClickListener was called, so a view without a
        // handler fails here; a view missing from the screen ends in a NullPointerException
        // instead.
        assertTrue(id, screen.findViewById(ResourceUtil.getId(screen, id)).performClick());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginScreensOpenFromTheirCallers() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // A plain Activity is passed as the game's Activity; the login screen is started from it,
        // which is where next(game, ...) looks.
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] init = new String[1];
        // LeLanSDK is called directly, without TaldaLiaSDK; the test's listener acts only on the
        // two init outcomes and ignores the other callbacks.
        LeLanSDK.getInstance().initData(game, LeLanCode.SERVER_DEVELOP, 1001, new ILeLanSDKListener() {
            public void onSwitch() { }
            public void onLogout(int code, String msg) { }
            public void onLoginSuccess(int code, String account, String time, String sign, String name, String ext) { }
            public void onInitSuccess(int code, String msg) { init[0] = "ok"; }
            public void onBindPhoneSuccess(int code, String msg) { }
            public void exit(int code, String msg) { }
            public void onPaySuccess(String orderId, int price, String proId, String proName) { }
            // A failure writes its code and message, so the assertion below shows them instead of
            // only reporting a mismatch.
            public void onResult(int code, String msg) { init[0] = code + " " + msg; }
            public void onRegisterSuccess(int code, String type, String uid) { }
            public void onRealNameSuccess(int code, String msg, int age) { }
            public void onSwitchLoginSuccess(int code, String msg, String extra1, String extra2) { }
        });
        await("init", () -> init[0] != null);
        assertEquals("ok", init[0]);
        LeLanSDK.getInstance().login(game);
        // peek leaves the intent queued, so next(game, ...) can still consume it.
        await("the login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        // no saved account: the main login screen hands over to phone login
        Activity main = next(game, "phone_login_ly", "choose_account_login", "drop_down_list_view", "agreement_ll");
        Activity sms = next(main, "sms_phone_ed", "sms_code_edittext", "get_smscode_btn", "smscode_login_btn");
        // Each agreement link opens the agreement screen from the phone-login screen; next claims
        // each one before the following click.
        click(sms, "sms_useragreement_text");
        next(sms, "agreement_webview");
        click(sms, "sms_priveagreement_text");
        next(sms, "agreement_webview");
        // The same link that GameRun.accountLogin clicks, here on the phone-login screen.
        click(sms, "account_login_layout");
        Activity account = next(sms, "login_account_ed", "account_login_psw", "promptly_login", "look_psw_image");
        // The next three clicks all start from the account-login screen without returning to it;
        // each screen they open is built, checked and left open.
        click(account, "forget_password_rl");
        next(account, "phone_ed", "smscode_ed", "newpsw_ed", "btn_getsmscode");
        click(account, "quick_game_layout");
        next(account, "register_account", "register_psw", "promptly_registerbtn");
        click(account, "scan_login");
        next(account, "qr_img", "expire_layout", "other_login");
        last.pause().stop().destroy();  // the QR screen's socket closes with it
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUpOfTheClassesItCastsThemTo() throws Exception {
        // For each row, the plain layout and, for a + row, its gold twin are checked against the
        // same id list.
        Map<String, String> types = types();
        for (String row : LAYOUTS) {
            String head = row.substring(0, row.indexOf(':')).replace("+", "");
            List<String> names = new ArrayList<>();
            names.add(head);
            // True only for rows marked +, such as lelangf_activity_qr+, not for
            // lelangf_activity_auto_login.
            if (row.startsWith(head + "+")) names.add(head.replaceFirst("lelangf_", "lelangf_gold_"));
            for (String name : names) {
                // getLayoutId gives 0 for a name with no layout, which the assertion that follows
                // reports.
                int layout = ResourceUtil.getLayoutId(ctx, name);
                assertTrue("layout " + name, layout != 0);
                Map<Integer, String> tags = tags(layout);
                // The text after the first colon, trimmed, because the shared lists begin with a
                // space; a row such as lelangf_middle_activity splits into one empty entry,
                // skipped below.
                for (String want : row.substring(row.indexOf(':') + 1).trim().split(" ")) {
                    if (want.isEmpty()) continue;
                    String id = want.split(":")[0];
                    // For example, login_account_ed:ET gives the id login_account_ed and the cast
                    // android.widget.EditText.
                    String cast = types.get(want.split(":")[1]);
                    int res = ResourceUtil.getId(ctx, id);
                    String tag = tags.get(res);
                    // res != 0 means the id name exists in the package; tag != null means this
                    // layout gives one of its elements that id.
                    assertTrue(name + " has no view " + id, res != 0 && tag != null);
                    // When both load, the layout's class may be a subclass of the cast: a Button
                    // tag passes a TV cast, because Button extends TextView.
                    Class<?> castTo = load(cast);
                    Class<?> have = load(tag);
                    // a class that does not compile yet can only be matched by its name
                    assertTrue(name + ": " + id + " is a " + tag + ", the code casts it to " + cast,
                            castTo != null && have != null ? castTo.isAssignableFrom(have) : tag.equals(cast));
                }
            }
        }
    }

    @Test
    public void screensOfPlatformAndLibraryViewsInflateUnderTheSdkTheme() throws Exception {
        // The Activity is only created, which is enough to give the inflater its context and
        // theme.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int inflated = 0;
        // A layout is inflated only when every element's tag loads and none lies in com.taldalia.;
        // layouts with the SDK's own views or tags such as include are left to the layout test and
        // do not count toward inflated.
        for (String name : layoutNames()) {
            boolean plain = true;
            XmlResourceParser p = ctx.getResources().getLayout(ResourceUtil.getLayoutId(ctx, name));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) plain &= !p.getName().startsWith("com.taldalia.") && load(p.getName()) != null;
            }
            if (!plain) continue;
            View root = inflater.inflate(ResourceUtil.getLayoutId(activity, name), null);
            assertNotNull(name, root);
            inflated++;
        }
        // the protocol screen's material TabLayout needs the AppCompat theme and the library resources
        View remind = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_agreement_remind"), null);
        assertEquals("com.google.android.material.tabs.TabLayout",
                remind.findViewById(ResourceUtil.getId(activity, "tap_title")).getClass().getName());
        // More than 50 layouts must qualify, so the test cannot pass by skipping most of them.
        assertTrue("inflated " + inflated, inflated > 50);
    }

    @Test
    public void namedValuesDrawablesAnimationsAndStylesResolve() throws Exception {
        Resources res = ctx.getResources();
        // A missing name fails inside getString; an empty value fails the assertion.
        for (String s : STRINGS) assertFalse(s, ctx.getString(ResourceUtil.getStringId(ctx, s)).isEmpty());
        for (String c : COLORS) res.getColor(ResourceUtil.getColorId(ctx, c));
        for (String d : DRAWABLES) assertNotNull(d, res.getDrawable(ResourceUtil.getDrawableId(ctx, d)));
        for (String a : ANIMS) assertNotNull(a, AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnimId(ctx, a)));
        // Looked up with getIdentifier under the animator type; a missing name gives 0, which
        // loadAnimator cannot load.
        for (String a : ANIMATORS) {
            assertNotNull(a, AnimatorInflater.loadAnimator(ctx, res.getIdentifier(a, "animator", ctx.getPackageName())));
        }
        for (String s : STYLES) {
            int id = ResourceUtil.getStyleId(ctx, s);
            assertTrue(s, id != 0);
            // Each style is applied to a new Theme, so a style the framework cannot apply fails
            // here.
            res.newTheme().applyStyle(id, true);
        }
        // ViewUtils reads a colour list kept with the drawables; Glide loads lelangf_loading as a GIF
        assertEquals(0xFF2F7CF6, res.getColor(ResourceUtil.getDrawableId(ctx, "lelangf_text_blue_color_selector")));
        // Every GIF file begins with GIF8 (GIF87a or GIF89a), so these four bytes show that
        // lelangf_loading is stored as a raw GIF and not in another image format.
        byte[] head = new byte[4];
        try (InputStream in = res.openRawResource(ResourceUtil.getDrawableId(ctx, "lelangf_loading"))) {
            assertEquals(4, in.read(head));
        }
        assertEquals("GIF8", new String(head, "US-ASCII"));
        // The id found by name must equal the one in the library's generated R class, so lookups
        // by name and by R reference reach the same drawable.
        assertEquals(com.taldalia.sdklibrary.R.drawable.lelangf_logo_icon, ResourceUtil.getDrawableId(ctx, "lelangf_logo_icon"));
        // The styleable array holds exactly one attribute, and that attribute's index within it is
        // 0.
        int[] styleable = ResourceUtil.getStyleableIntArray(ctx, "LelanGf_BottomRelativeLayout");
        assertNotNull(styleable);
        assertEquals(1, styleable.length);
        assertEquals(0, ResourceUtil.getStyleableId(ctx, "LelanGf_BottomRelativeLayout_bottom_relative_layout_hin_phone"));
    }

    @Test
    public void manifestNamesTheComponentsAndSettingsTheCodeUses() throws Exception {
        PackageManager pm = ctx.getPackageManager();
        String ui = "com.taldalia.game.ui.activity.";
        // Simple names under com.taldalia.game.ui.activity.; an ecology. entry adds the
        // subpackage, giving com.taldalia.game.ui.activity.ecology.AnalysisActivity and the like.
        String[] activities = ("AccountCenter AccountLogin AccountRegesterSuccess AccountRegister ActiveCodeActivity"
                + " AdultPayHint AgreementRemindActivity AnnouncementActivity AutoLogin CaptchaActivity ForgetActivity"
                + " ForumActivity HelpActivity LoginManagerActivity MainLoginActivity MiddleActivity ModifyPasswordActivity"
                + " NoGrowUpCanNotEnter NoGrowUpHint PhoneBinding PhoneRegister PrivacyProtocolActivity QRActivity"
                + " RealNameActivity RealNameFailureActivity RealNameHint RealNameTrip RecoverPassword SMSRegister"
                + " ScanLoginSwitchActivity ServiceActivity ShowAlbumPhotoActivity ShowLoginPromptActivity"
                + " SystemmaintenanceActivity UpdateActivity UprdateProgressActivity UseragreementActivity VerifyCodeActivity"
                + " WebPayActivity WebPayShowActivity WebServiceActivity WebServiceTwoActivity ecology.AnalysisActivity"
                + " ecology.DialogActivity ecology.TimeListActivity ecology.UserListActivity ecology.WarningActivity").split(" ");
        List<String> names = new ArrayList<>();
        for (String a : activities) names.add(ui + a);
        names.add("com.taldalia.game.utils.onekeylogin.CustomWebViewActivity");
        names.add("com.taldalia.game.utils.scan.activity.CaptureActivity");
        names.add("com.taldalia.sdk.extension.plugin.activity.PrivacyActivity");
        names.add("com.fenrevan.sy.gw.wxapi.WXEntryActivity");
        // getActivityInfo throws PackageManager.NameNotFoundException for a component the manifest
        // does not declare, which fails the test before assertNotNull runs.
        for (String n : names) assertNotNull(n, pm.getActivityInfo(new ComponentName(ctx.getPackageName(), n), 0));
        // This activity must also be exported, so that it can be started from outside the app.
        assertTrue(pm.getActivityInfo(new ComponentName(ctx.getPackageName(), "com.fenrevan.sy.gw.wxapi.WXEntryActivity"), 0).exported);
        // The first activity resolving the action com.taldalia.web must be CustomWebViewActivity.
        assertEquals("com.taldalia.game.utils.onekeylogin.CustomWebViewActivity",
                pm.queryIntentActivities(new Intent("com.taldalia.web"), 0).get(0).activityInfo.name);
        assertNotNull(pm.getServiceInfo(new ComponentName(ctx.getPackageName(), "com.taldalia.game.utils.CheckExitService"), 0));
        // The provider is found by its authority, the package name plus .install.sy.FileProvider,
        // and must be InstallFileProvider.
        assertEquals("com.taldalia.game.view.InstallFileProvider",
                pm.resolveContentProvider(ctx.getPackageName() + ".install.sy.FileProvider", 0).name);
        Bundle meta = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // These five meta-data entries must be present as strings.
        for (String k : "LeLanPublicKey LeLanWechatAppId LeLanQqAppid LeLanAliSecret LOG_UTIL_STATE".split(" ")) {
            assertNotNull(k, meta.getString(k));
        }
        assertTrue(meta.getString("LeLanQqAppid").startsWith("SY"));
        // getInt returns 0 for a missing key or a value not stored as an integer, so both entries
        // must be positive integers.
        assertTrue(meta.getInt("LeLanProjectId") > 0 && meta.getInt("LeLanAppId") > 0);
    }
}
