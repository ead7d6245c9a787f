/*
 * Lists Priority entries in a spinner through LabelAdapter; the id field is not shown, only the
 * label below.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Priority;

import java.util.ArrayList;

/**
 * Spinner rows of Priority, by name.
 */
public class PriorityAdapter extends LabelAdapter<Priority> {

    public PriorityAdapter(Context context, ArrayList<Priority> list) {
        super(context, list);
    }

    @Override
    String label(Priority model) {
        // The severity text shown per row.
        return model.name;
    }
}
