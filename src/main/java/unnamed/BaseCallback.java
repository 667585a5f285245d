/*
 * Abstract base that declares sx without adding any members of its own.
 */
package unnamed;

public abstract class BaseCallback implements sx {
}
