package app.analysis;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.model.ProxyQos;
import com.miderex.sdk.CoroutineManager;

import java.util.List;

import rkro.rkrh.rkeh;
import rkro.rkrh.rkrY;

import rkrr.rkrD.rkrv_2;
import rkrr.rkrG.rkrm_2;
import rkrr.rkrJ.rkrj.rkru_2;

/**
 * Singleton entry point for connection analytics. Every public method launches its own block on
 * this scope, so calls return at once and their effects land later. Ordering between two calls is
 * not guaranteed by anything shown here.
 */
public final class BuryingPoint implements rkrY {

    /**
     * Shared instance; the action blocks read state through this object rather than through a
     * captured receiver.
     */
    public static final BuryingPoint instance = new BuryingPoint();
    /**
     * Host package names for which SDK init counts are skipped; see SdkInitCountAction.
     */
    public static final List<String> privacyPackages = rkrv_2.rkrg("com.flatfish.cal.privacy");

    @Override
    public rkrm_2 getCoroutineContext() {
        // Work runs on the SDK-wide context combined with an extra context element, so every
        // launched action shares one context.
        return CoroutineManager.instance.getContext().plus(rkeh.rkrk);
    }

    public static final String tag;

    static {
        tag = "BuryingPoint";
    }

    // Accessors used by the coroutine blocks launched from this class.
    public static final AnalysisManager analyzerOf(BuryingPoint buryingPoint) {
        return buryingPoint.getAnalyzer();
    }

    /**
     * Ignores its argument and always returns the static list.
     */
    public static final List getPrivacyPackages(BuryingPoint buryingPoint) {
        return privacyPackages;
    }

    /**
     * Ignores its argument and always returns the static tag.
     */
    public static final String getTag(BuryingPoint buryingPoint) {
        return tag;
    }

    public final void connectCount(int connectCount) {
        // Launch pattern shared by every method below: scope, two nulls, the action object, then 3
        // and null. The value is copied into the action at call time.
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new ConnectCountAction(connectCount, null), 3, null);
    }

    public final void connectStrategy(int connectStrategy) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new ConnectStrategyAction(connectStrategy, null), 3, null);
    }

    public final void sdkInitCount() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new SdkInitCountAction(null), 3, null);
    }

    public final void singleConnectEnd() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new SingleConnectEndAction(null), 3, null);
    }

    public final void success() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new SuccessAction(null), 3, null);
    }

    public final void tries() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new TriesAction(null), 3, null);
    }

    public final void start() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new StartAction(null), 3, null);
    }

    public final void userStop() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new UserStopAction(null), 3, null);
    }

    /**
     * Only api is checked for null here. success, error and costTime are not passed to the action,
     * so they never reach the analyzer.
     */
    public final void apiCallResult(String api, boolean success, Object error, long costTime) {
        rkru_2.rkri(api, "api");
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new ApiCallResultAction(null), 3, null);
    }

    public final void cityId(int cityId) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new CityIdAction(cityId, null), 3, null);
    }

    public final void connectApi(int connectApi) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new ConnectApiAction(connectApi, null), 3, null);
    }

    /**
     * Looked up on each call rather than cached in a field.
     */
    public final AnalysisManager getAnalyzer() {
        return AnalysisManager.Companion.getInstance();
    }

    public final void onConnectStartEnd() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new OnConnectStartEndAction(null), 3, null);
    }

    public final void step(int step) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new StepAction(step, null), 3, null);
    }

    public final void vpsId(int vpsId) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new VpsIdAction(vpsId, null), 3, null);
    }

    public final void auto(int auto) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new AutoAction(auto, null), 3, null);
    }

    public final void establishServiceFail() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new EstablishServiceFailAction(null), 3, null);
    }

    public final void fetchServersFail() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new FetchServersFailAction(null), 3, null);
    }

    public final void changeVpn() {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new ChangeVpnAction(null), 3, null);
    }

    public final void disconnectEnd(Traffic traffic, int status) {
        // traffic may be null; the action then records null for all four traffic figures.
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new DisconnectEndAction(traffic, status, null), 3, null);
    }

    public final void onConfigTimeStamp(long timeStamp) {
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new OnConfigTimeStampAction(timeStamp, null), 3, null);
    }

    public final void proxyQosList(List<ProxyQos> proxyQosList) {
        // The list is checked for null but never handed to the action. Only a log line results.
        rkru_2.rkri(proxyQosList, "proxyQosList");
        rkro.rkrh.rkrm_2.rkrh(this, null, null, new ProxyQosListAction(null), 3, null);
    }
}
