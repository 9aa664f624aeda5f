// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr;

/** The unit value: what a block returns when it has nothing to return. */
public final class rkr_ {

    public static final rkr_ rkrg = new rkr_();

    private rkr_() {
    }

    @Override
    public String toString() {
        return "rkr_";
    }
}
