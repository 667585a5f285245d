/*
 * Iterator over a doubly linked chain of nodes, from a start node up to and including an end node.
 * It walks prev links when direction is 0 and next links otherwise. onNodeRemoved keeps the cursor
 * usable when a node is unlinked during iteration by moving current and end off the removed node.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends AbstractNodeCursor implements Iterator {
    public final int direction;
    public LinkedNode end;
    public LinkedNode current;

    public LinkedNodeIterator(LinkedNode start, LinkedNode end, int i) {
        this.direction = i;
        this.end = end;
        this.current = start;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.current != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        LinkedNode q = this.current;
        LinkedNode q1 = this.end;
        // Reaching end, or having no end, sets current to null, so nothing past end is visited.
        // For example, over A, B, C from A to C it returns A, B and C, then hasNext is false; with
        // a null end it returns only the start node.
        LinkedNode current = (q == q1 || q1 == null) ? null : nextNode(q);
        this.current = current;
        return q;
    }

    @Override
    public final void onNodeRemoved(LinkedNode q) {
        LinkedNode n;
        // Removing the node that is both current and end ends the iteration.
        if (this.end == q && q == this.current) {
            n = null;
            this.current = null;
            this.end = null;
        } else {
            n = this.end;
        }
        if (n == q) {
            // End steps one node back toward the start, the opposite way to nextNode, so the range
            // shrinks rather than running past the old end.
            switch (this.direction) {
                case 0:
                    n = n.next;
                    break;
                default:
                    n = n.prev;
                    break;
            }
            this.end = n;
        }
        LinkedNode current = this.current;
        if (current == q) {
            // A removed current node is skipped by advancing it, unless it was also the new end or
            // the end is gone.
            this.current = (current == n || n == null) ? null : nextNode(current);
        }
    }

    public final LinkedNode nextNode(LinkedNode q) {
        switch (this.direction) {
            case 0:
                return q.prev;
            default:
                return q.next;
        }
    }
}
