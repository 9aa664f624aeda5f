// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrG.rkro;

/** The marker a block returns when it suspended instead of finishing. */
public final class rkri {

    private static final Object SUSPENDED = new Object() {
        @Override
        public String toString() {
            return "rkri.SUSPENDED";
        }
    };

    private rkri() {
    }

    public static Object rkrg() {
        return SUSPENDED;
    }
}
