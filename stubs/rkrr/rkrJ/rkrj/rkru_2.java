// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrJ.rkrj;

/** Null checks inserted by the compiler. */
public final class rkru_2 {

    private rkru_2() {
    }

    /** Check of a parameter declared non-null. */
    public static void rkri(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Check of a platform value used as non-null. */
    public static void rkrh(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
