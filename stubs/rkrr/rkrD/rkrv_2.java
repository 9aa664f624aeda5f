// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrD;

import java.util.Collections;
import java.util.List;

/** Collection builders. */
public final class rkrv_2 {

    private rkrv_2() {
    }

    /** An immutable list holding just [element]. */
    public static <T> List<T> rkrg(T element) {
        return Collections.singletonList(element);
    }
}
