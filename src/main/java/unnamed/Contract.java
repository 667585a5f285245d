package unnamed;

/**
 * Common parent of the contract classes (AbstractContract, BaseContract, SimpleContract); they use no
 * member of it.
 */
public interface Contract {}
