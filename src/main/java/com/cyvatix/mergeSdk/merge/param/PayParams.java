/*
 * A mutable holder the game fills for one purchase and passes to the channel's ISDK.pay through
 * PayPlugin. orderID and extension stay null until something sets them.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * What the game pays for; the order id and extension come back from the server.
 */
public class PayParams {

    private String productID;
    private String productName;
    /**
     * A float price; in the YSDK test, 1.05f is stored as slightly less than 1.05.
     */
    private float price;
    /**
     * Defaults to 0 when never set; no setter here checks that it is at least 1.
     */
    private int buyNum;
    /**
     * Multiplied with price to get the charged amount. In the YSDK test, price 1.05 with ratio 100
     * charges 105, although 1.05f times 100 comes out just under 105, so a truncating cast would
     * have given 104.
     */
    private int ratio;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * An int, like OrderParams.roleLevel, while UserExtraData keeps the role level as a String.
     */
    private int roleLevel;
    private String orderID;
    private String extension;
    /**
     * The counterpart of OrderParams.notifyUrl; it stays null unless set.
     */
    private String payNotifyUrl;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
