/*
 * Single-method contract deciding whether two ArrayList arguments count as equal.
 */
package unnamed;

import java.util.ArrayList;

public interface ListPairComparator {
    boolean areEqual(ArrayList obj1, ArrayList obj2);
}
