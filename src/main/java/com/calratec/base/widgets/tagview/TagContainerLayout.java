/*
 * Lays out one clickable TagView per string, in rows that wrap at the available width, with an 8
 * dp gap between tags and between rows. The style fields are read only when rebuild creates the
 * views, so style setters take effect at the next setTags, removeTag or removeAllTags. Clicks and
 * long clicks go to one OnTagClickListener with the tag's index and text. When the TagView reports
 * isCrossTouched, a click goes to onTagCrossClick instead. onMeasure and onLayout apply the same
 * wrapping rule, so the measured height matches where the tags are placed.
 */
package com.calratec.base.widgets.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式排列的标签组。setHasResetText(true) 时，非空标签之后加一个"重置"标签（也加进调用方传入的列表）
 */
public class TagContainerLayout extends ViewGroup {

    public static final String RESET_TEXT = "重置";

    private final List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener onTagClickListener;
    private float borderRadius;
    private boolean dragEnable;
    private int borderColor = Color.TRANSPARENT;
    private float tagTextSize;
    private int tagTextColor = Color.DKGRAY;
    private int tagBackgroundColor = Color.WHITE;
    private float tagBorderRadius;
    private int tagHorizontalPadding;
    private int crossColor = Color.GRAY;
    private float crossAreaWidth;
    private float crossLineWidth = 1f;
    private float crossAreaPadding;
    private boolean hasResetText;
    /**
     * Gap in pixels between tags in a row and between rows.
     */
    private final int spacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
        tagHorizontalPadding = dp(10);
        // 13 sp converted to pixels. It is applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setTags(List<String> newTags) {
        // Adds the reset tag to the caller's own list, so that list must be mutable. An empty list
        // gets no reset tag, and a list that already holds one does not get a second.
        if (hasResetText && !newTags.isEmpty() && !newTags.contains(RESET_TEXT)) {
            newTags.add(RESET_TEXT);
        }
        tags.clear();
        // Copies the strings, so later changes to the caller's list do not affect the tags shown.
        tags.addAll(newTags);
        rebuild();
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void removeTag(int position) {
        // Out-of-range positions are ignored, and no rebuild happens.
        if (position >= 0 && position < tags.size()) {
            tags.remove(position);
            // Once only the reset tag would be left, it is removed too. For example, [A,
            // RESET_TEXT] minus index 0 leaves an empty list.
            if (tags.size() == 1 && RESET_TEXT.equals(tags.get(0))) {
                tags.clear();
            }
            rebuild();
        }
    }

    public void removeAllTags() {
        tags.clear();
        rebuild();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            String text = tags.get(i);
            // Each view keeps its index, which the click callbacks report. The last argument is
            // true only when crossAreaWidth is positive and the text is not RESET_TEXT.
            TagView tag = new TagView(getContext(), i, text, crossAreaWidth > 0 && !RESET_TEXT.equals(text));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            tag.setTextColor(tagTextColor);
            // Text is aligned to the start when a cross area is set, and centred otherwise.
            tag.setGravity(crossAreaWidth > 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            tag.setSingleLine(true);
            int vertical = dp(6);
            tag.setPadding(tagHorizontalPadding, vertical, tagHorizontalPadding, vertical);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor);
            background.setCornerRadius(tagBorderRadius);
            // The border stroke is 1 px wide, drawn in borderColor.
            background.setStroke(1, borderColor);
            tag.setBackground(background);
            tag.setCross(crossColor, crossLineWidth, crossAreaPadding);
            tag.setOnClickListener(this::onTagViewClick);
            tag.setOnLongClickListener(this::onTagViewLongClick);
            addView(tag);
        }
        requestLayout();
    }

    private void onTagViewClick(View v) {
        TagView tag = (TagView) v;
        if (onTagClickListener == null) {
            return;
        }
        // Decides whether the click goes to onTagCrossClick or to onTagClick.
        if (tag.isCrossTouched()) {
            onTagClickListener.onTagCrossClick(tag.getPosition(), tag.getText().toString());
        } else {
            onTagClickListener.onTagClick(tag.getPosition(), tag.getText().toString());
        }
    }

    private boolean onTagViewLongClick(View v) {
        TagView tag = (TagView) v;
        if (onTagClickListener != null) {
            onTagClickListener.onTagLongClick(tag.getPosition(), tag.getText().toString());
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means there is no wrapping limit, so all tags stay in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured at most as wide as the inner width, so an over-long tag is
            // limited to the row width. Its height is its natural height.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // Wraps only when the row already holds a tag, so a tag as wide as the row still gets
            // its own row. For example, with inner width 300, spacing 16 and tags 120 wide, x goes
            // 0, 136, 272; because 272 + 120 > 300, the third tag starts a new row.
            if (x > 0 && x + childWidth > innerWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x includes the trailing gap, which usedWidth subtracts again.
            x += childWidth + spacing;
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Adds one gap in total: half of it sits above the first row, matching the spacing/2
        // offset in onLayout, and the rest below the last row.
        if (getChildCount() > 0) {
            height += spacing;
        }
        // An EXACTLY width is kept as given. Otherwise the width shrinks to the widest row plus
        // padding, capped at the limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
        // resolveSize applies the parent's height constraint to the computed height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Works in the view's own coordinates, so the right edge is the width minus the right
        // padding.
        int innerRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        // Starts half a gap below the top padding, which is the half that onMeasure added.
        int y = getPaddingTop() + (getChildCount() > 0 ? spacing / 2 : 0);
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // The same wrapping rule as onMeasure, shifted by the left padding.
            if (x > getPaddingLeft() && x + childWidth > innerRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public boolean isDragEnable() {
        return dragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getTagTextSize() {
        return tagTextSize;
    }

    public void setTagTextSize(float tagTextSize) {
        // Applies to tags built by the next rebuild; tags already shown keep their old size.
        this.tagTextSize = tagTextSize;
    }

    public int getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public void setTagBackgroundColor(int tagBackgroundColor) {
        this.tagBackgroundColor = tagBackgroundColor;
    }

    public float getTagBorderRadius() {
        return tagBorderRadius;
    }

    public void setTagBorderRadius(float tagBorderRadius) {
        this.tagBorderRadius = tagBorderRadius;
    }

    public int getTagHorizontalPadding() {
        return tagHorizontalPadding;
    }

    public void setTagHorizontalPadding(int tagHorizontalPadding) {
        this.tagHorizontalPadding = tagHorizontalPadding;
    }

    public void setCrossColor(int crossColor) {
        this.crossColor = crossColor;
    }

    public void setCrossAreaWidth(float crossAreaWidth) {
        // Read at rebuild: a positive width enables the cross on tags other than the reset tag and
        // aligns their text to the start.
        this.crossAreaWidth = crossAreaWidth;
    }

    public void setCrossLineWidth(float crossLineWidth) {
        this.crossLineWidth = crossLineWidth;
    }

    public void setCrossAreaPadding(float crossAreaPadding) {
        this.crossAreaPadding = crossAreaPadding;
    }

    public void setHasResetText(boolean hasResetText) {
        // Checked only in setTags, so it must be set before the tags are.
        this.hasResetText = hasResetText;
    }
}
