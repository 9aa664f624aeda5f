package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the cityId action.
 */
public final class CityIdLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final CityIdLog instance = new CityIdLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "cityId analysis thread id=" + thread.getId();
    }

    public CityIdLog() {
        super(0);
    }
}
