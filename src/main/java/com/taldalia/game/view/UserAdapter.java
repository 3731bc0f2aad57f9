/*
 * Fills each row of a role list with that role's name, id, power, level, money and loss days, and
 * wires two buttons per row. One button opens AnalysisActivity with the role's service id and role
 * id as string extras; the other opens TimeListActivity with the service id as returned by the
 * bean and the role id under the key "uId". Both starts use the context given to the constructor,
 * and rows are skipped entirely when that context is null.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class UserAdapter extends BaseRecyclerViewAdapter<UserBean.Data.ReturnList> {

    public Context context5;

    public UserAdapter(Context context, List<UserBean.Data.ReturnList> data, int layoutId) {
        super(context, data, layoutId);
        this.context5 = context;
    }

    @Override
    public void convert(BaseViewHolder holder, UserBean.Data.ReturnList item, int position) {
        if (context5 == null) {
            return;
        }
        TextView tv_roleName = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_roleName"));
        TextView tv_roleId = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_roleId"));
        TextView tv_power = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_power"));
        TextView tv_roleLevel = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_roleLevel"));
        TextView tv_charge = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_charge"));
        TextView tv_lossTime = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_lossTime"));
        TextView tv_analysis = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_analysis"));
        TextView tv_login = (TextView) holder.getView(ResourceUtil.getId(context5, "tv_login"));
        tv_roleName.setText(item.getName());
        // Joining with an empty string turns each value into text, so setText receives a String
        // and shows the number itself.
        tv_roleId.setText(item.getRid() + "");
        tv_power.setText(item.getPower() + "");
        tv_roleLevel.setText(item.getLev() + "");
        tv_charge.setText(item.getMoney() + "");
        tv_lossTime.setText(item.getLoss_day() + "");
        tv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context5, AnalysisActivity.class);
                // Both extras are forced to strings here, so the receiving screen reads them as
                // String values.
                intent.putExtra("srv_id", "" + item.getSrv_id());
                intent.putExtra("rid", "" + item.getRid());
                context5.startActivity(intent);
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context5, TimeListActivity.class);
                // Unlike the analysis button, srv_id is put with whatever type getSrv_id returns,
                // so the reader must fetch it with the matching type.
                intent.putExtra("srv_id", item.getSrv_id());
                intent.putExtra("uId", "" + item.getRid());
                context5.startActivity(intent);
            }
        });
    }

}
