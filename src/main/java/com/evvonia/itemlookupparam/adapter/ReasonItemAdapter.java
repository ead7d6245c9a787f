/*
 * Offers ReasonItem entries in a spinner via LabelAdapter; an empty list gives a spinner with no
 * rows, since getCount is the list size.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.ReasonItem;

import java.util.ArrayList;

/**
 * Spinner rows of ReasonItem, by name.
 */
public class ReasonItemAdapter extends LabelAdapter<ReasonItem> {

    public ReasonItemAdapter(Context context, ArrayList<ReasonItem> list) {
        super(context, list);
    }

    @Override
    String label(ReasonItem model) {
        return model.name;
    }
}
