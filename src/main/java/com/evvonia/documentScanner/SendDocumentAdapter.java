package com.evvonia.documentScanner;

import android.content.Context;

import com.evvonia.Scanner.ScannerList.ItemListAdapter;
import com.evvonia.Scanner.collection.SearchItemCollection;

import java.util.ArrayList;

/**
 * The assets a scanned document will be attached to, one row each, as the item search lists
 * them. The flag is false at its only caller and changes nothing.
 */
public class SendDocumentAdapter extends ItemListAdapter {

    public SendDocumentAdapter(ArrayList<SearchItemCollection> list, Context context, boolean flag) {
        super(list, context);
    }
}
