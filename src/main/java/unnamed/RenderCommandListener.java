package unnamed;

/** Renderer commands besides transport: the sender's address, metadata, stop. */
public interface RenderCommandListener {
    void onIpAddress(String ipv4Address);

    void onMetaData(String metaDataJsonArray);

    void onStopCommand();
}
