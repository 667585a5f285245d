package com.huawei.hisight.security;

import com.huawei.hisight.hisight.connection.ConnectionManager;
import com.huawei.hisight.util.HiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The secure files of the pairing (device list, its IV, the trust lists), kept in
 * ConnectionManager.getSecurityDir(), the app's private "security" directory.
 */
public class ConnectAuthCallBack {
    private static final String TAG = "HiSight-ConnectAuthCallBack";

    private static File fileOf(String name) {
        File dir = ConnectionManager.getInstance().getSecurityDir();
        return dir == null ? null : new File(dir, name);
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static byte[] readSecureFile(String name) {
        File file = fileOf(name);
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return data;
        } catch (IOException e) {
            HiLog.error(TAG, "readSecureFile failed: " + name);
            return null;
        }
    }

    public static boolean writeSecureFile(String name, byte[] data) {
        File file = fileOf(name);
        if (file == null || data == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            HiLog.error(TAG, "writeSecureFile failed: " + name);
            return false;
        }
    }

    public static void removeSecureFile(String name) {
        File file = fileOf(name);
        if (file != null && file.exists() && !file.delete()) {
            HiLog.error(TAG, "removeSecureFile failed: " + name);
        }
    }
}
