/*
 * Binds one service message to a page with a title and a content text view: initView finds both
 * views, and updateUI copies the message's title and content into them on each bind.
 */
package com.calratec.user.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.foundation.bean.OwnerService;
import com.calratec.user.R;

class ServiceMessageViewHolder extends BannerHolder<OwnerService.CarServiceItemList.MassageList> {
    private Context context;

    private TextView titleView;
    private TextView contentView;

    public ServiceMessageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
    }

    public ServiceMessageViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * 更新视图
     */
    @Override
    public void updateUI(OwnerService.CarServiceItemList.MassageList data) {
        // Both texts are set exactly as given, with no labels and no empty checks.
        titleView.setText(data.getTitle());
        contentView.setText(data.getContent());
    }

}
