package com.welvobex.handwriting.model;

/**
 * A membership product; type is WEEK, MONTH, SEASON, YEAR or FOREVER, tag non-empty for the
 * recommended one.
 */
public class ProductListBean {

    private String productId;
    private String productName;
    private String type;
    private String discountPrice;
    private String remarks;
    private String tag;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getType() {
        return type;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTag() {
        return tag;
    }
}
