package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One message of the ADB protocol: a 24-byte little-endian header (command, arg0, arg1, payload
 * length, payload checksum, command XOR 0xFFFFFFFF) followed by the payload.
 */
public final class Frame {
    private Frame() {
    }

    public static byte[] encode(int command, int arg0, byte[] payload, int arg1) {
        int length = payload == null ? 0 : payload.length;
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += payload[i] & 0xFF;
        }
        ByteBuffer message = ByteBuffer.allocate(24 + length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum).putInt(~command);
        if (payload != null) {
            message.put(payload);
        }
        return message.array();
    }
}
