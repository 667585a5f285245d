/*
 * Abstract kotlinx coroutine Flow base with no members beyond those Flow requires.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

public abstract class AbstractListSource implements Flow {
}
