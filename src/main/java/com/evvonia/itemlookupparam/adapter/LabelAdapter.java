package com.evvonia.itemlookupparam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;

import java.util.ArrayList;

/**
 * Spinner adapter shared by the lookup lists: one textviewspinner row per model, showing the label
 * the subclass picks. It keeps the caller's list, and getItem returns the model at that position.
 */
public abstract class LabelAdapter<T> extends BaseAdapter {

    ArrayList<T> list;
    LayoutInflater inflater;

    LabelAdapter(Context context, ArrayList<T> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    abstract String label(T model);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt = (TextView) convertView;
        if (txt == null) {
            txt = (TextView) inflater.inflate(R.layout.textviewspinner, null);
        }
        txt.setText(label(list.get(position)));
        return txt;
    }
}
