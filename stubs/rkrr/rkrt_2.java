// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr;

/** Result checks for values handed to a resumed block. */
public final class rkrt_2 {

    private rkrt_2() {
    }

    /** Throws when [result] carries a failure (a Throwable); a plain value passes. */
    public static void rkrg(Object result) {
        if (result instanceof RuntimeException) {
            throw (RuntimeException) result;
        }
        if (result instanceof Error) {
            throw (Error) result;
        }
        if (result instanceof Throwable) {
            throw new IllegalStateException((Throwable) result);
        }
    }
}
