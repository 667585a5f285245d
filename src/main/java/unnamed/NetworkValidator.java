package unnamed;

/** Checks of network values. */
public final class NetworkValidator {
    private NetworkValidator() {
    }

    /** A dotted IPv4 address (four numbers 0-255) other than 0.0.0.0. */
    public static boolean isValidIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return !"0.0.0.0".equals(ip);
    }
}
