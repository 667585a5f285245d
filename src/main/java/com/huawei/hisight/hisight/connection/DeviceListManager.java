/*
 * Keeps an in-memory list of authenticated projection devices, sorted newest authentication first,
 * and persists it as a JSON array in a secure file. On API 23 and later the file is encrypted with
 * an AES-GCM key held in the Android keystore. init must run first: it fetches or creates the key,
 * then loads and decrypts the stored list, while addDevice and removeDevicesByMode change the list
 * and rewrite the file through saveDeviceList. The fields iv and secretKey are shared by
 * encryption, decryption and the file writes. The list is kept in step with the HiChain trust-peer
 * list, and key, IV or cipher failures wipe both stores through clearAll.
 */
package com.huawei.hisight.hisight.connection;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.security.ConnectAuthCallBack;
import com.huawei.hisight.security.HiChainAuthControl;
import com.huawei.hisight.util.HiSightLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device list manager.
 */
public class DeviceListManager {
    /**
     * Lazily created by getInstance.
     */
    private static DeviceListManager instance;
    private static final String IV_FILE = "device_list_iv";
    private static final String DEVICELIST_FILE = "device_list";
    private static final String KEY_NAME = "com.huawei.hisight.hisight.connection.DeviceListManager";

    /**
     * GCM IV set by encryptData2 on each save or read from IV_FILE in loadDeviceList; decryptData2
     * uses it, so it must be loaded before the list is decrypted.
     */
    private byte[] iv;
    /**
     * Sorted by authTime descending after every insert, so the oldest device is at the tail and is
     * the first one trimmed.
     */
    private ArrayList<ProjectionDevice> devices;
    /**
     * Null until init obtains a key on API 23+; while null, isEncryptionAvailable(false) is false
     * and the list is read and written as plain JSON bytes.
     */
    private SecretKey secretKey;

    public DeviceListManager() {
        devices = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized DeviceListManager getInstance() {
        if (instance == null) {
            HiSightLog.info("Hisight-DeviceListManager", "init DeviceListManager.");
            instance = new DeviceListManager();
        }
        return instance;
    }

    /**
     * remove devices by specific mode.
     *
     * @param authMode auth mode
     * @return true/false
     */
    public boolean removeDevicesByMode(int authMode) {
        // HiChain trust peers for this mode are cleared first, even when no local device matches.
        removeTrustPeersByMode(authMode);
        boolean isDelete = false;
        Iterator<ProjectionDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            ProjectionDevice device = iterator.next();
            if (device.getAuthMode() == authMode) {
                iterator.remove();
                isDelete = true;
            }
        }
        HiSightLog.debug("Hisight-DeviceListManager", "removeDeviceList, trusted list size: " + devices.size());
        // Nothing matched, so the stored file is left untouched and the call counts as a success.
        if (!isDelete) {
            return true;
        }
        return saveDeviceList();
    }

    /**
     * add device.
     *
     * @param device device
     * @return true/false
     */
    public boolean addDevice(ProjectionDevice device) {
        if (device == null) {
            HiSightLog.warn("Hisight-DeviceListManager", "device info is null.");
            return false;
        }
        // May merge with an existing entry or trim old devices before the list is written.
        insertDevice(device);

        return saveDeviceList();
    }

    /**
     * init.
     *
     * @return true/false
     */
    public boolean init() {
        // isEncryptionAvailable(true) only checks the API level, so on API 23+ a key is required
        // and a failure skips loading. On older APIs key setup is skipped and the file is read
        // unencrypted.
        if (isEncryptionAvailable(true) && (secretKey = getOrCreateSecretKey(KEY_NAME)) == null) {
            HiSightLog.error("Hisight-DeviceListManager", "generate key failed");
        } else {
            loadDeviceList();
            HiSightLog.debug("Hisight-DeviceListManager", "init trusted list size: " + devices.size());
        }
        // True means no device is known after init, whether none was stored or loading failed.
        return devices.isEmpty();
    }

    /**
     * set device list to memory.
     *
     * @param device device
     */
    private void insertDevice(ProjectionDevice device) {
        // An entry matches only on both deviceId and authMode and keeps the later authTime: stored
        // 1000 and new 900 leave 1000. The same ID under a different mode is added as a separate
        // entry.
        boolean isExist = false;
        if (!devices.isEmpty()) {
            for (ProjectionDevice item : devices) {
                if (!device.getDeviceId().equals(item.getDeviceId())) {
                    continue;
                }
                if (device.getAuthMode() == item.getAuthMode()) {
                    isExist = true;
                    long authTime = item.getAuthTime() > device.getAuthTime() ?
                            item.getAuthTime() : device.getAuthTime();
                    item.setAuthTime(authTime);
                    break;
                }
            }
            if (!isExist) {
                devices.add(device);
            }
        } else {
            devices.add(device);
        }
        sortDevices();
        List<String> trustPeerIds = HiChainAuthControl.getInstance().getTrustPeerLists();
        if (trustPeerIds == null) {
            HiSightLog.error("Hisight-DeviceListManager", "hichain list is null");
            return;
        }
        HiSightLog.debug("Hisight-DeviceListManager",
                "trusted list size: " + devices.size() + ", hichain list size: " + trustPeerIds.size());
        // While HiChain reports more than 15 trust peers, the oldest local device is removed and
        // its HiChain peer deleted. With no local devices left, clearAll wipes everything instead.
        // The peer list is re-read after each step, and a null list ends the loop.
        while (trustPeerIds.size() > 15) {
            if (devices.size() > 0) {
                deleteHichainDevice(devices.remove(devices.size() - 1));
            } else {
                clearAll();
            }
            trustPeerIds = HiChainAuthControl.getInstance().getTrustPeerLists();
            if (trustPeerIds == null) {
                break;
            }
        }
    }

