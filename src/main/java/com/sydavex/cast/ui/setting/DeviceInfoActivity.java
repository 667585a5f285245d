/*
 * Fills a settings screen with device facts: SDK version name, CPU ABIs, an app version label, OS
 * release, a Wi-Fi or Ethernet MAC address, data-partition storage use and total RAM. onCreate
 * gathers each value and passes it to setInfoText, which writes it into the TextView with the
 * given id. The reflective ABI read and the network interface scan each catch Throwable and fall
 * back to a placeholder string, so a failure there does not stop the screen.
 */
package com.sydavex.cast.ui.setting;

import com.blankj.utilcode.util.DeviceUtils;

import kotlin.ResultKt;

import kotlin.collections.ArraysKt;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import kotlin.Result;

import unnamed.BaseActivity;
import unnamed.FailureResult;
import unnamed.ViewBindAction;

public final class DeviceInfoActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    /**
     * Divides by 1024 three times and formats with two decimals in Locale.US, so the decimal
     * separator is a dot. For example, 3221225472 bytes becomes "3.00".
     */
    public static String formatGb(long bytes) {
        Locale locale = Locale.US;
        return String.format(locale, "%.2f",
                Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / 1024.0d / 1024.0d / 1024.0d)}, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String format;
        super.onCreate(savedInstanceState);
        setContentView(2131492895);
        // StatFs over the data directory supplies the total and available byte counts for the
        // storage line below.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        Object systemService = getSystemService("activity");
        ActivityManager activityManager = (ActivityManager) systemService;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the MemoryInfo object in place; totalMem is total RAM in bytes and
        // is formatted at the end of the method.
        activityManager.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        setInfoText(2131296661, DeviceUtils.getSDKVersionName());
        // The labeled block lets a non-blank SUPPORTED_ABIS result break out and skip the legacy
        // fallback. A missing field, a non-array value, a thrown exception or a blank join all
        // fall through to the fallback.
        resolved: {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // The field is read by reflection with a null receiver because it is static.
                    // Only String elements are kept and joined with " / ", for example "arm64-v8a
                    // / armeabi-v7a".
                    Object supportedAbis = Build.class.getField("SUPPORTED_ABIS").get(null);
                    if (supportedAbis instanceof Object[]) {
                        Object[] abis = (Object[]) supportedAbis;
                        ArrayList abiList = new ArrayList<>();
                        for (Object abi : abis) {
                            if (abi instanceof String) {
                                abiList.add(abi);
                            }
                        }
                        format = CollectionsKt.joinToString(abiList, " / ", "", "", -1, "...", null);
                        if (!StringsKt.isBlank(format)) {
                            break resolved;
                        }
                    }
                } catch (Throwable th) {
                }
            }
            // Fall back to the legacy ABI fields
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
            // CPU_ABI2 is dropped when it is null or blank, and filterNotNull removes it, so a
            // single ABI joins without a trailing separator. An empty result shows the unknown
            // placeholder.
            format = CollectionsKt.joinToString(
                    ArraysKt.filterNotNull(new String[]{cpuAbi, cpuAbi2 == null || StringsKt.isBlank(cpuAbi2) ? null : cpuAbi2}),
                    " / ", "", "", -1, "...", null);
            if (StringsKt.isBlank(format)) {
                format = "未知";
            }
        }
        setInfoText(2131296660, format);
        // substringBefore returns the whole string when '-' is absent, so "2.1.7" is kept as is
        // and the label reads "V2.1.7" followed by the bracketed suffix.
        setInfoText(2131296658, "V" + StringsKt.substringBefore("2.1.7", '-', "2.1.7") + " (xlc.public.7e3a9f2c4b1d6e8a)");
        format = Build.VERSION.RELEASE;
        setInfoText(2131296657, format);
        Object macResult;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            ArrayList<NetworkInterface> interfaces = Collections.list(networkInterfaces);
            NetworkInterface networkInterface = null;
            // Takes the first interface named exactly wlan0 or eth0; the match is case-sensitive
            // because ignoreCase is false.
            for (NetworkInterface candidate : interfaces) {
                if (StringsKt.equals(candidate.getName(), "wlan0", false) || StringsKt.equals(candidate.getName(), "eth0", false)) {
                    networkInterface = candidate;
                    break;
                }
            }
            byte[] hardwareAddress;
            String mac;
            // If no interface matches, or the match has no hardware address, the unavailable text
            // is used. Otherwise each byte is rendered by ViewBindAction and the parts are joined
            // with colons.
            if (networkInterface != null && (hardwareAddress = networkInterface.getHardwareAddress()) != null) {
                mac = ArraysKt.joinToString(hardwareAddress, ":", "", "", -1, "...", new ViewBindAction(3));
            } else {
                mac = "不可用";
            }
            macResult = mac;
        } catch (Throwable th) {
            // Any exception from the interface scan becomes a failure value, which is mapped to
            // the same unavailable text below.
            macResult = ResultKt.createFailure(th);
        }
        setInfoText(2131296663, (String) (FailureResult.isFailure(macResult) ? "不可用" : macResult));
        StringBuilder stringBuilder = new StringBuilder("已使用");
        // Used space is total minus available, clamped at zero so the label never shows a negative
        // figure. For example, 64 GiB total with 40 GiB free gives "24.00 GB / 64.00 GB" after the
        // prefix.
        long usedBytes = statFs.getTotalBytes() - statFs.getAvailableBytes();
        if (usedBytes < 0) {
            usedBytes = 0;
        }
        setInfoText(2131296667, stringBuilder.append(formatGb(usedBytes)).append(" GB / ").append(formatGb(statFs.getTotalBytes())).append(" GB").toString());
        setInfoText(2131296664, formatGb(totalMem) + " GB");
        setInfoText(2131296659, StringsKt.isBlank("xile") ? "xile1" : "xile");
    }

    /**
     * viewId must name a TextView in the content view set above. A missing id makes findViewById
     * return null, and setText then throws.
     */
    public final void setInfoText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
