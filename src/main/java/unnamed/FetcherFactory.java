package unnamed;

/**
 * Builds the fetcher for one kind of model (AssetFetcherFactory: asset URIs).
 */
public interface FetcherFactory {
    ModelFetcher build(ServiceRegistrations registrations);
}
