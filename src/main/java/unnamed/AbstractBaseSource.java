/*
 * Abstract base type for kotlinx coroutine Flow implementations, adding no members.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

public abstract class AbstractBaseSource implements Flow {
}
