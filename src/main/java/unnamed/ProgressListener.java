package unnamed;

/**
 * Common supertype of progress listeners; ProgressListenerBase uses no member of it.
 */
public interface ProgressListener {}
