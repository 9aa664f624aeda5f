// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrG;

/** A continuation: where a block's outcome goes, and the context it runs in. */
public interface rkrj<T> {

    rkrm_2 getContext();

    /** [result] is the value, or a Throwable for a failure. */
    void resumeWith(Object result);
}
