/*
 * Builds the text from the id of the thread that runs invoke, so the log shows which thread the
 * failure update ran on.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy log message for the establishServiceFail action.
 */
public final class EstablishServiceFailLog extends Lambda implements Function0 {

    /**
     * One stateless instance, shared by every EstablishServiceFailAction.
     */
    public static final EstablishServiceFailLog instance = new EstablishServiceFailLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        return "establishServiceFail analysis thread id=" + thread.getId();
    }

    public EstablishServiceFailLog() {
        super(0);
    }
}
