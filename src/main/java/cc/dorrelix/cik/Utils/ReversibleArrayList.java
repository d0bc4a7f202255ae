package cc.dorrelix.cik.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ArrayList that can be walked newest first: reversed() gives a copy in reverse order.
 */
public class ReversibleArrayList<T> extends ArrayList<T> {

    public ReversibleArrayList(List<T> list) {
        super(list);
    }

    public List<T> reversed() {
        List<T> reversed = new ArrayList<>(this);
        Collections.reverse(reversed);
        return reversed;
    }
}
