package unnamed;

/** A source a player reads from. */
public class MediaSource {
}
