package com.welvobex.handwriting.model;

/**
 * What the one-key sign-in service reports on success; its token goes to quickLogin.
 */
public class QuickLoginBean {

    private String token;

    public String getToken() {
        return token;
    }
}
