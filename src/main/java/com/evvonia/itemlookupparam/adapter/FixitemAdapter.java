/*
 * Shows fix options as spinner rows through LabelAdapter; rows follow the list's order, so
 * position n is list entry n.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.FixitemModel;

import java.util.ArrayList;

/**
 * Spinner rows of FixitemModel, by name.
 */
public class FixitemAdapter extends LabelAdapter<FixitemModel> {

    public FixitemAdapter(Context context, ArrayList<FixitemModel> list) {
        super(context, list);
    }

    @Override
    String label(FixitemModel model) {
        // Shown as the row text.
        return model.name;
    }
}
