package com.welvobex.handwriting.model;

/**
 * A pay channel offered by payType; the app only counts them.
 */
public class PayTypeBean {
}
