/*
 * Shows a pairing code and device name passed in the launching intent under "pinCode" and
 * "deviceName", one character per view across six digit views. It closes when CastPlusService's
 * actionHidePin arrives through the app-local broadcaster. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.sydavex.cast.ui.castplus;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sydavex.cast.CastPlusService;

import kotlin.Result;

import unnamed.BaseActivity;
import unnamed.CastBroadcastReceiver;
import unnamed.FailureResult;
import unnamed.LogLevel;
import unnamed.PinCodeBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class CastPlusPinCodeActivity extends BaseActivity {
    public PinCodeBinding binding;

    public CastBroadcastReceiver pinReceiver;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = PinCodeBinding.inflate(getLayoutInflater(), null);
        setContentView(this.binding.root);
        // Registered before the pin check, so the early-finish path still leaves a receiver for
        // onDestroy to unregister.
        CastBroadcastReceiver receiver = new CastBroadcastReceiver(1, this);
        IntentFilter filter = new IntentFilter(CastPlusService.actionHidePin);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        this.pinReceiver = receiver;
        Intent intent = getIntent();
        String pinCode = intent.getStringExtra("pinCode");
        String deviceName = intent.getStringExtra("deviceName");
        // A null or whitespace-only pin closes the screen at once, without showing the device
        // name.
        if (pinCode == null || StringsKt.isBlank(pinCode)) {
            // The log message is assembled but not written anywhere.
            if (3 >= LogLevel.threshold) {
                StringsKt.isBlank("CastPlusService");
                Object result;
                try {
                    String text = ("pin code is null or empty: " + pinCode).toString();
                    result = text == null ? "" : text;
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                Throwable failure = FailureResult.exceptionOrNull(result);
                String message = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
            }
            finish();
            return;
        }
        this.binding.deviceNameView.setText(deviceName);
        try {
            // Expects at least six characters. A code like "1234" fills four views, then index 4
            // throws and the catch swallows it, leaving the last two views unchanged. Characters
            // after the sixth are not shown.
            char[] pinChars = pinCode.toCharArray();
            this.binding.firstDigit.setText(String.valueOf(pinChars[0]));
            this.binding.secondDigit.setText(String.valueOf(pinChars[1]));
            this.binding.thirdDigit.setText(String.valueOf(pinChars[2]));
            this.binding.fourthDigit.setText(String.valueOf(pinChars[3]));
            this.binding.fifthDigit.setText(String.valueOf(pinChars[4]));
            this.binding.sixthDigit.setText(String.valueOf(pinChars[5]));
        } catch (Throwable e) {
            // The log message is assembled but not written anywhere.
            if (3 >= LogLevel.threshold) {
                StringsKt.isBlank("CastPlusService");
                Object result;
                try {
                    result = "pin code display with error";
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                Throwable failure = FailureResult.exceptionOrNull(result);
                String message = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.pinReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.pinReceiver);
        }
        // Cleared after unregistering, so the field never refers to a receiver that is no longer
        // registered.
        this.pinReceiver = null;
    }
}
