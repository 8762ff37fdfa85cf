/*
 * Lists question types by their type name in the shared one-line row adapter.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.sign.cars.view.TextItemAdapter;

import java.util.List;

/**
 * Question types to choose from on the sign form.
 */
public class QuestionAdapter extends TextItemAdapter<QuestionResult.Question> {

    public QuestionAdapter(List<QuestionResult.Question> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(QuestionResult.Question item) {
        // Shows the type name; the question's other fields are not displayed.
        return item.getTypeName();
    }
}
