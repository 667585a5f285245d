package unnamed;

/** The video the player shows: its URL and the title shown while it loads. */
public final class MediaInfo {
    public String url;
    public String title;
}
