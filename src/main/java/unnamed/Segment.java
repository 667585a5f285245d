package unnamed;

import okio.Sink;

/** One entry file of a cache write, written through an okio Sink. */
public interface Segment extends Sink {
}
