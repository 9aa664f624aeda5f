// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkro.rkrh;

import rkrr.rkrG.rkrm_2;

/** A context element, added to a context with plus; it carries no executor. */
public final class rkeh {

    public static final rkrm_2 rkrk = new rkrm_2(new rkeh());

    private rkeh() {
    }

    @Override
    public String toString() {
        return "rkeh.rkrk";
    }
}
