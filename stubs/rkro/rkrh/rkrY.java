// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkro.rkrh;

import rkrr.rkrG.rkrm_2;

/** A coroutine scope: the context that blocks launched on it run in. */
public interface rkrY {
    rkrm_2 getCoroutineContext();
}
