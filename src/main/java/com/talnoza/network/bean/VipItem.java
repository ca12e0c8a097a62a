/*
 * Holds the display strings for one VIP plan entry, set once through the constructor and read back
 * only through getters, so an instance never changes after creation. Prices are kept as strings
 * exactly as passed, with no parsing or formatting. index records the entry's position so that a
 * list of items can be put back in order.
 */
package com.talnoza.network.bean;

public  class VipItem {
    //vip显示的名称
    private String vipType;
    //vip门的里面的内容
    private String vipTypeContext;
    //会员价格
    private String vipPrice;
    //会员独享服务折扣
    private String serviceDiscountPrice;
    // u币价格
    private String uPrice;
    //vip原价
    private String vipOriginalPrice;
    //vip额外福利
    private String vipExtraGift;
    /**
     * Stored as passed and returned unchanged by getClockTV; nothing in this class reads it
     * otherwise.
     */
    private String clockTV;
    //vip平均价格
    private String vipAvePrice;
    //便于存储item的顺序的索引
    private int index;

    /**
     * Boolean flag fixed at construction and exposed only through isCheckColor.
     */
    private boolean checkColor;

    /**
     * Parameter order differs from field order: vipAvePrice comes before clockTV here. Since both
     * are Strings, a caller that follows the field list instead of this signature compiles but
     * swaps the two values.
     */
    public VipItem(int index, String vipType, String vipTypeContext, String vipPrice, String serviceDiscountPrice, String uPrice, String vipOriginalPrice, String vipExtraGift, String vipAvePrice, String clockTV, boolean checkColor) {
        this.index = index;
        this.vipType = vipType;
        this.vipTypeContext = vipTypeContext;
        this.vipPrice = vipPrice;
        this.serviceDiscountPrice = serviceDiscountPrice;
        this.uPrice = uPrice;
        this.vipOriginalPrice = vipOriginalPrice;
        this.vipExtraGift = vipExtraGift;
        this.clockTV = clockTV;
        this.vipAvePrice = vipAvePrice;
        this.checkColor = checkColor;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCheckColor() {
        return checkColor;
    }


    public String getClockTV() {
        return clockTV;
    }

    public String getVipAvePrice() {
        return vipAvePrice;
    }


    public String getVipType() {
        return vipType;
    }

    public String getVipTypeContext() {
        return vipTypeContext;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getuPrice() {
        return uPrice;
    }

    public String getVipOriginalPrice() {
        return vipOriginalPrice;
    }

    public String getVipExtraGift() {
        return vipExtraGift;
    }

    public String getServiceDiscountPrice() {
        return serviceDiscountPrice;
    }


}
