package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the establishServiceFail action.
 */
public final class EstablishServiceFailLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final EstablishServiceFailLog instance = new EstablishServiceFailLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        return "establishServiceFail analysis thread id=" + thread.getId();
    }

    public EstablishServiceFailLog() {
        super(0);
    }
}
