/*
 * RecyclerView item decoration that reserves 1080 pixels of blank space below the last adapter
 * item and none around other items. onDraw walks the children but paints nothing.
 */
package com.calratec.base.widgets.rv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {


    /**
     * 遍历子项的布局参数，目前不绘制任何内容
     * @param canvas 画布
     * @param parent getItemOffsets后的rv
     */
    private void drawSpacing(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        }
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int totalItems = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Bottom inset only for the last position: with 5 items, position 4 gets 1080 px and
        // positions 0–3 get 0. The value is raw pixels, not scaled by density, and getAdapter()
        // must be non-null here.
        outRect.set(0, 0, 0, position == totalItems - 1 ? 1080 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        drawSpacing(c, parent, state);
    }

}
