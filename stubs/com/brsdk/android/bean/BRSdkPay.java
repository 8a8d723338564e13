// Stand-in for the publisher SDK's order: not the real SDK. It keeps each value it is given and
// lists them in toString, so that the SDK stand-in can log the order.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class BRSdkPay {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    private BRSdkPay set(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    public BRSdkPay setExtInfo(String extInfo) {
        return set("extInfo", extInfo);
    }

    public BRSdkPay setProductId(String productId) {
        return set("productId", productId);
    }

    public BRSdkPay setProductName(String productName) {
        return set("productName", productName);
    }

    public BRSdkPay setProductDesc(String productDesc) {
        return set("productDesc", productDesc);
    }

    public BRSdkPay setProductCount(String productCount) {
        return set("productCount", productCount);
    }

    public BRSdkPay setProductPrice(int productPrice) {
        return set("productPrice", productPrice);
    }

    public BRSdkPay setCurrencyName(String currencyName) {
        return set("currencyName", currencyName);
    }

    public BRSdkPay setExchangeRate(String exchangeRate) {
        return set("exchangeRate", exchangeRate);
    }

    public BRSdkPay setRoleId(String roleId) {
        return set("roleId", roleId);
    }

    public BRSdkPay setRoleName(String roleName) {
        return set("roleName", roleName);
    }

    public BRSdkPay setServerId(String serverId) {
        return set("serverId", serverId);
    }

    public BRSdkPay setServerName(String serverName) {
        return set("serverName", serverName);
    }

    @Override
    public String toString() {
        return "BRSdkPay" + fields;
    }
}
