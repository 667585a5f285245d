package com.huawei.connection.nearby;

/**
 * Stand-in for the Huawei nearby SDK's service description; the engine passes it on unread.
 */
public class ServiceInfo {
}