    private void sortDevices() {
        if (devices.isEmpty()) {
            HiSightLog.warn("Hisight-DeviceListManager", "mDeviceList is empty");
            return;
        }
        Collections.sort(devices, new Comparator<ProjectionDevice>() {
            // Compares m2 to m1 for descending order: authTimes 5 and 9 sort as 9, then 5.
            public int compareByAuthTime(ProjectionDevice d1, ProjectionDevice d2) {
                if (d1 == null || d2 == null) {
                    return -1;
                }
                Long m1 = d1.getAuthTime();
                Long m2 = d2.getAuthTime();
                return m2.compareTo(m1);
            }

            @Override
            public int compare(ProjectionDevice d1, ProjectionDevice d2) {
                return compareByAuthTime(d1, d2);
            }
        });
    }

    /**
     * get device list form storage.
     */
    private void loadDeviceList() {
        byte[] deviceRecords = ConnectAuthCallBack.readSecureFile(DEVICELIST_FILE);
        // A missing or empty list file also triggers clearAll, so HiChain peers are not kept
        // without a local record.
        if (deviceRecords == null || deviceRecords.length == 0) {
            HiSightLog.warn("Hisight-DeviceListManager", "deviceRecords is empty");
            clearAll();
            return;
        }

        String jsonStr;
        // An IV is required only when a key is present; without encryption decryptData2 returns
        // the bytes unchanged, so a missing IV is harmless.
        if (((iv = ConnectAuthCallBack.readSecureFile(IV_FILE)) == null || iv.length == 0)
                && isEncryptionAvailable(false)) {
            HiSightLog.warn("Hisight-DeviceListManager", "iv is empty");
            clearAll();
            return;
        }
        byte[] ret = decryptData2(deviceRecords);
        if (ret == null) {
            HiSightLog.error("Hisight-DeviceListManager", "decrypt device list error");
            clearAll();
            return;
        }
        jsonStr = new String(ret, StandardCharsets.UTF_8);
        try {
            JSONArray devieArray = new JSONArray(jsonStr);
            int devieSize = devieArray.length();
            // The old list is replaced only after decryption and array parsing succeed. Elements
            // that deviceFromJson rejects are skipped, and a malformed element stops the loop with
            // the entries already added kept.
            devices.clear();
            for (int i = 0; i < devieSize; i++) {
                JSONObject deviceJson = devieArray.getJSONObject(i);
                ProjectionDevice device = deviceFromJson(deviceJson);
                if (device != null) {
                    devices.add(device);
                }
            }
        } catch (JSONException e) {
            HiSightLog.error("Hisight-DeviceListManager", "getDeviceList get json data exception");
        }
    }

    /**
     * Removes HiChain peers for modes 2 and 1, the in-memory list and both files.
     */
    private void clearAll() {
        HiSightLog.warn("Hisight-DeviceListManager", "occur error, clear all the list");
        removeTrustPeersByMode(2);
        removeTrustPeersByMode(1);
        devices.clear();
        ConnectAuthCallBack.removeSecureFile(DEVICELIST_FILE);
        ConnectAuthCallBack.removeSecureFile(IV_FILE);
    }

    /**
     * Encryption must come before writing IV_FILE because encryptData2 replaces iv. The result
     * reflects only the list-file write.
     */
    private boolean saveDeviceList() {
        byte[] ret = serializeDevices();
        ret = encryptData2(ret);
        if (ret == null) {
            HiSightLog.error("Hisight-DeviceListManager", "encrypt device list error");
            clearAll();
            return false;
        }
        ConnectAuthCallBack.writeSecureFile(IV_FILE, iv);
        return ConnectAuthCallBack.writeSecureFile(DEVICELIST_FILE, ret);
    }

