/*
 * Wraps a pay request that the server confirmed, reusing the fields of PayParams.
 */
package com.talvirio.gamesdk.bean;

import com.talvirio.gamesdk.zoo.PayParams;

/**
 * A purchase the server confirmed as paid.
 */
public class XHHDPayParams extends PayParams {
    /**
     * Copies seven fields from the given request; any other PayParams fields keep their defaults.
     */
    public XHHDPayParams(PayParams payParams) {
        setOrderID(payParams.getOrderID());
        setMoney(payParams.getMoney());
        setProductId(payParams.getProductId());
        setProductName(payParams.getProductName());
        setProductDesc(payParams.getProductDesc());
        setRoleId(payParams.getRoleId());
        setRoleName(payParams.getRoleName());
    }
}
