/*
 * View callbacks an H5 browser page receives from its presenter. They cover bank names, contract
 * URLs, saving bank numbers, entering interview and review rooms, liveness results, upload and
 * licence recognition results, contact data for JavaScript and share-platform icons.
 */
package contract;

import com.calratec.base.mvpview.BaseView;
import com.calratec.foundation.bean.ShareBean;

import java.util.List;

/**
 * H5 页面（BrowserActivity）的 MVP View：H5BrowserPresenter 的回调
 */
public interface UploadView extends BaseView {

    void showProgress();

    void hideProgress();

    void getBackNameSuccess(List<String> bankList);

    void getBackNameFail(String msg);

    void getContractSuccess(String url);

    void getContractFail(String msg);

    void saveBankNumberSuccess(String msg);

    void saveBankNumberFail(String msg);

    void enterInterviewRoom(String roomNum);

    /**
     * Carries both the order number and the room number, unlike enterInterviewRoom, which gets
     * only the room.
     */
    void enterRoom(String orderNo, String roomNumber);

    void enterRoomSecondReview(String orderNo, String roomNumber);

    /** 1 通过，0 未通过 */
    void livenessVerifyPassed(int passed);

    void uploadImageResult(String content);

    void discernDriverLicenseResult(String content);

    void uploadDocResult(String content);

    void notifyJsContactNumber(String contactJson);

    void setPlatformIconResource(ShareBean.ShareListBean platformBean, String platform);
}
