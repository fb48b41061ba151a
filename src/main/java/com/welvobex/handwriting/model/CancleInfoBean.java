package com.welvobex.handwriting.model;

/**
 * getCancleInfo's result: status AUDITING while a cancellation request waits, with its time.
 */
public class CancleInfoBean {

    private String status;
    private String applyTime;

    public String getStatus() {
        return status;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
