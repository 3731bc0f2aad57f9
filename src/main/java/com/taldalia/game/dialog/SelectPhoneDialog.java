/*
 * Shows a small list of phone entries from the list passed to the constructor, bound through
 * SelectPhoneAdapter, which also receives the remove listener. Tapping a row passes its position
 * to the select listener and closes the dialog. Tapping outside closes it without a choice.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldalia.game.adapter.SelectPhoneAdapter;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.listener.SelectPhoneListener;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class SelectPhoneDialog extends Dialog {

    public ListView listView;
    public SelectPhoneAdapter adapter;
    public SelectPhoneListener selectPhoneListener;
    public Context context;
    public List<SelectPhone> phones;
    public RemoveUserinfoListner removeUserinfoListener;

    /**
     * Must be called before the user taps a row, because the item click uses this listener without
     * a null check.
     */
    public void setSelectPhoneListener(SelectPhoneListener selectPhoneListener) {
        this.selectPhoneListener = selectPhoneListener;
    }

    public SelectPhoneDialog(Context context, List<SelectPhone> phones, RemoveUserinfoListner removeUserinfoListener) {
        super(context);
        this.context = context;
        this.phones = phones;
        this.removeUserinfoListener = removeUserinfoListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     // 让背景全透明
        //requestWindowFeature方法要放在setContentView方法之前不然会报AndroidRuntime: FATAL EXCEPTION: main
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public final void initView() {
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Centered with a 20-pixel downward y offset and a fixed size of 300 by 300 pixels,
        // independent of screen density.
        w.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 20;
        lp.width = 300;
        lp.height = 300;
        w.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_select_phone"), null));
        listView = (ListView) this.findViewById(ResourceUtil.getId(context, "select_listview"));
        adapter = new SelectPhoneAdapter(context, phones, removeUserinfoListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index in the list given to the adapter, for example 0
                // for the first phone.
                selectPhoneListener.getseletphonesuccess(position);
                dismiss();
            }
        });
    }
}
