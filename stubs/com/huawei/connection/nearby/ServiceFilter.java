package com.huawei.connection.nearby;

/**
 * Stand-in for the Huawei nearby SDK's service filter: the service type a module registers for
 * ("castPlus" for Cast+).
 */
public class ServiceFilter {
    private final String type;

    public ServiceFilter(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
