/*
 * Binds a list of coupon records to RecyclerView rows inflated from the coupon item layout. For
 * each row it fills the use text, amount, name, validity window, threshold label and a description
 * taken from the first paragraph of the HTML rule text. It also sets a background and receive
 * button that depend on whether the coupon was received. Tapping the description row toggles the
 * expanded text and rotates the arrow, with that state kept per bind in a one-element array.
 * Tapping the receive image reports the row position to the listener set through
 * setOnItemClickListener.
 */
package com.calratec.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.html.HtmlUtils;

import com.calratec.car.R;
import com.calratec.foundation.bean.QueryCouponBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {
    /**
     * The list handed to the constructor is used as-is; item count and binding both read it by
     * position, so whoever changes it must also notify the adapter.
     */
    private List<QueryCouponBean.DataBean> coupons;
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Shared by every instance; formats epoch-millisecond values as year.month.day hour:minute in
     * the device locale.
     */
    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale
            .getDefault());

    public CouponAdapter2(List<QueryCouponBean.DataBean> coupons, Context context) {
        this.coupons = new ArrayList<>();
        this.coupons = coupons;
        this.context = context;
    }

    /**
     * The flag array is the one created for this row in onBindViewHolder, so flipping element 0
     * persists between taps until the row is bound again. The arrow turns first, then the expanded
     * text is shown when the flag is now true and hidden when it is false.
     */
    private void onExpandClick(boolean[] flag, CouponViewHolder holder, View v) {
        flag[0] = !flag[0];
        rotateArrow(holder.arrowImage, flag[0]);
        if (flag[0]) {
            holder.expandText.setVisibility(View.VISIBLE);
        } else {
            holder.expandText.setVisibility(View.GONE);
        }


    }

    /**
     * Turns the arrow 180 degrees around its centre over 500 ms: from 0 to 180 when opening and
     * from 180 back to 0 when closing.
     */
    private void rotateArrow(ImageView imageView, boolean up) {
        if (up) {
            //顺时针旋转180度
            Animation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotate.setDuration(500);

            // Keeps the arrow at the end angle; without it the view would snap back to its
            // drawable orientation when the animation ends.
            rotate.setFillAfter(true);

            imageView.startAnimation(rotate);
        } else {

            //逆时针旋转180度
            Animation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotate.setDuration(500);

            rotate.setFillAfter(true);

            imageView.startAnimation(rotate);
        }

    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, final int position) {

        QueryCouponBean.DataBean bean = coupons.get(position);
        String time = "";
        // A zero end time means no window is shown, and time stays empty so a recycled row's old
        // text is overwritten.
        if (bean.getUseEnd() != 0) {
            time = dateFormat.format(bean.getUseStart()) + " - " + dateFormat.format(bean.getUseEnd());
        }
        // Parses the rule HTML and keeps only the text of the first p element as the expandable
        // description.
        String desc = HtmlUtils.parse(bean.getRuleDesc()).getElementsByTag("p").get(0).text();

        holder.useText.setText(bean.getPreferentialInfo());
        holder.amountText.setText(String.valueOf(bean.getCouponAmount()));
        holder.titleText.setText(bean.getCouponName());
        holder.timeText.setText(time);
        holder.expandText.setText(desc);

        // Received coupons get the received background and lose the receive button; others show
        // it, so both branches must set visibility because holders are reused.
        if (bean.isReceive()) {
            holder.couponLayout.setBackgroundResource(R.drawable.bg_coupon_red_received);
            holder.receiveImage.setVisibility(View.GONE);
        } else {
            holder.couponLayout.setBackgroundResource(R.drawable.bg_coupon_red);
            holder.receiveImage.setVisibility(View.VISIBLE);
        }

        // Threshold type 10 hides the limit label; any other type shows it built from the
        // threshold amount, for example a threshold of 100 yields 满100元可用.
        if (bean.getThresholdType() == 10) {
            holder.limitText.setVisibility(View.GONE);
        } else {
            holder.limitText.setVisibility(View.VISIBLE);
            holder.limitText.setText("满" + bean.getThreshold() + "元可用");
        }

        // An array rather than a local boolean, because the lambda below can only capture an
        // effectively final variable but still needs to change the state.
        boolean[] flag = {false};
        // Collapse the text and drop any fillAfter rotation left from the row's previous item, so
        // a recycled holder starts closed.
        holder.expandText.setVisibility(View.GONE);
        holder.arrowImage.clearAnimation();

        holder.descText.setOnClickListener(v -> onExpandClick(flag, holder, v));

        holder.receiveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, not the holder's current adapter
                // position.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(v);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout couponLayout;
        private TextView useText;
        private TextView amountText;
        private TextView titleText;
        private TextView timeText;
        private TextView expandText;
        private TextView limitText;
        private TextView descText;

        private ImageView arrowImage;
        private ImageView receiveImage;


        /**
         * Looks up every child view once, so binding does not search the tree again for each item.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
            useText = (TextView) itemView.findViewById(R.id.tv_coupon_use);
            amountText = (TextView) itemView.findViewById(R.id.tv_coupon_amount);
            titleText = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_available_time);
            expandText = (TextView) itemView.findViewById(R.id.tv_expand);
            limitText = (TextView) itemView.findViewById(R.id.tv_coupon_limit);
            descText = (TextView) itemView.findViewById(R.id.tv_use_desc);

            arrowImage = (ImageView) itemView.findViewById(R.id.iv_arrow);
            receiveImage = (ImageView) itemView.findViewById(R.id.iv_receive_coupon);

        }
    }
}
