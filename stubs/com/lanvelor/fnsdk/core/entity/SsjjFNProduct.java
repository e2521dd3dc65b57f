/* Stand-in for the SDK core's product of a payment. */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
    public String productId;
    public String price;
    public String serverId;
    public String uid;
    public String callbackInfo;
}
