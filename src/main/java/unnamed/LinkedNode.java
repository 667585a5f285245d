package unnamed;

/**
 * Entry of a doubly linked map, as LinkedNodeIterator walks it.
 */
public class LinkedNode {
    public LinkedNode prev;
    public LinkedNode next;
}
