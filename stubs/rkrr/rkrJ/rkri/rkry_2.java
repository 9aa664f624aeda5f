// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrJ.rkri;

/** A function of two arguments. */
public interface rkry_2 {
    Object invoke(Object p1, Object p2);
}
