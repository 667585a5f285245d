package unnamed;

import java.lang.reflect.Method;

/** System properties of the device (android.os.SystemProperties, hidden from apps). */
public final class FlowBuilders {
    private FlowBuilders() {
    }

    /** The property's value, "" when it is not set or cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value != null ? value.toString() : "";
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
