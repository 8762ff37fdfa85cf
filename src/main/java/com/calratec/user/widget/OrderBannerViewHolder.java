/*
 * Binds one OrderBanner to an order card: initView looks up the image view and five text views,
 * and updateUI fills them on each bind. The image is loaded only when the holder was built with
 * the two-argument constructor, as OrderBannerController does, because the one-argument form
 * leaves context null.
 */
package com.calratec.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.foundation.bean.OrderBanner;
import com.calratec.user.R;

class OrderBannerViewHolder extends BannerHolder<OrderBanner> {
    private Context context;
    private ImageView imageView;
    private TextView orderNumView;
    private TextView statusView;
    private TextView brandView;
    private TextView colorView;
    private TextView timeView;

    /**
     * Leaves context null, so updateUI skips image loading for holders built this way.
     */
    public OrderBannerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageView);
        orderNumView = (TextView) view.findViewById(R.id.tv_order_num);
        statusView = (TextView) view.findViewById(R.id.tv_order_status);
        brandView = (TextView) view.findViewById(R.id.tv_brand);
        colorView = (TextView) view.findViewById(R.id.tv_color);
        timeView = (TextView) view.findViewById(R.id.tv_order_time);
    }

    public OrderBannerViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * 更新视图
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void updateUI(OrderBanner data) {
        // A project code of "self" takes the status from the flow state's user state. Any other
        // code, including an empty or null one, takes it from the order progress status. When the
        // chosen source is missing, the status text is cleared.
        if (!TextUtils.isEmpty(data.getProjectCode()) && "self".equals(data.getProjectCode())) {
            if (data.getFlowState() != null) {
                statusView.setText(data.getFlowState().getUserState());
            } else {
                statusView.setText("");
            }
        } else {
            if (data.getOrderProgressVO() != null) {
                statusView.setText(data.getOrderProgressVO().getStatus());
            } else {
                statusView.setText("");
            }
        }
        if (context != null) {
            ImageLoaderFactory.getRequest().display(context, imageView, data.getFocusImage());
        }
        orderNumView.setText("订单编号：" + data.getOrderNo());
        // Brand, series and model names are joined with no separator.
        brandView.setText(data.getBrandName() + data.getSeriesName() + data.getModelName());
        // colorView receives the labelled creation time here, while timeView below receives the
        // labelled selected color.
        colorView.setText("下单时间：" + data.getCreateTime());
        // An empty or null color clears the text instead of showing the bare label.
        if (!TextUtils.isEmpty(data.getColor())) {
            timeView.setText("已选：" + data.getColor());
        } else {
            timeView.setText("");
        }
    }
}
