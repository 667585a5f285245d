package unnamed;

/**
 * Process-wide cache that SharedState holds; its members are not used.
 */
public interface SharedCache {}
