/*
 * Shows one row per date with up to two buttons, each offering a switch to one hour listed for
 * that date. The service id and role id given to the constructor are kept in fields and combined,
 * on click, with the chosen entry's timestamp and the logged-in account id into a JSON string.
 * That string goes to EcologyInfoManager.jump along with the adapter's context, which must
 * therefore be an Activity. Any failure while building or sending the request is caught and
 * ignored, so a tap either jumps or does nothing.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.ecology.EcologyInfoManager;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

import org.json.JSONObject;

public class TimeAdapter extends BaseRecyclerViewAdapter<TimeBean.Data.ReturnList> {

    public Context context4;
    public String srvId;
    public String rid;

    public TimeAdapter(Context context, List<TimeBean.Data.ReturnList> datas, int layoutId, String rid, String srvId) {
        super(context, datas, layoutId);
        this.context4 = context;
        this.rid = rid;
        this.srvId = srvId;
    }

    @Override
    public void convert(BaseViewHolder holder, TimeBean.Data.ReturnList item, int position) {
        if (context4 == null) {
            return;
        }
        TextView tv_time = (TextView) holder.getView(ResourceUtil.getId(context4, "tv_time"));
        TextView tv_query_one = (TextView) holder.getView(ResourceUtil.getId(context4, "tv_query_one"));
        TextView tv_query_two = (TextView) holder.getView(ResourceUtil.getId(context4, "tv_query_two"));

        tv_time.setText(item.getBack_date());
        List<TimeBean.Data.ReturnList.BackList> backList = item.getBack_list();
        // Rows are recycled, so both buttons are made visible first and then hidden as needed;
        // otherwise a row could keep the visibility left by an earlier date.
        tv_query_one.setVisibility(View.VISIBLE);
        tv_query_two.setVisibility(View.VISIBLE);
        // Two or more entries show the first two hours only; for example hours 8 and 20 label the
        // buttons "切换到8点" and "切换到20点".
        if (backList.size() > 1) {
            tv_query_one.setText("切换到" + backList.get(0).getHour() + "点");
            tv_query_two.setText("切换到" + backList.get(1).getHour() + "点");
        } else if (backList.size() == 1) {
            tv_query_one.setText("切换到" + backList.get(0).getHour() + "点");
            // INVISIBLE keeps the second button's space so the single button stays in its place,
            // while the empty case below uses GONE to remove both.
            tv_query_two.setVisibility(View.INVISIBLE);
        } else {
            tv_query_one.setVisibility(View.GONE);
            tv_query_two.setVisibility(View.GONE);
        }

        tv_query_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("srv_id", srvId);
                    // The first button always sends entry 0's timestamp; the second sends entry
                    // 1's.
                    json.put("date_time", backList.get(0).getBack_timestamp());
                    json.put("uID", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    json.put("rid", rid);
                    // The cast throws if the adapter was built with a non-Activity context, and
                    // the catch below swallows that too.
                    EcologyInfoManager.getInstance().jump((Activity) context4, json.toString());
                } catch (Exception e) {

                }
            }
        });
        tv_query_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("srv_id", srvId);
                    // With fewer than two entries this lookup throws and the catch leaves the tap
                    // without effect.
                    json.put("date_time", backList.get(1).getBack_timestamp());
                    json.put("uID", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    json.put("rid", rid);
                    EcologyInfoManager.getInstance().jump((Activity) context4, json.toString());
                } catch (Exception e) {

                }
            }
        });

    }

}
