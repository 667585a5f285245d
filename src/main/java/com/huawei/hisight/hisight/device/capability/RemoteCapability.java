package com.huawei.hisight.hisight.device.capability;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote-control capability of a cast session: the sender's device type, the generic and vendor
 * event names both sides support (filled by RemoteController.applyCapability), and the control
 * configuration handed to the input injector.
 */
public class RemoteCapability {
    private final int deviceType;
    private final List<String> genericEvents = new ArrayList<>();
    private final List<String> vendorEvents = new ArrayList<>();
    private final String controlConfig;
    private boolean supported;
    private boolean genericSupported;
    private boolean vendorSupported;
    private boolean categorySupported;

    public RemoteCapability(int deviceType, String controlConfig) {
        this.deviceType = deviceType;
        this.controlConfig = controlConfig;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<String> getGenericEvents() {
        return genericEvents;
    }

    public List<String> getVendorEvents() {
        return vendorEvents;
    }

    public String getControlConfig() {
        return controlConfig;
    }

    /**
     * Whether the two sides share any event.
     */
    public boolean hasIntersection() {
        return supported;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isGenericSupported() {
        return genericSupported;
    }

    public boolean isVendorSupported() {
        return vendorSupported;
    }

    public boolean isCategorySupported() {
        return categorySupported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setGenericSupported(boolean genericSupported) {
        this.genericSupported = genericSupported;
    }

    public void setVendorSupported(boolean vendorSupported) {
        this.vendorSupported = vendorSupported;
    }

    public void setCategorySupported(boolean categorySupported) {
        this.categorySupported = categorySupported;
    }
}
