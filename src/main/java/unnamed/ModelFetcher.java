package unnamed;

/**
 * What a FetcherFactory builds.
 */
public interface ModelFetcher {
}
