package com.huawei.hisight.util;

/**
 * The name DeviceListManager logs under; the same logger as HiLog.
 */
public class HiSightLog extends HiLog {
}
