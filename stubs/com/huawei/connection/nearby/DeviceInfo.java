package com.huawei.connection.nearby;

/**
 * Stand-in for the Huawei nearby SDK's found-device entry; the engine passes it on unread.
 */
public class DeviceInfo {
}
