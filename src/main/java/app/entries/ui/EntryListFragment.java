/*
 * Shows all recorded throwables in a vertical list with dividers, and offers a menu action to
 * delete them after confirmation. The host context must implement the adapter's ClickListener.
 * onAttach captures it, and onCreateView hands it to the adapter. onAttach also starts observing
 * the repository's throwables, and each update replaces the adapter's entries.
 */
package app.entries.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.chucker.entity.RecordedThrowableTuple;
import app.repository.RepositoryProvider;
import app.res.Ids;
import app.res.Layouts;
import app.res.Menus;
import app.res.Strings;

public class EntryListFragment extends Fragment {

    public EntryAdapter.ClickListener listener;
    public EntryAdapter adapter;

    public static Fragment newInstance() {
        return new EntryListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing on attach stops a host without the listener from getting a list whose taps go
        // nowhere.
        if (!(context instanceof EntryAdapter.ClickListener)) {
            throw new IllegalArgumentException("Context must implement the listener.");
        }
        listener = (EntryAdapter.ClickListener) context;

        // With the fragment as lifecycle owner, updates arrive only while it is at least started.
        // A new observer is registered on each attach.
        RepositoryProvider.getThrowableRepository().getThrowables().observe(this, new Observer<List<RecordedThrowableTuple>>() {
            @Override
            public void onChanged(List<RecordedThrowableTuple> entries) {
                // This relies on onCreateView having made the adapter. The fragment starts only
                // after its view is created, so updates come after that.
                adapter.setEntries(entries);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, the menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Menus.entries, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the clear item is handled here, and other items go to the superclass.
        if (item.getItemId() == Ids.clear) {
            showConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.entryList, container, false);

        // The list layout's root must be the RecyclerView itself. Any other root is returned
        // unconfigured and no adapter is made.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

            // The listener comes from onAttach, which the fragment lifecycle runs before this.
            recyclerView.setAdapter(adapter = new EntryAdapter(getContext(), listener));
        }
        return view;
    }

    public final void showConfirmDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(Strings.clear)
                .setMessage(Strings.clearConfirmation)
                .setPositiveButton(Strings.clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion happens only on the positive button. The cancel button has a null
                // listener, so it just dismisses the dialog.
                RepositoryProvider.getThrowableRepository().deleteAll();
            }
        }).setNegativeButton(Strings.cancel, null).show();
    }

}
