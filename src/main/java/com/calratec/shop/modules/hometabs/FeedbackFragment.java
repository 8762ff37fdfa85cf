/*
 * Collects a feedback message and a contact mobile number, then posts them as a form map to the
 * feedback endpoint. A text watcher enables the submit button only once the trimmed message has at
 * least two characters. On a tap, the click handler checks the number, applies a three-second
 * throttle and hands the map to submitFeedback. A reply with code 0 shows a thank-you toast and
 * clears the message through resetForm, while the number field stays filled.
 */
package com.calratec.shop.modules.hometabs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.b.PhoneValidator;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.shop.R;
import com.calratec.shop.a.LoginInfo;
import com.calratec.shop.e.LoginHelper;
import com.calratec.shop.e.SensorsHelper;
import com.calratec.shop.e.ToastUtils;
import com.calratec.shop.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/hshc_app/mine_feedback_fragment")
public class FeedbackFragment extends BaseFragment{


    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    LoadingDialog loadingDialog;
    long lastSubmitTime=0;//最后一次提交的时间
    boolean firstSubmit=true;//是否第一次提交

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_feedback, null, true);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The host activity must be a BaseNavigationActivity; any other host makes this cast
        // throw.
        if (getActivity()!=null){
            ((BaseNavigationActivity)getActivity()).setToolBarTitle(this.getString(R.string.feed_back));
        }
        LoginInfo loginInfo = LoginHelper.getLoginInfo();
        // The number is pre-filled from the saved login only when it is non-empty; the user can
        // still edit it, and the click handler validates whatever is there at submit time.
        if (loginInfo!=null&&loginInfo.getPhone()!=null&&!"".equals(loginInfo.getPhone())){
            etMobile.setText(loginInfo.getPhone().trim());
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the check, so input like "a " (one character after
                // trimming) keeps the button disabled. Clickable, enabled and the dimmed alpha
                // always change together so the button looks and behaves the same.
                if (TextUtils.isEmpty(s)||etContent.getText().toString().trim().length()<2){
                    tvOk.setAlpha((float) 0.5);
                    tvOk.setClickable(false);
                    tvOk.setEnabled(false);
                }else{
                    tvOk.setAlpha((float) 1.0);
                    tvOk.setClickable(true);
                    tvOk.setEnabled(true);
                }
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Each time the field gains focus an analytics event is recorded, so focusing
                    // it again logs the event again.
                    SensorsHelper.saveSenserData(getActivity(),"","wd_dl_yjfksrk","意见输入框输入框");
                }
            }
        });
        //联系方式输入框获得焦点
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    SensorsHelper.saveSenserData(getActivity(),"","wd_dl_lxfssrk","联系方式输入框");
                }
            }
        });
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The dialog is built once per view and reused for every request; submitFeedback and its
        // callbacks skip it while this field is still null.
        loadingDialog=new LoadingDialog(getActivity());
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                String content =etContent.getText().toString().trim();
                String mobile = etMobile.getText().toString().trim();
                // The length check runs before the format check, so a 10-digit entry gets the
                // "enter a correct number" message and a longer entry that fails PhoneValidator
                // gets the format message. Both failures break out before the throttle, so
                // lastSubmitTime is left untouched. The message is not re-checked here because the
                // button is only enabled for at least two trimmed characters.
                if (mobile.length()<11){
                    ToastUtils.showShortToast("请输入正确的手机号");
                    break;
                }
                if (!PhoneValidator.isMobileExact(mobile)){
                    ToastUtils.showShortToast("手机号码格式错误");
                    break;
                }
                SensorsHelper.saveSenserData(getActivity(),"","wd_yjfk_tj","提交");
                Map<String,String> params=new HashMap<>();
                params.put("details",content);
                params.put("phone",mobile);
                if (firstSubmit){//第一次提交不做限制
                    lastSubmitTime=System.currentTimeMillis();
                    firstSubmit=false;
                    submitFeedback(params);
                }else{
                    // Example: with the last accepted submit at 10000 ms, a tap at 12500 gives
                    // 2500, which is not over 3000, so it is refused with a toast. A tap at 13001
                    // is sent. Refused taps don't move lastSubmitTime, so the wait is always
                    // counted from the last accepted submission.
                    if( System.currentTimeMillis()-lastSubmitTime>3000){
                        lastSubmitTime=System.currentTimeMillis();
                        submitFeedback(params);
                    }else{
                        Toast.makeText(getActivity(), "您提交的太快了，谢谢", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void resetForm(){
        // Clearing the text also fires the watcher, which disables the button; the lines below
        // also set that same dimmed, disabled state directly.
        etContent.setText("");
        tvOk.setAlpha((float) 0.5);
        tvOk.setClickable(false);
        tvOk.setEnabled(false);
    }
    private void submitFeedback(Map<String, String> params){
        if (loadingDialog!=null){
            loadingDialog.show();
        }
        // The host must be a BaseActivity for this cast. The dialog is shown both here and in
        // onStart, and each completion callback (success, failure, onCompleteRequest) dismisses
        // it.
        HttpClient.startPost((BaseActivity) getActivity(), "https://api.shop.example/front-api/unauth/cmall/v1/feedback", params, new HttpCallback() {
            @Override
            public void success(ApiResponse response) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                // Only code 0 counts as accepted. Any other code just closes the dialog and keeps
                // the form unchanged, with no message.
                if (response.getCode() ==0){
                    Toast.makeText(getActivity(), "已收到您的意见反馈，非常感谢！", Toast.LENGTH_SHORT).show();
                    resetForm();
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                ToastUtils.showLongToast(e.getMessage());
            }

            @Override
            public void onStart() {
                if (loadingDialog!=null){
                    loadingDialog.show();
                }
            }

            @Override
            public void onCompleteRequest() {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
