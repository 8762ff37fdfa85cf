/*
 * Collects feedback text and a phone number and posts them to the feedback endpoint. A text
 * watcher on the content field enables the submit button only once the trimmed text has at least
 * two characters. The phone field is prefilled from the user session. A click runs submitFeedback,
 * which validates the phone, throttles repeat sends with lastSubmitTime and isFirstSubmit, and
 * calls postFeedback. Its response callback dismisses the loading dialog and, on code 1, clears
 * the content through resetForm.
 */
package com.calratec.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.activity.BaseNavigationFragment;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.util.UserSession;
import com.calratec.base.utils.MobileUtils;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.foundation.http.HttpApi;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.user.R;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/hshc_user/mine_feedback_fragment")
public class FeedbackFragment extends BaseNavigationFragment {

    EditText contentEditText, mobileEditText;
    TextView submitButton;
    LoadingDialog loadingDialog;
    //记录提交时间，限制3秒内不能重复提交
    long lastSubmitTime = 0;
    /**
     * Stays true until the first send, so the first click skips the interval check while
     * lastSubmitTime is still 0.
     */
    boolean isFirstSubmit = true;

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        contentEditText = view.findViewById(R.id.et_content);
        mobileEditText = view.findViewById(R.id.et_mobile);
        submitButton = view.findViewById(R.id.tv_ok);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        loadingDialog = new LoadingDialog(getActivity());
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The Editable check and the trimmed length work together: "  a " trims to "a"
                // (length 1) and keeps the button dimmed and disabled, while "ab" enables it.
                // Alpha, clickable and enabled are always changed together so the look matches the
                // state.
                if (TextUtils.isEmpty(s) || contentEditText.getText().toString().trim().length() < 2) {
                    submitButton.setAlpha(0.5f);
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setAlpha(1f);
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                }
            }
        });
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Prefills the phone from the session; an empty value leaves the field for the user to
        // type.
        String phone = UserSession.getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
            mobileEditText.setText(phone);
        }
    }

    final void onSubmitClick(View v) {
        submitFeedback();
    }

    @Override
    protected int getContentLayoutIdFragment() {
        return R.layout.fragment_mine_feedback;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initEvents(Bundle savedInstanceState, View view) {
        setTitle2(getString(R.string.feed_back));
    }

    private void submitFeedback() {
        String details = contentEditText.getText().toString().trim();
        String mobile = mobileEditText.getText().toString().trim();
        // Two checks run in order: fewer than 11 trimmed characters is rejected first, then
        // MobileUtils checks the exact format. Either failure shows a toast and sends nothing.
        if (mobile.length() < 11) {
            ToastUtils.showShortToast("请输入正确的手机号");
            return;
        }
        if (!MobileUtils.isMobileExact(mobile)) {
            ToastUtils.showShortToast("手机号码格式错误");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("details", details);
        params.put("phone", mobile);
        // Only a gap strictly over 3000 ms allows another send. After a first send at 10000 ms, a
        // click at 13000 ms only gets a toast, while one at 13001 ms posts and moves
        // lastSubmitTime forward. The time is stamped when the request starts, not when it
        // finishes.
        if (!isFirstSubmit) {
            if ((System.currentTimeMillis() - lastSubmitTime) > 3000) {
                lastSubmitTime = System.currentTimeMillis();
                postFeedback(params);
            } else {
                Toast.makeText(getActivity(), "您提交的太快了，谢谢", Toast.LENGTH_SHORT).show();
            }
        } else {
            lastSubmitTime = System.currentTimeMillis();
            isFirstSubmit = false;
            postFeedback(params);
        }
    }

    private void postFeedback(Map<String, Object> params) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The host activity is cast to BaseActivity, so this fragment must be shown inside one or
        // the cast throws ClassCastException.
        HttpApi.startPost((BaseActivity) getActivity(), ApiUrls.FEEDBACK_URL, params, new DataWrapperCallback() {
            @Override
            public void success(DataWrapper response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only response code 1 counts as accepted; any other code shows the server's
                // message and keeps the form as typed so the user can retry.
                if (response.getCode() == 1) {
                    ToastUtils.showShortToast("已收到您的意见反馈，非常感谢！");
                    resetForm();
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showLongToast(throwable.getMessage());
            }

            @Override
            public void onStart() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onCompleteRequest() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears only the content and keeps the phone number for the next message; the button is
     * dimmed and disabled here to match the now-empty field.
     */
    private void resetForm() {
        contentEditText.setText("");
        submitButton.setAlpha(0.5f);
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
    }
}
