package com.tencent.liteav.videoproducer.capture.sort;

/**
 * Orders int arrays (such as capture sizes) element by element, a shorter prefix first.
 */
class IntArraySorter {

    static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return Integer.compare(a.length, b.length);
    }
}
