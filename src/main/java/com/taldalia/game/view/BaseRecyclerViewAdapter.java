/*
 * Generic RecyclerView adapter that inflates one fixed layout for every row and passes each row's
 * holder, item and position to the subclass's convert method. The list is kept by reference, and a
 * null list yields zero rows.
 */
package com.taldalia.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 封装的RecyclerView适配器
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public Context context;
    public List<T> data;
    public int layoutId;
    public LayoutInflater inflater;

    public BaseRecyclerViewAdapter(Context context, List<T> data,
                                   int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        // The inflater is built once from the given context and reused for every row created
        // below.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets layout params from it.
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    public abstract void convert(BaseViewHolder holder, T t,int position);
}
