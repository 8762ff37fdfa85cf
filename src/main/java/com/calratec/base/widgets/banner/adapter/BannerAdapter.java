package com.calratec.base.widgets.banner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;

import java.util.List;

import listener.OnBannerItemClickListener;

/**
 * Adapts a list to banner pages. When looping (canLoop and more than one item) the list is
 * repeated LOOP_CYCLES times and paging starts in the middle, so both directions can scroll on.
 */
public class BannerAdapter<T> extends RecyclerView.Adapter<BannerHolder> {

    private static final int LOOP_CYCLES = 1000;

    private final BannerHolderCreator creator;
    private final List<T> data;
    private boolean canLoop;
    private OnBannerItemClickListener onItemClickListener;

    public BannerAdapter(BannerHolderCreator creator, List<T> data, boolean canLoop) {
        this.creator = creator;
        this.data = data;
        this.canLoop = canLoop;
    }

    public int getRealItemCount() {
        return data == null ? 0 : data.size();
    }

    private boolean isLooping() {
        return canLoop && getRealItemCount() > 1;
    }

    /** Adapter position of the first data item in the middle cycle (0 when not looping). */
    public int getStartPosition() {
        return isLooping() ? getRealItemCount() * (LOOP_CYCLES / 2) : 0;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return isLooping() ? getRealItemCount() * LOOP_CYCLES : getRealItemCount();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
        return creator.createHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BannerHolder holder, int position) {
        final int realPosition = position % getRealItemCount();
        holder.updateUI(data.get(realPosition));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(realPosition);
            }
        });
    }
}
