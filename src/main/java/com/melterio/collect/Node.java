/*
 * Links a hashed int key to a value and the next node of the same chain; copy clones this node and
 * then recurses down next, so the whole chain is duplicated while the values are shared.
 */
package com.melterio.collect;

/**
 * A key/value node in a bucket chain of an ObjectList.
 */
public final class Node<T> implements Cloneable {

    int key;
    T value;
    Node next;

    public Object clone() {
        return copy();
    }

    public String toString() {
        return key + " => " + value;
    }

    public Node<T> copy() {
        Node<T> n;
        try {
            n = (Node<T>) super.clone();
            // Recursion depth grows with the chain length, one call per following node.
            n.next = (next != null ? next.copy() : null);
        } catch (CloneNotSupportedException ex) {
            n = null;
        }
        return n;
    }
}
