/*
 * A form row with two interchangeable widgets on the right: an editable field shown by default,
 * and a selection TextView that replaces it once setItemClickListener is called. Both take the
 * same hint from XML. In select mode the row forwards every tap to the listener, and the caller
 * fills in the selection through setTvSelect.
 */
package com.calratec.widgets.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单中的一行：左侧标题（android:text），右侧输入框（android:hint、android:inputType）；
 * 设置了点击监听的行改为右侧显示所选内容（点击后选择）
 */
public class OneLineItemView extends LinearLayout {

    public interface ItemClickListener {
        void clickItem();
    }

    private final EditText editText;
    private final TextView tvSelect;

    public OneLineItemView(Context context) {
        this(context, null);
    }

    public OneLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setHint(a.getText(1));
        editText.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvSelect = new TextView(context);
        // Uses the same hint as the field, so the row reads the same in either mode.
        tvSelect.setHint(a.getText(1));
        tvSelect.setGravity(Gravity.END);
        // Hidden until select mode. It shares the weighted space with the field, and only one of
        // the two is visible at a time.
        tvSelect.setVisibility(GONE);
        addView(tvSelect, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        a.recycle();
    }

    /**
     * This is a one-way switch; nothing here shows the field again. The listener must be non-null
     * because it is called on every tap of the row.
     */
    public void setItemClickListener(ItemClickListener listener) {
        editText.setVisibility(GONE);
        tvSelect.setVisibility(VISIBLE);
        setOnClickListener(v -> listener.clickItem());
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTvSelect() {
        return tvSelect;
    }

    public void setOneEditText(String text) {
        editText.setText(text);
    }

    public void setTvSelect(String text) {
        tvSelect.setText(text);
    }

    public String getOneLineEditText() {
        // In select mode this still returns the hidden field's text; use getOneLineText to get the
        // selection.
        return editText.getText().toString();
    }

    public String getOneLineText() {
        // Returns only the chosen text, never the hint, so a row with nothing selected gives an
        // empty string.
        return tvSelect.getText().toString();
    }
}
