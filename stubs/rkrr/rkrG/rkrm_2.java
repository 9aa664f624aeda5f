// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A coroutine context: an ordered set of elements (an executor to run on, markers...). Elements
 * added later by [plus] win when looked up by type.
 */
public class rkrm_2 {

    private final List<Object> elements;

    public rkrm_2(Object... elements) {
        this.elements = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(elements)));
    }

    /** This context with the elements of [other] added after its own. */
    public rkrm_2 plus(rkrm_2 other) {
        List<Object> all = new ArrayList<>(elements);
        all.addAll(other.elements);
        return new rkrm_2(all.toArray());
    }

    /** The last element that is a [type], or null. */
    public <T> T get(Class<T> type) {
        for (int i = elements.size() - 1; i >= 0; i--) {
            Object element = elements.get(i);
            if (type.isInstance(element)) {
                return type.cast(element);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "rkrm_2" + elements;
    }
}
