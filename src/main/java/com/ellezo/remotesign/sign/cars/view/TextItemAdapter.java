/*
 * Base RecyclerView adapter for lists of one-line rows. Subclasses only turn an item into text
 * through getText. The adapter inflates one shared row layout, paints the selected row blue and
 * every other row black, and forwards taps to an optional listener. Selection is one index held
 * here: a tap stores it, redraws the whole list, then reports the position.
 */
package com.ellezo.remotesign.sign.cars.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.remotesign.R;

import java.util.List;

/**
 * A list of one-line rows; the tapped row is marked until the selection is cleared.
 */
public abstract class TextItemAdapter<T> extends RecyclerView.Adapter<TextItemAdapter.TextHolder> {

    private final List<T> list;
    private final Context context;
    private OnAdapterClickListener listener;
    /**
     * Index of the marked row. -1 matches no position, so no row is blue until the first tap.
     */
    private int selected = -1;

    protected TextItemAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Called on every bind, so it runs again each time a row scrolls back into view.
     */
    protected abstract String getText(T item);

    public void setOnItemClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses expose this under their own names; it does not call notifyDataSetChanged.
     */
    protected void clearSelected() {
        selected = -1;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_remotesign_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final TextHolder holder, int position) {
        holder.textTv.setText(getText(list.get(position)));
        holder.textTv.setTextColor(position == selected ? Color.parseColor("#1565C0") : Color.BLACK);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than taken from bind, since rows can move after binding.
                // It is NO_POSITION (-1) while the row is being removed, which also leaves no row
                // marked.
                int position = holder.getAdapterPosition();
                selected = position;
                // Redraws every row, so the row marked before turns black again.
                notifyDataSetChanged();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        final TextView textTv;

        TextHolder(View itemView) {
            super(itemView);
            textTv = itemView.findViewById(R.id.tv_item_text);
        }
    }
}
