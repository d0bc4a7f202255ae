/*
 * Provides one shared comparator that orders int arrays by casting both arguments and passing them
 * to IntArraySorter.compare.
 */
package com.tencent.liteav.videoproducer.capture.sort;

import java.util.Comparator;

final class IntArrayComparator implements Comparator {

    private static final IntArrayComparator INSTANCE = new IntArrayComparator();

    /**
     * The private constructor keeps INSTANCE the only instance; callers obtain it through
     * getInstance.
     */
    private IntArrayComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    /**
     * Compares two int arrays by delegating to IntArraySorter.
     */
    @Override
    public final int compare(Object object, Object object2) {
        // An argument that is not an int[] throws ClassCastException here.
        return IntArraySorter.compare((int[]) object, (int[]) object2);
    }
}
