package unnamed;

public interface CoverCommandListener {
    void updateCover(byte[] coverBytes);
}
