/*
 * Base list holder: the constructor inflates the layout against the parent list without attaching
 * it and keeps the parent's context for bind, which subclasses implement to show one item.
 */
package com.solnevik.relax.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list holder that inflates its layout into the list and binds one item of data.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseHolder(ViewGroup group, int layout) {
        super(LayoutInflater.from(group.getContext()).inflate(layout, group, false));
        context = group.getContext();
    }

    public abstract void bind(T data);
}
