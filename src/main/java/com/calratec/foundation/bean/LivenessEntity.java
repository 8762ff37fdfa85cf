/*
 * Holds a lease code, a name, an ID-card string and an integer node value. The String getters map
 * null to an empty string.
 */
package com.calratec.foundation.bean;

public class LivenessEntity {
    private String leaseCode;
    private String name;
    /**
     * A primitive int, so it reads 0 if never set rather than showing that it is absent.
     */
    private int ocrFaceNode;
    private String viewIdCard;

    public String getLeaseCode() {
        return leaseCode == null?"":leaseCode;
    }

    public String getName() {
        return name == null?"":name;
    }

    public int getOcrFaceNode() {
        return ocrFaceNode;
    }

    public String getViewIdCard() {
        return viewIdCard == null?"":viewIdCard;
    }

    public void setLeaseCode(String leaseCode) {
        this.leaseCode = leaseCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcrFaceNode(int ocrFaceNode) {
        this.ocrFaceNode = ocrFaceNode;
    }

    public void setViewIdCard(String viewIdCard) {
        this.viewIdCard = viewIdCard;
    }
}
