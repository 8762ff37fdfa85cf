/*
 * A horizontal form row built in code: a title TextView and a single-line EditText that fills the
 * remaining width. Both are configured from the standard text, hint and inputType XML attributes.
 * Callers read and write the field through the accessors, and setIsPassword toggles masking while
 * keeping the input class.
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
 * 表单中的一行：左侧标题（android:text），右侧输入框（android:hint、android:inputType）
 */
public class OneLineEditText extends LinearLayout {

    private final EditText editText;

    public OneLineEditText(Context context) {
        this(context, null);
    }

    public OneLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Indices 0, 1 and 2 below follow the order of this array. A missing attribute gives null
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setHint(a.getText(1));
        // Without android:inputType the field accepts plain text.
        editText.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        editText.setSingleLine(true);
        // Width 0 with weight 1 makes the field take all the space left after the title.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Recycled only after all three values have been read.
        a.recycle();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getOneLineEditText() {
        return editText.getText().toString();
    }

    public void setOneEditText(String text) {
        editText.setText(text);
    }

    public void setOneEditTextEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    /** true: 输入内容以圆点显示；false: 明文显示 */
    public void setIsPassword(boolean isPassword) {
        // Keeps only the class bits, such as number or text, and picks the matching password
        // variation: the number class gets the numeric one and every other class gets the text
        // one.
        int type = editText.getInputType() & InputType.TYPE_MASK_CLASS;
        int variation = type == InputType.TYPE_CLASS_NUMBER ? InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        // Turning masking off leaves only the class. Any variation or flag set from XML, such as
        // signed or decimal, is dropped as well.
        editText.setInputType(isPassword ? type | variation : type);
    }
}
