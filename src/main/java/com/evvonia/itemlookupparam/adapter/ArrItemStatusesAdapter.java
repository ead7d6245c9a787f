/*
 * Lets a spinner offer item statuses: LabelAdapter draws each ArrItemStatuses as one text row and
 * returns the model itself from getItem.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.ArrItemStatuses;

import java.util.ArrayList;

/**
 * Spinner rows of ArrItemStatuses, by statusname.
 */
public class ArrItemStatusesAdapter extends LabelAdapter<ArrItemStatuses> {

    public ArrItemStatusesAdapter(Context context, ArrayList<ArrItemStatuses> list) {
        super(context, list);
    }

    @Override
    String label(ArrItemStatuses model) {
        // The row text; nothing else of the model is shown.
        return model.statusname;
    }
}
