package listener;

/**
 * 轮播页点击回调, position 为数据列表中的下标
 */
public interface OnBannerItemClickListener {
    void onItemClick(int position);
}
