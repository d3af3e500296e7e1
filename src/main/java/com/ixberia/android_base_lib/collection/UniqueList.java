package com.ixberia.android_base_lib.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * A list in insertion order that refuses an element when the comparator finds it equal
 * (compare == 0) to one already held. The comparator decides uniqueness only, not the order.
 */
public class UniqueList<E> extends ArrayList<E> {

    private final Comparator<? super E> comparator;

    public UniqueList(Comparator<? super E> comparator) {
        this.comparator = comparator;
    }

    /**
     * Scans the whole list with the comparator, one compare per held element, so each add is
     * linear; equals() plays no part.
     */
    private boolean holds(E element) {
        for (E e : this) {
            if (comparator.compare(e, element) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean add(E element) {
        // A refused element leaves the list unchanged and returns false.
        return !holds(element) && super.add(element);
    }

    @Override
    public void add(int index, E element) {
        // This form returns nothing, so a duplicate is dropped without notice.
        if (!holds(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        boolean changed = false;
        for (E element : elements) {
            // Going through add also refuses duplicates inside the given collection, e.g. [a, a]
            // adds one a.
            changed |= add(element);
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements) {
        int size = size();
        for (E element : elements) {
            if (!holds(element)) {
                // The index moves only after an insert, so the kept elements stay together in
                // their given order.
                super.add(index++, element);
            }
        }
        return size != size();
    }
}
