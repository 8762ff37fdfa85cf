/*
 * Plain bean carrying one contract file path; nothing checks or normalises the value.
 */
package bean;

/** 合同详情（re）：合同 PDF 地址 */
public class ContractDetail {
    private String contractFilePath;

    public String getContractFilePath() {
        return contractFilePath;
    }

    public void setContractFilePath(String contractFilePath) {
        this.contractFilePath = contractFilePath;
    }
}
