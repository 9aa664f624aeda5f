// Stand-in for the renamed Kotlin runtime that app/analysis/*.java was compiled against: the names
// are kept as they are (not decoded); only the members those files use exist.
package rkrr.rkrG.rkrq.rkrg;

import rkrr.rkrG.rkrj;
import rkrr.rkrG.rkrm_2;
import rkrr.rkr_;

/**
 * Base of a compiled suspend block: it is itself a continuation. [create] makes a fresh copy bound
 * to a completion, [invokeSuspend] runs the body; [resumeWith] runs the body and hands its outcome
 * to the completion unless the body suspended.
 */
public abstract class rkru_2 implements rkrj<Object> {

    private static final rkrm_2 EMPTY = new rkrm_2();

    private final int arity;
    private final rkrj<Object> completion;

    @SuppressWarnings("unchecked")
    public rkru_2(int arity, rkrj completion) {
        this.arity = arity;
        this.completion = (rkrj<Object>) completion;
    }

    public int getArity() {
        return arity;
    }

    public abstract Object invokeSuspend(Object result);

    public rkrj<rkr_> create(Object value, rkrj<?> completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public rkrm_2 getContext() {
        return completion != null ? completion.getContext() : EMPTY;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
        } catch (Throwable failure) {
            outcome = failure;
        }
        if (outcome == rkrr.rkrG.rkro.rkri.rkrg()) {
            return;
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
