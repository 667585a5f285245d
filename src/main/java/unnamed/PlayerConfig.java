package unnamed;

/** The sources a player is set up with. */
public final class PlayerConfig {
    public MediaSource mainSource;
    public MediaSource subSource;
    public MediaSource audioSource;
    public MediaSource textSource;
    public MediaSource extraSource;
}
