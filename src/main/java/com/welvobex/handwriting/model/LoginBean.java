package com.welvobex.handwriting.model;

/**
 * A login's result: the account and the token for its later requests.
 */
public class LoginBean {

    private String accountId;
    private String token;

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
