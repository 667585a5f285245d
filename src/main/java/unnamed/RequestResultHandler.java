/*
 * Activity-result callback that sends a launcher's result back to the fragment that asked for it.
 * Each result takes the oldest PendingRequest from the owner's queue, finds the fragment by that
 * request's key, and calls the fragment's onActivityResult or onRequestPermissionsResult with the
 * stored request code. Kind 1 handles a permission map; kind 0 and every other kind handle an
 * activity result in the same way. Results are matched to requests only by queue order, so they
 * must arrive in the order the requests were queued.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public final class RequestResultHandler implements ActivityResultCallback<Object> {
    public final int kind;
    public final RequestRegistry owner;

    public RequestResultHandler(RequestManager requestManager, int i) {
        this.kind = i;
        this.owner = requestManager;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0: {
                ActivityResultData result = (ActivityResultData) obj;
                RequestRegistry requestRegistry = this.owner;
                // The request is removed from the queue even when its fragment is not found, so a
                // later result is never paired with it.
                PendingRequest pollFirst = (PendingRequest) requestRegistry.pendingRequests.pollFirst();
                if (pollFirst != null) {
                    String str2 = pollFirst.key;
                    FragmentBase fragment = requestRegistry.registry.findFragment(str2);
                    // If the fragment cannot be found, for example because it was removed after
                    // making the request, the result is dropped without notice.
                    if (fragment != null) {
                        int resultCode = result.resultCode;
                        Intent resultIntent = result.data;
                        if (RequestRegistry.isLoggable(2)) {
                            fragment.toString();
                            Objects.toString(resultIntent);
                        }
                        fragment.onActivityResult(pollFirst.requestCode, resultCode, resultIntent);
                    }
                }
                return;
            }
            case 1: {
                Map permissions = (Map) obj;
                // Names and results come from the same map's keySet and values, and this relies on
                // both iterating in the same order so that each name lines up with its result.
                String[] strArr = (String[]) permissions.keySet().toArray(new String[0]);
                ArrayList arrayList = new ArrayList(permissions.values());
                int[] iArr = new int[arrayList.size()];
                int i = 0;
                int i2 = 0;
                while (i2 < arrayList.size()) {
                    Object obj2 = arrayList.get(i2);
                    i2++;
                    // A granted permission maps to 0 and a denied one to -1, the values of
                    // PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED; for example,
                    // {CAMERA=true, MIC=false} gives [0, -1].
                    iArr[i] = ((Boolean) obj2).booleanValue() ? 0 : -1;
                    i++;
                }
                RequestRegistry requestRegistry2 = this.owner;
                // An empty map gives empty arrays, but it still takes a pending request from the
                // queue.
                PendingRequest pollFirst2 = (PendingRequest) requestRegistry2.pendingRequests.pollFirst();
                if (pollFirst2 != null) {
                    String str3 = pollFirst2.key;
                    FragmentBase fragment2 = requestRegistry2.registry.findFragment(str3);
                    if (fragment2 != null) {
                        fragment2.onRequestPermissionsResult(pollFirst2.requestCode, strArr, iArr);
                    }
                }
                return;
            }
            // Handles an activity result exactly as kind 0 does.
            default: {
                ActivityResultData result2 = (ActivityResultData) obj;
                RequestRegistry requestRegistry3 = this.owner;
                PendingRequest pollFirst3 = (PendingRequest) requestRegistry3.pendingRequests.pollFirst();
                if (pollFirst3 != null) {
                    String str4 = pollFirst3.key;
                    FragmentBase fragment3 = requestRegistry3.registry.findFragment(str4);
                    if (fragment3 != null) {
                        int resultCode2 = result2.resultCode;
                        Intent resultIntent2 = result2.data;
                        if (RequestRegistry.isLoggable(2)) {
                            fragment3.toString();
                            Objects.toString(resultIntent2);
                        }
                        fragment3.onActivityResult(pollFirst3.requestCode, resultCode2, resultIntent2);
                    }
                }
                return;
            }
        }
    }
}
