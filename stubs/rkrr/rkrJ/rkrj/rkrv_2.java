// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrJ.rkrj;

/** Base of a compiled lambda: remembers how many arguments it takes. */
public abstract class rkrv_2 {

    private final int arity;

    public rkrv_2(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
