package unnamed;

/** Turns a resource into a resource of another kind. */
public interface DataTranscoder {
    DataResource transcode(DataResource resource, DecodeOptions options);
}
