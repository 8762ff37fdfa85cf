/*
 * Declares what a sign-launch screen exposes to its presenter. This includes a Context, loading
 * and error displays, a sign-progress dialog, bank, question and field updates, and the hand-off
 * into video sign, automatic sign, liveness detection or face recognition.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.SignInfoResult;

import java.util.List;

/**
 * The sign-launch form as its presenter drives it.
 */
public interface ILaunchSignView {

    Context getContext();

    void showLoading(boolean isShow);

    void showErrorDialog(String message);

    /**
     * Overload with a flag marking whether the error concerns location.
     */
    void showErrorDialog(String msg, boolean isLocation);

    void showErrorToast(String msg);

    void showSignLoadingDialog();

    void updateSignLoadingDialog(String message);

    /**
     * Toggles a loading display by a boolean, separate from the show, update and dismiss calls
     * around it.
     */
    void showSignLoadingCandle(boolean isShow);

    void dismissSignLoadingDialog();

    void updateBankStatus(boolean isOnlineStatus);

    void beginVideoSign(String orderNo, String signOn);

    /**
     * Receives the account and token the automatic sign uses, ahead of beginAutoSign.
     */
    void updateAutoSignInfo(String nimAccid, String nimToken);

    void beginAutoSign(String orderNo, String bankCode, int videoQuality);

    /**
     * Two liveness entry points, both taking an aliveType.
     */
    void beginLivingDetection(String aliveType);

    void beginLivingDetection2(String aliveType);

    void updateSignModule(List<String> fieldList);

    void updateSignInfo(SignInfoResult result);

    /**
     * Named as it stands.
     */
    void showCallErrorDlalog();

    void updatePopList(List<BankListResult.BankInfo> bankList);

    void updateQuestionList(List<QuestionResult.Question> questions);

    void showDefaultQuestion(List<QuestionResult.Question> questions);

    void startFaceRecognition();
}
