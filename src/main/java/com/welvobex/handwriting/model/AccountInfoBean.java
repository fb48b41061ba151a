package com.welvobex.handwriting.model;

/**
 * getAccountInfo's result. type names the membership: NORMAL, or one containing "VIP".
 */
public class AccountInfoBean {

    private String dataId;
    private String type;
    private String vipExpireTime;

    public String getDataId() {
        return dataId;
    }

    public String getType() {
        return type;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }
}
