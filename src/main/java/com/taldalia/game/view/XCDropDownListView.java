/*
 * A login widget that shows one saved account (its name, user-type icon and last-login text) and,
 * when tapped, opens or closes a popup list of all saved accounts below itself. setItemsData must
 * run before the list is opened: it fills the header from the first entry and stores the list that
 * showPopup hands to a new PhoneListAdapter. Tapping a row copies that account into the header and
 * closes the popup. Tapping a row's delete icon removes the account from local storage, from the
 * app's records and from the shared list. If no accounts remain, it closes the current activity
 * and opens MainLoginActivity. getSelectPhone maps the name in the header back to its entry.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速登录自定义控件
 */
public class XCDropDownListView extends LinearLayout {

    /**
     * Set by showPopup and cleared by dismissPopup; the click listener treats null as closed and
     * non-null as open.
     */
    public PopupWindow popupWindow =  null;    //弹窗
    public TextView nameText;  //名称文本
    public ImageView arrowIcon;    //箭头图标
    public ImageView userTypeIcon; // 用户类型
    public TextView lastLoginText; // 最近登录文本
    public ListView listView;  //展示列表
    /**
     * setItemsData assigns the caller's list by reference, and the adapter keeps the same
     * reference, so a delete in the popup also shrinks this list.
     */
    public List<SelectPhone> phoneList = new ArrayList<>();
    public PhoneListAdapter adapter;   //数据适配器

