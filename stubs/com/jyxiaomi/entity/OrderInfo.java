// Stand-in for the channel SDK's OrderInfo: keeps each field by its name, so a payment logs what
// it carries.
package com.jyxiaomi.entity;

import java.util.TreeMap;

public class OrderInfo extends TreeMap<String, Object> {
    public void setCpOrderID(String cpOrderID) {
        put("cpOrderID", cpOrderID);
    }

    public String getCpOrderID() {
        return (String) get("cpOrderID");
    }

    public void setGoodsName(String goodsName) {
        put("goodsName", goodsName);
    }

    public void setCount(int count) {
        put("count", count);
    }

    public void setAmount(double amount) {
        put("amount", amount);
    }

    public void setGoodsID(String goodsID) {
        put("goodsID", goodsID);
    }

    public void setGoodsDesc(String goodsDesc) {
        put("goodsDesc", goodsDesc);
    }

    public void setPrice(double price) {
        put("price", price);
    }

    public void setExtrasParams(String extrasParams) {
        put("extrasParams", extrasParams);
    }
}
