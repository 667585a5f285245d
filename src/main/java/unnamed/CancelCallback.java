package unnamed;

public interface CancelCallback {
    void onCancel();
}
