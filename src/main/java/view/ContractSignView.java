/*
 * Screen callbacks for progress, errors and both lookups: the list arrives as contract items, a
 * contract's detail as a file path.
 */
package view;

import java.util.List;

import bean.ContractList;

/** 合同列表与合同详情 */
public interface ContractSignView {
    void showProgress();

    void hideProgress();

    void showErrorMsg(String msg);

    void getContractListSuccess(List<ContractList.ContractItem> list);

    void getContractListFail(String msg);

    void getContractDetailSuccess(String contractFilePath);

    void getContractDetailFail(String msg);
}
