package com.welvobex.handwriting.model;

/**
 * applyUserCancle's result: when the request was made and for which phone number.
 */
public class CancelUserBean {

    private String applyTime;
    private String mobile;

    public String getApplyTime() {
        return applyTime;
    }

    public String getMobile() {
        return mobile;
    }
}
