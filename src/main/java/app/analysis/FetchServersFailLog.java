package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the fetchServersFail action.
 */
public final class FetchServersFailLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final FetchServersFailLog instance = new FetchServersFailLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "fetchServersFail analysis thread id=" + thread.getId();
    }

    public FetchServersFailLog() {
        super(0);
    }
}
