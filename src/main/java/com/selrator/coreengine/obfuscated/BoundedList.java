/*
 * LinkedList with a fixed capacity. add, addFirst and addLast insert an element, then drop one
 * element from the opposite end if the size has gone past capacity.
 */
package com.selrator.coreengine.obfuscated;

import java.util.LinkedList;

public class BoundedList<E> extends LinkedList<E> {

    private final int capacity;

    public BoundedList(int bufferSize) {
        this.capacity = bufferSize;
    }

    public boolean isFull() {
        return size() >= capacity;
    }

    @Override
    public boolean add(E e) {
        // Goes through addLast, so with capacity 3 holding a,b,c, add(d) evicts a and leaves
        // b,c,d.
        addLast(e);
        return true;
    }

    @Override
    public void addFirst(E e) {
        super.addFirst(e);
        if (size() > capacity) {
            removeLast();
        }
    }

    @Override
    public void addLast(E e) {
        super.addLast(e);
        if (size() > capacity) {
            removeFirst();
        }
    }
}
