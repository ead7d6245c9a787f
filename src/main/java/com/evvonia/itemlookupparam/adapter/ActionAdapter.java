/*
 * Feeds a list of Actions to a spinner through LabelAdapter, which draws one text row per entry.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Actions;

import java.util.ArrayList;

/**
 * Spinner rows of Actions, by name.
 */
public class ActionAdapter extends LabelAdapter<Actions> {

    public ActionAdapter(Context context, ArrayList<Actions> list) {
        super(context, list);
    }

    @Override
    String label(Actions model) {
        // Read by getView for every row drawn.
        return model.name;
    }
}
