package com.welvobex.handwriting.model;

/**
 * submitOrder's result: the pay channel's request as JSON text.
 */
public class SubmitBean {

    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}
