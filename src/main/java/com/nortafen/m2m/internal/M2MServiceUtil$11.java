package com.nortafen.m2m.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.nortafen.m2m.internal.util.UiUtil;

import java.util.ArrayList;

class M2MServiceUtil$11 implements AdapterView.OnItemClickListener
{
    public ArrayList items;
    public SharedPreferences prefs;
    public Context context;

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The cast requires items to hold Strings, indexed the same way as the rows the adapter
        // view shows.
        final String host = (String)this.items.get(position);

        SharedPreferences.Editor edit = this.prefs.edit();

        edit.putString("m2m-api-host", host);
        // commit writes synchronously, so the new host is stored before the forced init below
        // starts on another thread.
        edit.commit();

        M2MServiceUtil.getDialog().dismiss();
        UiUtil.placeholder(context, "m2mUrl:https://" + host);
        // With forceInitFlag true the init interval is ignored, but initialise still skips the
        // init while one is already active, unless the user language changed.
        M2MServiceUtil.initInBackground(context, true);
    }
}
