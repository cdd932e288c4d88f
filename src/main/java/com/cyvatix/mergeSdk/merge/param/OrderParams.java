/*
 * A plain mutable holder for one order request. VerifyClient.requestOrder reads each getter and
 * sends its value as a form field of the same name, except uid, which goes out as userID.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * An order request to the merge server; money and total are in fen.
 */
public class OrderParams {

    /**
     * A String rather than a boolean, sent exactly as set; null leaves the field out of the
     * request body, because post skips null values.
     */
    private String isClientPay;
    /**
     * Int fields default to 0 and are always sent, as decimal text.
     */
    private int uid;
    private int nums;
    /**
     * Sent as Float.toString text, so 105 fen goes out as 105.0. A float holds whole amounts
     * exactly only up to 16777216.
     */
    private float money;
    /**
     * Kept separate from money; neither this class nor requestOrder derives total from money and
     * nums.
     */
    private float total;
    /**
     * The game's own order reference, distinct from the id the server's /pay/getOrderID reply
     * carries.
     */
    private String gameOrder;
    private String productID;
    private String productName;
    private String roleID;
    private String roleName;
    /**
     * An int here but a String in UserExtraData, so the same role level arrives at the server
     * through two different types.
     */
    private int roleLevel;
    private int serverID;
    private String serverName;
    /**
     * null leaves notifyUrl out of the request body, as with every other null String field here.
     */
    private String notifyUrl;
    private String extension;

    public String getIsClientPay() {
        return isClientPay;
    }

    public void setIsClientPay(String isClientPay) {
        this.isClientPay = isClientPay;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
