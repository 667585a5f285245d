package unnamed;

/**
 * Common parent of result types such as ResultCode; it holds nothing itself.
 */
public abstract class ResultBase {}
