package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's platform enum (Tencent's sign-in service is not part of this project).
 */
public enum ePlatform {
    None(0), QQ(1), WX(2), Guest(7);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * The platform of that name, or None.
     */
    public static ePlatform getEnum(String name) {
        for (ePlatform platform : values()) {
            if (platform.name().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return None;
    }
}
