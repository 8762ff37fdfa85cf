/*
 * Single-method callback invoked when a button is clicked.
 */
package app.ui;

public interface ButtonClickListener {
    /**
     * 按钮点击监听
     */
    void onBtnClick();
}
