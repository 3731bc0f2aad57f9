/*
 * Binds a list of SelectPhone records to recycled row views and turns a tap on a row's delete icon
 * into a removal. getView inflates a row once, caches its views in a Holder tag, then rebinds the
 * text, the icons and a new click handler on every call. remove either hands the row to the
 * listener or deletes it from UserUtils storage and the list, and always refreshes the view
 * afterwards.
 */
package com.taldalia.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the saved-phone list (lelangf_dropdown_list_item): login-type icon, shown name, last login
 * and a delete icon. A tap on a row goes to the list's OnItemClickListener; the delete icon hands the
 * row to the RemoveUserinfoListner, which removes it from the caches and the list.
 */
public class SelectPhoneAdapter extends BaseAdapter {

    private final Context context;
    private final List<SelectPhone> phones;
    private final RemoveUserinfoListner removeListener;
    private final LayoutInflater inflater;

    public SelectPhoneAdapter(Context context, List<SelectPhone> phones, RemoveUserinfoListner removeListener) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        // Otherwise the caller's list object is kept, so a removal here also changes the caller's
        // list.
        this.phones = phones == null ? new ArrayList<SelectPhone>() : phones;
        this.removeListener = removeListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public SelectPhone getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift on removal: after row 1 of three is deleted,
        // the former row 2 reports id 1.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The layout name goes through transGoldLayoutName before the resource lookup, so the
            // inflated layout may be a variant of this name.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context,
                    LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dropdown_list_item")), parent, false);
            holder = new Holder();
            holder.nameText = convertView.findViewById(ResourceUtil.getId(context, "text"));
            holder.lastLoginText = convertView.findViewById(ResourceUtil.getId(context, "last_login_text"));
            holder.typeIcon = convertView.findViewById(ResourceUtil.getId(context, "image"));
            holder.deleteIcon = convertView.findViewById(ResourceUtil.getId(context, "delete_account"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SelectPhone phone = phones.get(position);
        holder.nameText.setText(phone.getShow_name());
        holder.typeIcon.setBackgroundResource(ShowUtils.getInstance().showImgId(context, phone.getUser_type()));
        holder.lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(phone.getLogin_time()));
        // The handler is replaced on every bind because a recycled row would otherwise keep the
        // position it was last bound to.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
            }
        });
        return convertView;
    }

    private void remove(int position) {
        // This ignores a stale position, for example a click on a row bound before the list
        // shrank, instead of letting get or remove throw.
        if (position < 0 || position >= phones.size()) {
            return;
        }
        if (removeListener != null) {
            // On this path the listener is handed the list and must remove the entry itself; the
            // adapter only refreshes afterwards.
            removeListener.removeuserinfosuccess(position, phones);
        } else {
            SelectPhone phone = phones.get(position);
            UserUtils.getInstance().removeLocalUser(phone);
            if (context instanceof Activity) {
                // The app-side copy is removed only when the context is an Activity; with any
                // other context only the local record goes.
                UserUtils.getInstance().removeAppUser((Activity) context, phone);
            }
            phones.remove(position);
        }
        notifyDataSetChanged();
    }

    static class Holder {
        TextView nameText;
        TextView lastLoginText;
        ImageView typeIcon;
        ImageView deleteIcon;
    }
}
