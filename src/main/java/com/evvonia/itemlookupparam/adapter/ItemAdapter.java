/*
 * Backs a spinner or list with an ArrayList of Items, showing each entry's itemname in a TextView
 * inflated from R.layout.textviewspinner. The adapter keeps the caller's list object itself, and
 * each row's id is simply its position.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.itemlookupparam.collection.Items;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
    
    ArrayList<Items> itemarr;
    Context context;
    LayoutInflater inflater;

    public ItemAdapter(Context context, ArrayList<Items> arr) {
        this.context = context;
        this.itemarr = arr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemarr.size();
    }

    @Override
    public Items getItem(int position) {
        return itemarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast assumes the layout's root view is a
        // TextView, or it throws ClassCastException.
        TextView txt = (TextView) convertView;
        Items item = itemarr.get(position);



        if (txt == null) {
            txt = (TextView) inflater.inflate(R.layout.textviewspinner, null);
        }
        txt.setText(item.itemname);


        return txt;
    }


}