    public XCDropDownListView(Context context) {
        this(context, null);
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCDropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        float density = getResources().getDisplayMetrics().density;

        // With attachToRoot true the layout is added as children of this LinearLayout, and the
        // returned view is this widget itself.
        View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(getContext(),
                        LayoutUtils.getInstance().transGoldLayoutName(getContext() ,"lelangf_dropdownlist_view")),this,true);
        nameText = view.findViewById(ResourceUtil.getId(getContext() ,"text"));
        userTypeIcon = view.findViewById(ResourceUtil.getId(getContext() ,"image"));
        // The header arrow is looked up by the id named delete_account, the same id a list row
        // uses for its delete icon.
        arrowIcon = view.findViewById(ResourceUtil.getId(getContext() ,"delete_account"));
        lastLoginText = view.findViewById(ResourceUtil.getId(getContext() ,"last_login_text"));

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception from the funnel report is printed and swallowed, so the popup still
                // opens.
                if(popupWindow == null) {
                    try{
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3240,"");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPopup();
                }
                else {
                    dismissPopup();
                }
            }
        });

    }

    /**
     * Linear search for the first entry whose show name equals the header text; duplicate names
     * resolve to the earliest entry, and an empty list or no match returns null.
     */
    public SelectPhone getSelectPhone() {
        SelectPhone resPhone = null;
        for (int i = 0; i < phoneList.size(); i++) {
            if(!nameText.getText().toString().equals(phoneList.get(i).getShow_name())) continue;
            else {
                resPhone = phoneList.get(i);
                break;
            }
        }
        return resPhone;
    }

    public final void showPopup() {
        String data = "";
        // The empty string plus the density float gives its text form, for example a density of
        // 2.0 becomes "2.0".
        MumuUtils.handleXCDrop(data += getContext().getResources().getDisplayMetrics().density);
        //弹窗打开的时候将按钮旋转180并动画
        arrowIcon.animate().setDuration(100).rotation(180).start();

        //创建弹窗
        View view = ((LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(
                        ResourceUtil.getLayoutId(getContext(),
                                LayoutUtils.getInstance().transGoldLayoutName(getContext() ,"lelangf_dropdownlist_popupwindow")),
                        null, false);
        // Each open inflates a new popup layout and builds a new adapter over the current
        // phoneList, so the list always reflects the latest data.
        listView = view.findViewById(ResourceUtil.getId(getContext() ,"listView"));
        //创建适配器
        adapter = new PhoneListAdapter(getContext() ,phoneList);
        listView.setAdapter(adapter);
        // A fixed width of 350 dp, converted to pixels, while the height wraps the rows.
        int width = (int) DensityUtil.dip2px(getContext() ,350);
        popupWindow = new PopupWindow(view ,width ,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失时将箭头取消旋转
                arrowIcon.animate().setDuration(100).rotation(0).start();
            }
        });

        // A touch outside closes the popup, and the dismiss listener above then turns the arrow
        // back to 0 degrees.
        popupWindow.setOutsideTouchable(true);
        //将弹窗位于控件的下面展示
        popupWindow.showAsDropDown(this);
    }

    /**
     * The list must be non-empty, because element 0 is read for the header; an empty list throws
     * IndexOutOfBoundsException.
     */
    public void setItemsData(List<SelectPhone> dataList) {
        this.phoneList = dataList;
        TaldaLiaLog.d("dataList=" + dataList);
        nameText.setText(dataList.get(0).getShow_name());
        userTypeIcon.setBackgroundResource(
                ShowUtils.getInstance().showImgId(getContext() ,dataList.get(0).getUser_type()));
        arrowIcon.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
                LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext() ,"lelangf_account_list_new")));
        // The cast requires the arrow's parent in the inflated layout to be a RelativeLayout; the
        // size 70 is in raw pixels, not dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)arrowIcon.getLayoutParams();
        params.width = 70;
        params.height = 70;
        arrowIcon.setLayoutParams(params);
        lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(dataList.get(0).getLogin_time()));
    }

    /**
     * Call this only while the popup is open, because popupWindow is dereferenced before it is
     * reset to null.
     */
    public final void dismissPopup() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * A non-static inner class, so its click handlers can update the enclosing widget's header,
     * popup and adapter.
     */
    public class PhoneListAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public Context context;
        public List<SelectPhone> phones;

        public PhoneListAdapter(Context context, List<SelectPhone> phones) {
            this.context = context;
            this.phones = phones;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return phones.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read phones directly by position, so no item object is exposed here.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ItemViewHolder holder = null;

            // A new row inflates its views and caches them in an ItemViewHolder tag; a recycled
            // row reuses the cached views and is only rebound below.
            if(convertView == null) {
                convertView = inflater.inflate(
                        ResourceUtil.getLayoutId(getContext(),
                                LayoutUtils.getInstance().transGoldLayoutName(context ,"lelangf_dropdown_list_item")), null);
                holder = new ItemViewHolder();
                holder.nameText = convertView.findViewById(ResourceUtil.getId(getContext() ,"text"));
                holder.lastLoginText = convertView.findViewById(ResourceUtil.getId(getContext() ,"last_login_text"));
                holder.userTypeIcon = convertView.findViewById(ResourceUtil.getId(getContext() ,"image"));
                holder.userTypeIcon.setBackgroundResource(
                        ShowUtils.getInstance().showImgId(getContext() ,phones.get(position).getUser_type()));
                holder.deleteIcon = convertView.findViewById(ResourceUtil.getId(getContext() ,"delete_account"));
                holder.container = convertView.findViewById(ResourceUtil.getId(getContext() ,"layout_container"));
                convertView.setTag(holder);
            }
            else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.nameText.setText(phones.get(position).getShow_name());
            holder.userTypeIcon.setBackgroundResource(
                ShowUtils.getInstance().showImgId(context ,phones.get(position).getUser_type()));
            holder.lastLoginText.setText(
                    ShowUtils.getInstance().showLastTimeDes(phones.get(position).getLogin_time()));
            // The listener is recreated on every bind so that it captures this row's current
            // position; after a removal, notifyDataSetChanged rebinds the shifted rows with new
            // positions.
            holder.deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //从本地删除记录
                    UserUtils.getInstance().removeLocalUser(phones.get(position));
                    //从应用记录中删除
                    UserUtils.getInstance().removeAppUser(LeLanSDK.getInstance().getContext()
                                                                        ,phones.get(position));
                    //删除列表内的元素
                    phones.remove(position);
                    //如果删除之后 列表为空则弹窗消失 跳转到登录界面
                    if (phones.size() == 0){
                        popupWindow.dismiss();
                        // The adapter's context is cast to Activity, so the widget must live
                        // inside an Activity context.
                        ActivityUtil.getInstance().finishActivity((Activity)context);
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext()
                                                                        , MainLoginActivity.class);
                    }
                    //列表不为空时 更新控件显示的内容为第一个帐号
                    else if(nameText != null){
                        nameText.setText(phones.get(0).getShow_name());
                        userTypeIcon.setBackgroundResource(
                                ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext()
                                        ,phones.get(0).getUser_type()));
                    }

                    // This is the enclosing field that showPopup set, the same adapter instance
                    // that renders these rows.
                    adapter.notifyDataSetChanged();
                }
            });


            // The name is captured when the row is bound, while the icon below reads phones at
            // click time by position.
            final String item_name = phones.get(position).getShow_name();
            holder.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameText.setText(item_name);
                    userTypeIcon.setBackgroundResource(
                            ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext()
                                ,phones.get(position).getUser_type()));

                    //点击条目 选中之后弹窗消失
                    dismissPopup();
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's child views in the row's tag, so recycled rows skip repeated findViewById
     * lookups.
     */
    public static class ItemViewHolder {
        public ImageView userTypeIcon;
        public TextView nameText;
        public TextView lastLoginText;
        public RelativeLayout container;
        public ImageView deleteIcon;
    }

}
