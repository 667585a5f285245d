/*
 * Launches an activity-result request through an ActivityResultRegistry for one key and contract
 * fixed at construction. launch looks the key up in the registry's c map, records the key in e,
 * then calls b with the number found, the contract and the input. If b fails, the key is taken out
 * of e again before the exception propagates.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

import java.util.HashMap;

public final class ActivityResultLauncherImpl extends ResultLauncher {

    public final ActivityResultRegistry registry;

    public final String key;

    public final ResultContract contract;

    public ActivityResultLauncherImpl(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        ActivityResultRegistry r = this.registry;
        HashMap testMaps = r.c;
        // A missing entry means the key has no registration in the registry, so the launch is
        // refused with an exception.
        Integer keyNumber = (Integer) testMaps.get(key);
        ResultContract er = this.contract;
        if (keyNumber == null) {
            throw new IllegalStateException("Attempting to launch an unregistered "
                    + "ActivityResultLauncher with contract " + er + " and input " + input
                    + ". You must ensure the ActivityResultLauncher is registered before"
                    + " calling launch().");
        }

        r.e.add(key);
        try {
            // The input is cast to String inside the try, so a wrong input type also removes the
            // key from e before rethrowing.
            r.b(keyNumber, er, (String) input);
        } catch (Exception e) {
            // 启动失败时撤销已登记的 key
            r.e.remove(key);
            throw e;
        }
    }

}
