/*
 * Handles a long press on the host list. Entries past the first eight are removed from the list
 * shared with the adapter, the adapter redraws, and the shortened list is saved through
 * IoUtil.saveHosts. All three fields must be set by the creator before the listener is attached.
 */
package com.nortafen.m2m.internal;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.nortafen.m2m.internal.util.IoUtil;

import java.util.ArrayList;

class M2MServiceUtil$12 implements AdapterView.OnItemLongClickListener
{
    public ArrayList items;
    public ArrayAdapter adapter;
    public Context context;

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // only entries after the first eight can be removed
        if (position > 7) {
            // The item is removed before notifyDataSetChanged, so the redraw already shows the
            // list without it.
            this.items.remove(position);
            this.adapter.notifyDataSetChanged();
            IoUtil.saveHosts(this.context, this.items);
            // Returning true consumes the long press. The false below leaves it unconsumed for the
            // protected entries.
            return true;
        }
        return false;
    }
}
