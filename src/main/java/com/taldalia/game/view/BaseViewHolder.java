/*
 * View holder that caches child views by id, so repeated binds of a row reuse earlier findViewById
 * results.
 */
package com.taldalia.game.view;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 封装的ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

  public SparseArray<View> views;

  public BaseViewHolder(View itemView) {
    super(itemView);
    views = new SparseArray<>();
  }

  public <T extends View> T getView(int id) {
    View v = views.get(id);
    // A miss stores null, so an id absent from the row is searched again on every call.
    if (v == null) {
      v = itemView.findViewById(id);
      views.put(id, v);
    }
    return (T) v;
  }

  public View getItemView() {
    return itemView;
  }
}
