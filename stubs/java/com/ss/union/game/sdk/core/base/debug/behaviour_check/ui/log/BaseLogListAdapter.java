// Stand-in for the ss.union game SDK (not served): expandable list adapter with name-based layouts.
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/** Inflates rows by layout name and keeps each row's holder in its tag. */
public abstract class BaseLogListAdapter extends BaseExpandableListAdapter {

    protected abstract String getGroupLayoutId();

    protected abstract Object createGroupHolder(View view);

    protected abstract void bindGroupView(Object holder, View view, int groupPosition);

    protected abstract String getChildLayoutId();

    protected abstract Object createChildHolder(View view);

    protected abstract void bindChildView(Object holder, View view, int groupPosition, int childPosition);

    protected View findViewById(View parent, String name) {
        int id = parent.getResources().getIdentifier(name, "id", parent.getContext().getPackageName());
        return id == 0 ? null : parent.findViewById(id);
    }

    private View inflate(ViewGroup parent, String layoutName) {
        int id = parent.getResources().getIdentifier(layoutName, "layout", parent.getContext().getPackageName());
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(parent, getGroupLayoutId());
            convertView.setTag(createGroupHolder(convertView));
        }
        bindGroupView(convertView.getTag(), convertView, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(parent, getChildLayoutId());
            convertView.setTag(createChildHolder(convertView));
        }
        bindChildView(convertView.getTag(), convertView, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
