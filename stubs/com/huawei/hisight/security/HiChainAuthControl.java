package com.huawei.hisight.security;

import com.huawei.hisight.hisight.connection.ConnectionManager;
import com.huawei.hisight.util.HiLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Huawei's HiChain pairing (native PAKE, not available): a plain proof of the shared
 * secret, so that the engine's PIN and password checks run.
 * <p>
 * The sender's message (ConnectionManager operType 2) is
 * {"salt": hex of 16 random bytes, "proof": hex HMAC-SHA256(secret, "source" + salt + peerId)},
 * the secret being the PIN shown (mode 1), the password (mode 2), or, for a trusted sender, the
 * trust key both sides kept from their last pairing. On a match the sink answers
 * {"result": 0, "proof": hex HMAC-SHA256(secret, "sink" + salt)}, keeps the trust key
 * hex HMAC-SHA256(secret, "trust" + peerId) and hands ConnectionManager the session key,
 * the first 16 bytes of HMAC-SHA256(secret, "session" + salt); otherwise it answers {"result": 1}
 * and reports the failure. Trusted peers are kept per auth mode in the secure file
 * "hichain_trust_<mode>".
 */
public class HiChainAuthControl {
    private static final String TAG = "HiSight-HiChainStandIn";
    private static HiChainAuthControl instance;

    private int authMode = 1;

    public static synchronized HiChainAuthControl getInstance() {
        if (instance == null) {
            instance = new HiChainAuthControl();
        }
        return instance;
    }

    /**
     * Chooses the trust list that the next calls work on.
     */
    public synchronized void updateHiChainInstance(int authMode) {
        this.authMode = authMode;
    }

    public synchronized void receiveData(byte[] data, String sinkId, String peerId, String secret) {
        ConnectionManager manager = ConnectionManager.getInstance();
        JSONObject request;
        try {
            request = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            HiLog.error(TAG, "receiveData, invalid data");
            manager.reportAuthFail();
            return;
        }
        String salt = request.optString("salt");
        byte[] proof = hexToBytes(request.optString("proof"));
        String matched = null;
        String trustKey = loadTrust().optString(peerId, "");
        for (String candidate : new String[] {trustKey, secret}) {
            if (candidate != null && !candidate.isEmpty() && proof != null && MessageDigest.isEqual(proof,
                    hmac(candidate, "source" + salt + peerId))) {
                matched = candidate;
                break;
            }
        }
        JSONObject reply = new JSONObject();
        try {
            if (matched == null || salt.isEmpty()) {
                reply.put("result", 1);
                manager.passthroughData(reply.toString());
                manager.reportAuthFail();
                return;
            }
            JSONObject trust = loadTrust();
            trust.put(peerId, bytesToHex(hmac(matched, "trust" + peerId)));
            saveTrust(trust);
            byte[] sessionKey = Arrays.copyOf(hmac(matched, "session" + salt), 16);
            if (!manager.saveDeviceAuth(sessionKey)) {
                HiLog.warn(TAG, "saveDeviceAuth failed");
            }
            reply.put("result", 0);
            reply.put("proof", bytesToHex(hmac(matched, "sink" + salt)));
            manager.passthroughData(reply.toString());
        } catch (JSONException e) {
            manager.reportAuthFail();
        }
    }

    public synchronized boolean isTrustPeer(String peerId) {
        return loadTrust().has(peerId);
    }

    /**
     * The stand-in keeps no PIN between calls: the secret comes with each receiveData.
     */
    public void clearPinCode() {
    }

    public synchronized boolean deleteTrustPeer(String peerId) {
        JSONObject trust = loadTrust();
        trust.remove(peerId);
        return saveTrust(trust);
    }

    public synchronized List<String> getTrustPeerLists() {
        List<String> peers = new ArrayList<>();
        Iterator<String> keys = loadTrust().keys();
        while (keys.hasNext()) {
            peers.add(keys.next());
        }
        return peers;
    }

    private String trustFile() {
        return "hichain_trust_" + authMode;
    }

    private JSONObject loadTrust() {
        byte[] stored = ConnectAuthCallBack.readSecureFile(trustFile());
        if (stored != null) {
            try {
                return new JSONObject(new String(stored, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                HiLog.error(TAG, "trust list unreadable, starting empty");
            }
        }
        return new JSONObject();
    }

    private boolean saveTrust(JSONObject trust) {
        return ConnectAuthCallBack.writeSecureFile(trustFile(), trust.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(String secret, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
