/* Stand-in for the SDK core's signed-in user. */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;

    @Override
    public String toString() {
        return "SsjjFNUser{uid=" + uid + ", name=" + name + ", ext=" + ext + "}";
    }
}
