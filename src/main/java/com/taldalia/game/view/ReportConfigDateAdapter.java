/*
 * Renders a list of report filter fields as single-choice check boxes, with the first row selected
 * when the adapter is built. The checkedStates map, keyed by row position, is the only record of
 * which row is selected. convert paints each row from that map and installs a click handler that
 * clears every entry, marks the tapped position, tells the registered listener, then redraws the
 * whole list so exactly one box appears checked.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportConfigDateAdapter extends BaseRecyclerViewAdapter<ReportBean.Data.FilterFieldList> {

    /**
     * Holds one entry per row, created in the constructor; a position with no entry reads as null
     * and is drawn unchecked.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public Context context3;

    public ReportConfigDateAdapter(Context context, List<ReportBean.Data.FilterFieldList> data, int layoutId) {
        super(context, data, layoutId);
        this.context3 = context;
        // With an empty list nothing is stored and no row starts selected; otherwise row 0 is true
        // and the rest false, e.g. three rows give {0=true, 1=false, 2=false}.
        if (data.size() > 0) {
            for (int j = 0; j < data.size(); j++) {
                if (j == 0) {
                    checkedStates.put(j, true);
                } else {
                    checkedStates.put(j, false);
                }
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, ReportBean.Data.FilterFieldList item, int position) {
        if (context3 == null) {
            return;
        }
        CheckBox tv_show = (CheckBox) holder.getView(ResourceUtil.getId(context3, "tv_show"));
        tv_show.setText(item.getFilter_field_name());
        // Autoboxed true is the Boolean.TRUE instance, so this identity test holds for stored true
        // values, and null or false fall to the else branch.
        if (checkedStates.get(position) == Boolean.TRUE) {
            //状态为true时
            tv_show.setChecked(true);
            tv_show.setTextColor(context3.getResources().getColorStateList(ResourceUtil.getColorId(context3, "lelangf_blue_text")));
        } else {
            //状态为false时
            tv_show.setChecked(false);
            tv_show.setTextColor(context3.getResources().getColorStateList(ResourceUtil.getColorId(context3, "lelangf_main_text")));
        }

        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the keys 0 to size minus one, which are the keys the constructor filled.
                for (int i = 0; i < checkedStates.size(); i++) {
                    checkedStates.put(i, false);
                }
                checkedStates.put(position, true);

                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                // A full redraw is needed because the previously checked row is elsewhere in the
                // list and must be repainted unchecked.
                notifyDataSetChanged();
            }
        });
    }

    public ReportConfigDataAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setListener(ReportConfigDataAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
