// Stand-in for BRVAH 2.x (not served): adapter whose view types are bound by registered item providers.
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    private int bindPosition;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    /** Call from the subclass constructor: registers the providers and their layouts. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T item) {
                return getViewType(item);
            }
        });
        registerItemProvider();
        SparseArray<BaseItemProvider> providers = mProviderDelegate.getItemProviders();
        for (int i = 0; i < providers.size(); i++) {
            getMultiTypeDelegate().registerItemType(providers.keyAt(i), providers.valueAt(i).layout());
        }
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        bindPosition = position - headerCount();
        super.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(V helper, T item) {
        // Unlike BRVAH 2.x, which after binding also routes the item's clicks and long clicks to
        // the provider, this stub only binds through provider.convert.
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        provider.convert(helper, item, bindPosition);
    }
}
