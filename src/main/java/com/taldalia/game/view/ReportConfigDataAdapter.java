/*
 * Single-choice list of report options shown as CheckBoxes; checkedStates maps each position to
 * whether it is selected. The constructor selects position 0. A click clears every entry, marks
 * the clicked position, notifies the listener and rebinds all rows. convert reads the map to set
 * each box's checked state and its blue or main text colour.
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

public class ReportConfigDataAdapter extends BaseRecyclerViewAdapter<ReportBean.Data.FieldList.Child> {
    public OnItemClickListener listener;
    public Context context2;
    /**
     * Keys are positions 0 to size-1, filled only in the constructor, so they are not rebuilt if
     * the list changes later.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public ReportConfigDataAdapter(Context context, List<ReportBean.Data.FieldList.Child> data, int layoutId) {
        super(context, data, layoutId);
        this.context2 = context;
        // Example: three items give {0:true, 1:false, 2:false}; an empty list leaves the map
        // empty, so nothing is preselected.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    checkedStates.put(i, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, ReportBean.Data.FieldList.Child data, int position) {
        if (context2 != null) {
            CheckBox tv_show = holder.getView(ResourceUtil.getId(context2, "tv_show"));
            tv_show.setText(data.getField_name());
            // Boolean.TRUE.equals treats a missing key as unchecked.
            if (Boolean.TRUE.equals(checkedStates.get(position))) {
                tv_show.setChecked(true);
                tv_show.setTextColor(context2.getResources().getColorStateList(ResourceUtil.getColorId(context2, "lelangf_blue_text")));
            } else {
                tv_show.setChecked(false);
                tv_show.setTextColor(context2.getResources().getColorStateList(ResourceUtil.getColorId(context2, "lelangf_main_text")));
            }
            tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears keys 0 to size-1, which match the positions created in the
                    // constructor.
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.put(i, false);
                    }
                    // The position was captured at bind time; notifyDataSetChanged rebinds every
                    // row, so each listener gets a current position.
                    checkedStates.put(position, true);
                    listener.onItemClick(v, position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the clicked CheckBox and its position after the selection map has been updated.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
