/*
 * Single method that returns an object looked up by a Class argument.
 */
package unnamed;

public interface FacetProvider {
    Object getFacet(Class cls);
}
