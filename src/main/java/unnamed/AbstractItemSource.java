/*
 * Abstract kotlinx coroutine Flow base class that declares nothing beyond the interface.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

public abstract class AbstractItemSource implements Flow {
}
