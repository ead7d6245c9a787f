/*
 * Shows a list of items as rows of text, colouring each row by a boolean that the caller supplies
 * for the same position. The item list and the flags array are parallel: the row at position i
 * shows list entry i and is drawn green with a tick when flags[i] is true, and red with a cross
 * otherwise. Row views are inflated once and then reused, so getView sets every visual property on
 * every call.
 */
package com.evvonia.CurrentFault;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;

import java.util.List;

public class ManualMissingAdapter extends BaseAdapter {

    Context context;
    List<SearchItemCollection> list;
    LayoutInflater inflater;
    /**
     * Caller-owned and only read here; it must have at least list.size() entries, because getView
     * indexes it by the same position as the list.
     */
    boolean[] flags;

    public ManualMissingAdapter(List<SearchItemCollection> data, Context context, boolean[] flags) {
        System.out.println("Audit loc Adaapterr" + data);
        this.context = context;
        this.list = data;
        inflater = LayoutInflater.from(context);
        this.flags = flags;
    }

    @Override
    public int getCount() {
        // One row per item; flags holds one entry per item.
        return list.size();
    }

    @Override
    public SearchItemCollection getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean flag = flags[position];
        SearchItemCollection collections = list.get(position);
        if (convertView == null) {
            // A recycled row still shows the previous item's colour and icon, which is why both
            // branches below set the background and the image.
            convertView = inflater.inflate(R.layout.auditlocation_adapter, null, false);
        }

        TextView rowTV = (TextView) convertView.findViewById(R.id.rowTV);
        ImageView crossRightIV = (ImageView) convertView.findViewById(R.id.crossRightIV);
        ImageView cameraIV = (ImageView) convertView.findViewById(R.id.cameraIV);
        LinearLayout containLL = (LinearLayout) convertView.findViewById(R.id.containLL);
        Log.e("bool", flag + " ");
        // Hidden on every call, so a reused row can never show the camera.
        cameraIV.setVisibility(View.GONE);
        // Fields are joined with single spaces, and string concatenation prints a null field as
        // "null".
        rowTV.setText(collections.locationname+" "+collections.sitename+" "+collections.barcode+
                " "+collections.getItemname()+" "+collections.suppliers_title+" "+collections.model+
                " "+collections.lastfault);
        if (flag) {
            containLL.setBackgroundResource(R.color.green_color);
            crossRightIV.setImageResource(R.drawable.tick_rem);
        } else {
            containLL.setBackgroundResource(R.color.red_color);
            crossRightIV.setImageResource(R.drawable.red_cross);
        }

        return convertView;
    }

}
