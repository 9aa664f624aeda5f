// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrJ.rkri;

/** A function of no arguments. */
public interface rkrg {
    Object invoke();
}
