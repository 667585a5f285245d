package unnamed;

/** Result of a profile installation (profileinstaller's diagnostics). */
public interface InstallResultCallback {
    void onResult(int resultCode, Object result);
}
