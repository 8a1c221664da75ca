/*
 * Lists recorded throwables in a RecyclerView, with each row showing tag, class, message and date.
 * A tap reports the row's id and position to a ClickListener. The list starts empty and is
 * replaced whole by setEntries, which refreshes every row. Each ViewHolder keeps the entry it last
 * bound so its click handler can find the id.
 */
package app.entries.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import app.chucker.entity.RecordedThrowableTuple;
import app.res.Ids;
import app.res.Layouts;

public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.ViewHolder> {

    public interface ClickListener {

        void onItemClick(long id, int position);
    }

    @NonNull
    public final Context context;

    @NonNull
    public List<RecordedThrowableTuple> entries;

    @NonNull
    public final ClickListener listener;

    public EntryAdapter(@NonNull Context context, @NonNull ClickListener listener) {
        this.entries = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EntryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so its layout params apply.
        View view = inflater.inflate(Layouts.entryItem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryAdapter.ViewHolder holder, int position) {
        RecordedThrowableTuple throwable = entries.get(position);
        holder.bind(throwable);
    }

    public void setEntries(List<RecordedThrowableTuple> entries) {
        this.entries = entries;
        // Every row is redrawn and item animations are lost, since old and new lists are not
        // compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView summaryView;
        public final TextView dateView;

        /**
         * Null until the first bind, and onClick checks this so a tap before binding does nothing.
         */
        public RecordedThrowableTuple entry;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(Ids.title);
            subtitleView = view.findViewById(Ids.subtitle);
            summaryView = view.findViewById(Ids.summary);
            dateView = view.findViewById(Ids.date);

            view.setOnClickListener(this);
        }

        public void bind(RecordedThrowableTuple entry) {
            this.entry = entry;
            titleView.setText(entry.getTag());
            subtitleView.setText(entry.getClazz());
            summaryView.setText(entry.getMessage());

            // A new formatter is made on each bind, with a short date and medium time in the
            // default locale.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            dateView.setText(dateFormat.format(entry.getDate()));
        }

        @Override
        public void onClick(View v) {
            if (entry != null) {
                // getAdapterPosition returns NO_POSITION (-1) if the row is being removed or the
                // data changed since layout, and the listener gets that value as is.
                listener.onItemClick(entry.getId(), this.getAdapterPosition());
            }
        }
    }
}
