package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the establishServiceFail action. Its text reads "fetchServersFail", the
 * same as FetchServersFailLog, so the two cannot be told apart in logs.
 */
public final class EstablishServiceFailLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final EstablishServiceFailLog instance = new EstablishServiceFailLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Same text as FetchServersFailLog.
        return "fetchServersFail analysis thread id=" + thread.getId();
    }

    public EstablishServiceFailLog() {
        super(0);
    }
}
