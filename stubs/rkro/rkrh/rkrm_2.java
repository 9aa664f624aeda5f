// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkro.rkrh;

import android.util.Log;

import java.util.concurrent.Executor;

import rkrr.rkrJ.rkri.rkry_2;

/** Launching blocks on a scope. */
public final class rkrm_2 {

    private static final String TAG = "rkrm_2";

    private rkrm_2() {
    }

    /**
     * Launch: runs block.invoke(scope, completion) on the executor that the scope's context (plus
     * [context]) carries, or on the calling thread when it carries none. The completion must not
     * be null: the blocks' create checks it. start, mask and marker are the compiler's
     * default-argument plumbing and change nothing here. The block's outcome (or failure) goes to
     * the completion, which logs failures.
     */
    public static void rkrh(rkrY scope, rkrr.rkrG.rkrm_2 context, Object start, rkry_2 block, int mask, Object marker) {
        rkrr.rkrG.rkrm_2 scopeContext = scope.getCoroutineContext();
        rkrr.rkrG.rkrm_2 full = context == null ? scopeContext : scopeContext.plus(context);
        Completion completion = new Completion(full);
        Runnable run = () -> {
            try {
                Object outcome = block.invoke(scope, completion);
                if (outcome != rkrr.rkrG.rkro.rkri.rkrg()) {
                    completion.resumeWith(outcome);
                }
            } catch (Throwable failure) {
                completion.resumeWith(failure);
            }
        };
        Executor executor = full.get(Executor.class);
        if (executor != null) {
            executor.execute(run);
        } else {
            run.run();
        }
    }

    /** Where a launched block ends: failures are logged, values dropped. */
    private static final class Completion implements rkrr.rkrG.rkrj<Object> {
        private final rkrr.rkrG.rkrm_2 context;

        Completion(rkrr.rkrG.rkrm_2 context) {
            this.context = context;
        }

        @Override
        public rkrr.rkrG.rkrm_2 getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            if (result instanceof Throwable) {
                Log.e(TAG, "launched block failed", (Throwable) result);
            }
        }
    }
}
