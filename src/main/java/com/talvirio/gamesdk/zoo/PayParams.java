/*
 * Mutable purchase request handed to IPay.pay. Every field is a String with a plain getter and
 * setter and starts as null. A pay plug-in must therefore cope with any field the game leaves
 * unset.
 */
package com.talvirio.gamesdk.zoo;

/**
 * A purchase the game asks for: the order, its amount and product, and the buying role.
 */
public class PayParams {
    private String orderID;
    /**
     * The amount is kept as text, with no parsing or unit here, so its format is whatever the game
     * and the pay plug-in agree on.
     */
    private String money;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