    /**
     * Keys written here are the ones deviceFromJson reads back; a device whose put fails is left
     * out of the array.
     */
    private byte[] serializeDevices() {
        JSONArray deviceArray = new JSONArray();
        for (ProjectionDevice device : devices) {
            JSONObject deviceJson = new JSONObject();
            try {
                deviceJson.put("deviceId", device.getDeviceId());
                deviceJson.put("deviceName", device.getDeviceName());
                deviceJson.put("authTime", device.getAuthTime());
                deviceJson.put("authMode", device.getAuthMode());
                deviceArray.put(deviceJson);
            } catch (JSONException e) {
                HiSightLog.error("Hisight-DeviceListManager", "convertJsonFromProjectionDevice get json data exception.");
            }
        }
        String ret = deviceArray.toString();
        return ret.getBytes(StandardCharsets.UTF_8);
    }

    private ProjectionDevice deviceFromJson(JSONObject deviceJson) {
        // Built with fixed constructor arguments and then filled from the JSON; any missing or
        // mistyped key returns null, so loadDeviceList skips that entry.
        ProjectionDevice device = new ProjectionDevice("", "", 7);
        try {
            device.setRemoteDeviceId(deviceJson.getString("deviceId"));
            device.setRemoteName(deviceJson.getString("deviceName"));
            device.setAuthTime(deviceJson.getLong("authTime"));
            device.setAuthMode(deviceJson.getInt("authMode"));
            return device;
        } catch (JSONException e) {
            HiSightLog.error("Hisight-DeviceListManager", "convertProjectionDeviceByJson get json data exception.");
            return null;
        }
    }

    /**
     * Switches HiChain to the device's auth mode for the deletion, then back to the mode
     * ConnectionManager reports.
     */
    private void deleteHichainDevice(ProjectionDevice device) {
        if (device == null) {
            HiSightLog.warn("Hisight-DeviceListManager", "deleteHichainDevice, device is null");
            return;
        }
        HiChainAuthControl.getInstance().updateHiChainInstance(device.getAuthMode());
        HiChainAuthControl.getInstance().deleteTrustPeer(device.getDeviceId());
        HiChainAuthControl.getInstance().updateHiChainInstance(ConnectionManager.getInstance().getAuthMode());
    }

    /**
     * beforeInit true checks only the API level, for use before the key exists; false also
     * requires a loaded key. Below API 23 the result is false.
     */
    private boolean isEncryptionAvailable(boolean beforeInit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return beforeInit || secretKey != null;
        }
        return false;
    }

    /**
     * Reuses the key stored under the alias, returning null if that alias holds a non-secret
     * entry. Otherwise it generates an AES key limited to GCM with no padding for encrypt and
     * decrypt. Any keystore error returns null.
     */
    @TargetApi(23)
    private SecretKey getOrCreateSecretKey(String keyName) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.containsAlias(keyName)) {
                HiSightLog.debug("Hisight-DeviceListManager", "get old secret key");
                KeyStore.Entry entry = keyStore.getEntry(keyName, null);
                if (entry instanceof KeyStore.SecretKeyEntry) {
                    return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                }
                return null;
            }

            HiSightLog.debug("Hisight-DeviceListManager", "create new secret key");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return keyGenerator.generateKey();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException
                | UnrecoverableEntryException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            HiSightLog.error("Hisight-DeviceListManager", "getSecretKey failed: " + e.getLocalizedMessage());
        }
        return null;
    }

    @TargetApi(23)
    private byte[] encryptData2(byte[] cleartext) {
        if (isEncryptionAvailable(false)) {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // No IV is passed, so the provider picks a fresh one, which is read back into iv
                // for saveDeviceList to store.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                iv = cipher.getIV();
                return cipher.doFinal(cleartext);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException
                    | IllegalBlockSizeException e) {
                HiSightLog.error("Hisight-DeviceListManager", "encryptData() failed :" + e.getLocalizedMessage());
            }
            return null;
        }
        // Without encryption the plaintext is returned as is and stored unencrypted.
        return cleartext;
    }

    @TargetApi(23)
    private byte[] decryptData2(byte[] cleartext) {
        if (isEncryptionAvailable(false)) {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // A 128-bit tag length; a wrong IV, wrong key or altered data fails here, returns
                // null, and loadDeviceList then clears everything.
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
                return cipher.doFinal(cleartext);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                    | BadPaddingException | InvalidAlgorithmParameterException e) {
                HiSightLog.error("Hisight-DeviceListManager", "decryptData() failed:" + e.getLocalizedMessage());
                return null;
            }
        }
        return cleartext;
    }

    /**
     * Selects the given mode's HiChain instance, deletes every trust peer it lists, then restores
     * the mode ConnectionManager reports.
     */
    private void removeTrustPeersByMode(int authMode) {
        HiChainAuthControl.getInstance().updateHiChainInstance(authMode);
        List<String> remotePeerIds = HiChainAuthControl.getInstance().getTrustPeerLists();
        if (remotePeerIds != null) {
            for (String deviceId : remotePeerIds) {
                HiChainAuthControl.getInstance().deleteTrustPeer(deviceId);
            }
        }
        HiChainAuthControl.getInstance().updateHiChainInstance(ConnectionManager.getInstance().getAuthMode());
    }
}
