/*
 * Holds a payment channel's display name and icon resource id. Both are set once in the
 * constructor and only read afterwards.
 */
package com.talnoza.network.bean;

public class PayChannel {
    //支付渠道名称
    private String name;
    //支付渠道图标
    private int iconResource;

    public PayChannel(String name, int iconResource) {
        this.name = name;
        this.iconResource = iconResource;
    }

    public String getName() {
        return name;
    }

    public int getIconResource() {
        return iconResource;
    }
}
