/*
 * Read-only plan record with one getter per field and no setters. Serializable needs every field
 * type to serialize as well, which holds for int, String and Double.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

import java.io.Serializable;

/**
 * One VIP plan of api/queryVipPriceByKey. Serializable, since a plan is handed to the retention
 * page as an extra.
 */
public class VipGoodsModel implements Serializable {
    private int id;
    private String productKey;
    private String productName;
    /**
     * The prices are held as strings, so any arithmetic on them needs parsing first, unlike
     * subPrice.
     */
    private String productPrice;
    private String productOriginalPrice;
    private String accName;
    private String remark;
    /**
     * isSelect is an int rather than a boolean, and it defaults to 0.
     */
    private int isSelect;
    private String zPrice;
    private String zPaperWork;
    /**
     * subPrice is a boxed Double, so unlike the int fields it can be null, and unboxing a null
     * throws NullPointerException.
     */
    private Double subPrice;

    public int getId() {
        return id;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getAccName() {
        return accName;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getZPrice() {
        return zPrice;
    }

    public String getZPaperWork() {
        return zPaperWork;
    }

    public Double getSubPrice() {
        return subPrice;
    }
}
