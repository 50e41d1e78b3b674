/*
 * Runs suspend lambda bodies in the shape compiled code uses, with resumeWith feeding each step's
 * input into invokeSuspend. A step that returns the suspended marker leaves the completion
 * waiting. Any other value, or a thrown exception wrapped as a failure, goes on to the completion.
 * create makes a fresh instance bound to a value and completion, and the context is borrowed from
 * the completion.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A compiled suspend lambda: invokeSuspend runs the body, and each resume runs it again until it
 * no longer suspends, then hands the outcome to the completion.
 */
public abstract class CoroutineLambdaBase extends ContinuationBase {
    public final int arity;
    public final SuspendContinuation completion;

    protected CoroutineLambdaBase(int arity, SuspendContinuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract SuspendContinuation create(Object value, SuspendContinuation completion);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // With no completion there is no caller to take a context from, so the empty context is
        // used.
        return completion == null ? EmptyCoroutineContext.INSTANCE : completion.getContext();
    }

    @Override
    public void resumeWith(Object value, Throwable failure) {
        // A failure is passed in Result's failure form, so invokeSuspend takes one argument either
        // way.
        Object result = failure == null ? value : ResultKt.createFailure(failure);
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // Suspended: a later resumeWith continues the body, and nothing is reported now.
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return;
            }
        } catch (Throwable error) {
            // Exceptions from the body go to the completion rather than to whoever resumed.
            outcome = ResultKt.createFailure(error);
        }
        // Without a completion the outcome goes nowhere.
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
