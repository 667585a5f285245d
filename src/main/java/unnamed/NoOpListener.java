/*
 * Listener whose onOpen, onClose and onError callbacks all do nothing.
 */
package unnamed;

public final class NoOpListener implements Listener {

    @Override
    public final void onClose() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onOpen() {
    }
}
