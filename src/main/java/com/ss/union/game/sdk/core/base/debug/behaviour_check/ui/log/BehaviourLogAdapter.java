/*
 * Feeds an expandable list of behaviour-check log entries, with one group row per LogEntry showing
 * its module, time and icon. An entry whose error is non-null gets exactly one child row with its
 * trace, level label and reason, and tapping that row opens BCLogDetailFragment. The list starts
 * as a copy of the logger's error logs and then changes only through clear, addLog and removeLog,
 * each of which refreshes the view. The overrides give the base adapter layout names and holder
 * factories, and the group and child positions it passes back are indexes into the same list.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.log;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.BehaviourLogger;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.LogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCModuleEnum;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogDetailFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BehaviourLogAdapter extends BaseLogListAdapter {
    /**
     * Backing list for every row, where a group position is simply an index into it.
     */
    List<LogEntry> logs = new ArrayList<>();

    public BehaviourLogAdapter() {
        // Copies the error logs once, at construction, so entries the logger records later appear
        // only if they are passed to addLog.
        logs.addAll(BehaviourLogger.getInstance().getErrorLogs());
    }

    public void clear() {
        logs.clear();
        notifyDataSetChanged();
    }

    public void addLog(LogEntry logEntry) {
        logs.add(logEntry);
        notifyDataSetChanged();
    }

    public void removeLog(String id) {
        // An empty id or an empty list returns without a refresh. Otherwise only the first entry
        // with a matching id is removed.
        if (!TextUtils.isEmpty(id) && logs != null && logs.size() > 0) {
            Iterator<LogEntry> iterator = logs.iterator();
            while (iterator.hasNext()) {
                LogEntry log = iterator.next();
                if (id.equals(log.id)) {
                    iterator.remove();
                    // Stopping here means that when ids repeat, later entries with the same id
                    // stay in the list.
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return logs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has at most one child. An entry without an error has nothing to expand, so
        // bindTraceView only runs for entries whose error is set.
        return logs.get(groupPosition).error != null ? 1 : 0;
    }

    @Override
    protected String getGroupLayoutId() {
        return "lg_bc_log_list_item";
    }

    @Override
    protected Object createGroupHolder(View view) {
        return newModuleHolder(view);
    }

    @Override
    protected void bindGroupView(Object holder, View view, int groupPosition) {
        bindModuleView((ModuleHolder) holder, view, groupPosition);
    }

    @Override
    protected String getChildLayoutId() {
        return "lg_bc_log_list_sub_item";
    }

    @Override
    protected Object createChildHolder(View view) {
        return newTraceHolder(view);
    }

    @Override
    protected void bindChildView(Object holder, View view, int groupPosition, int childPosition) {
        bindTraceView((TraceHolder) holder, view, groupPosition, childPosition);
    }

    /**
     * A protected factory that createGroupHolder delegates to, so a subclass can supply its own
     * holder.
     */
    protected ModuleHolder newModuleHolder(View view) {
        return new ModuleHolder(view);
    }

    protected void bindModuleView(ModuleHolder holder, View view, int groupPosition) {
        final LogEntry entry = logs.get(groupPosition);
        // Fixed label prefix ("Business module:") followed by the module's display name.
        holder.moduleName.setText("业务模块：" + entry.module.moduleName);
        holder.errorTime.setText(DateUtils.format6(entry.time));

        // Icon choice: the no-account-pay module gets the pay drawable, AD gets the ad drawable,
        // and every other module falls back to the init drawable.
        if (BCModuleEnum.NO_ACCOUNT_PAY.equals(entry.module)) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_pay"));
        } else if (BCModuleEnum.AD.equals(entry.module)) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_ad"));
        } else {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_init"));
        }

    }


    /**
     * A protected factory that createChildHolder delegates to, mirroring newModuleHolder.
     */
    protected TraceHolder newTraceHolder(View view) {
        return new TraceHolder(view);
    }

    protected void bindTraceView(TraceHolder holder, View view, final int position, int childPosition) {
        final LogEntry entry = logs.get(position);
        // On click, error and id are read from the list again by position, and the size check
        // covers rows that were cleared or removed after binding. The level, however, comes from
        // the entry captured at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logs == null || logs.size() <= position) {
                    return;
                }
                BCLogDetailFragment.show(logs.get(position).error, logs.get(position).id, entry.level);
            }
        });

        SpannableStringBuilder trace = entry.error.getTrace();
        // A null trace hides the view, so the row shrinks to just the label and reason.
        if (trace == null) {
            holder.trace.setVisibility(View.GONE);
        } else {
            holder.trace.setVisibility(View.VISIBLE);
            holder.trace.setText(trace);
        }

        // Only WARNING uses the warning icon and colour. Every other level is shown as an error.
        // For example, code 7 as a warning gives "警告：<typeName> - 警告7".
        if (entry.level == LogEntry.LogLevel.WARNING) {
            holder.errorIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_warning"));
            holder.errorIcon.setColorFilter(0xFFFFFF00);
            holder.errorLabel.setText("警告：" + entry.error.type.typeName + " - 警告" + entry.error.code);
            holder.errorLabel.setTextColor(0xFFFFFF00);
        } else {
            holder.errorIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_fail"));
            holder.errorIcon.setColorFilter(0xFFFF0000);
            holder.errorLabel.setText("报错：" + entry.error.type.typeName + " - 错误" + entry.error.code);
            holder.errorLabel.setTextColor(0xFFFF0000);
        }
        holder.errorDetail.setText("原因：" + entry.error.detail);
    }


    /***
     * 项目日志一级分类列表 holder
     */
    class ModuleHolder {
        /**
         * 日志类型图标
         */
        ImageView moduleIcon;
        /**
         * 业务模块名称
         */
        TextView moduleName;
        /**
         * 日志报错时间
         */
        TextView errorTime;
        /**
         * Views are looked up by their resource-name strings through the base adapter's
         * findViewById.
         */
        public ModuleHolder(View view) {
            moduleIcon = (ImageView) findViewById(view, "lg_bc_module_type_iv");
            moduleName = (TextView) findViewById(view, "lg_bg_log_item_module");
            errorTime = (TextView) findViewById(view, "lg_bc_error_time");
        }
    }

    class TraceHolder {
        /**
         * 日志内容
         */
        TextView trace;

        /**
         * 日志报错简述
         */
        TextView errorDetail;
        /**
         * 日志错误标题
         */
        TextView errorLabel;
        /**
         * 日志错误警告icon
         */
        ImageView errorIcon;
        /**
         * 错误数量
         */
        TextView warningNumber;
        public TraceHolder(View view) {
            trace = (TextView) findViewById(view, "lg_bg_log_item_trace");
            errorDetail = (TextView) findViewById(view, "lg_bg_log_item_error_detail");
            errorLabel = (TextView) findViewById(view, "lg_bc_error_label");
            errorIcon = (ImageView) findViewById(view, "lg_bc_error_iv");
            warningNumber = (TextView) findViewById(view, "lg_bc_warning_number");
        }
    }
}
