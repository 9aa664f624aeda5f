// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrG.rkrq.rkrg;

/** Boxing helpers for compiled blocks. */
public final class rkrh {

    private rkrh() {
    }

    public static Long rkrg(long value) {
        return Long.valueOf(value);
    }
}
