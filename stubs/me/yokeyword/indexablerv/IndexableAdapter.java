// Stand-in for IndexableRecyclerView (not served): the items of an IndexableLayout and how its letter titles and items are drawn.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        /** originalPosition indexes the list given to setDatas; currentPosition is the row on screen. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private List<T> items = new ArrayList<>();
    private OnItemContentClickListener<T> contentClickListener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        items = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }

    /** Sorts and groups the items again and redraws the list. */
    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }

    void bindContent(RecyclerView.ViewHolder holder, int original) {
        T entity = items.get(original);
        onBindContentViewHolder(holder, entity);
        holder.itemView.setOnClickListener(v -> {
            if (contentClickListener != null) {
                contentClickListener.onItemClick(v, original, holder.getBindingAdapterPosition(), entity);
            }
        });
    }
}
