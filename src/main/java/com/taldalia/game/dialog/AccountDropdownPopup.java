/*
 * Builds a PopupWindow whose ListView reads the given list through an inner adapter, so changes to
 * that list appear after notifyDataSetChanged. SelectPhone rows show a name, a last-login text and
 * a type icon; any other item shows its string form. Deleting goes through remove, which either
 * hands the list to the listener or drops the row itself, then refreshes and dismisses once
 * nothing is left.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of saved accounts under an input (lelangf_dropdownlist_popupwindow, rows
 * lelangf_dropdown_list_item). A row tap goes to the given OnItemClickListener with the row's
 * position; the row's delete icon goes to the RemoveUserinfoListner (saved accounts, SelectPhone),
 * which removes it, and the popup closes once the list is empty. Show it with showAsDropDown.
 */
public class AccountDropdownPopup<T> extends PopupWindow {

    private final Activity activity;
    /**
     * Holds the caller's list by reference and shares it with the adapter; it is not copied. A
     * null list becomes an empty one, so getCount never fails.
     */
    private final List<T> items;
    private final RemoveUserinfoListner removeListener;
    private final ListView listView;
    private final ItemAdapter adapter;

    public AccountDropdownPopup(Activity activity, List<T> items, AdapterView.OnItemClickListener itemClickListener,
                                RemoveUserinfoListner removeListener) {
        super(activity);
        this.activity = activity;
        this.items = items == null ? new ArrayList<T>() : items;
        this.removeListener = removeListener;

        View content = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity,
                LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_dropdownlist_popupwindow")), null, false);
        listView = content.findViewById(ResourceUtil.getId(activity, "listView"));
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        // Without a listener, rows can still be deleted, but tapping a row does nothing.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

        setContentView(content);
        setWidth(DensityUtil.dip2px(activity, 350));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes touches and the back key; outside touches close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets an outside touch dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @SuppressWarnings("unchecked")
    private void remove(int position) {
        // Ignores a stale position from a row drawn before an earlier removal.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // A SelectPhone item with a listener goes to the listener with the whole list and the
        // position. This branch never removes the entry itself, so if the listener leaves the list
        // unchanged, the row stays. Any other item, or a missing listener, is removed here
        // directly.
        if (removeListener != null && items.get(position) instanceof SelectPhone) {
            removeListener.removeuserinfosuccess(position, (List<SelectPhone>) items);
        } else {
            items.remove(position);
        }
        // Refreshes before the empty check, so a list that is still non-empty redraws with every
        // later row shifted up by one.
        adapter.notifyDataSetChanged();
        // Emptiness is read after the listener runs, so the popup closes only if the list really
        // became empty.
        if (items.isEmpty()) {
            dismiss();
        }
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and the texts
            // below are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity,
                        LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_dropdown_list_item")), parent, false);
            }
            TextView nameText = convertView.findViewById(ResourceUtil.getId(activity, "text"));
            TextView lastLoginText = convertView.findViewById(ResourceUtil.getId(activity, "last_login_text"));
            ImageView typeIcon = convertView.findViewById(ResourceUtil.getId(activity, "image"));
            ImageView deleteIcon = convertView.findViewById(ResourceUtil.getId(activity, "delete_account"));

            T item = items.get(position);
            if (item instanceof SelectPhone) {
                SelectPhone phone = (SelectPhone) item;
                nameText.setText(phone.getShow_name());
                lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(phone.getLogin_time()));
                typeIcon.setBackgroundResource(ShowUtils.getInstance().showImgId(activity, phone.getUser_type()));
            } else {
                // Non-SelectPhone items show String.valueOf, so a null item shows the text null.
                nameText.setText(String.valueOf(item));
                lastLoginText.setText("");
            }
            // A new listener is set on every bind, so a recycled delete icon removes the row at
            // its current position, not the row it first showed.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                }
            });
            return convertView;
        }
    }
}
