/*
 * Single entry point for connection analytics: each public method captures its arguments into a
 * small coroutine action and launches it on this scope, and that action logs and then updates the
 * event objects held by AnalysisManager. The caller returns once the action is launched; the Job
 * from launch is dropped, so nothing can await or cancel the update. All shared state lives in the
 * manager's events, which every action reads through analyzerOf, and since each call launches its
 * own coroutine, their relative order rests on the dispatcher in the shared context.
 */
package app.analysis;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.model.ProxyQos;
import com.miderex.sdk.CoroutineManager;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.NonCancellable;

public final class BuryingPoint implements CoroutineScope {

    /**
     * Singleton that serves as the launch scope for every method and as the receiver the actions
     * pass to the static helpers.
     */
    public static final BuryingPoint instance = new BuryingPoint();
    /**
     * Host packages for which SdkInitCountAction skips counting; a one-element listOf yields an
     * immutable list, so new entries go into this call.
     */
    public static final List<String> privacyPackages = CollectionsKt.listOf("com.flatfish.cal.privacy");

    @Override
    public CoroutineContext getCoroutineContext() {
        // Work runs on the SDK-wide context, so every launched action shares its thread; with
        // NonCancellable as their job's parent, no parent cancels them.
        return CoroutineManager.instance.getContext().plus(NonCancellable.INSTANCE);
    }

    public static final String tag = "BuryingPoint";

    // Accessors used by the coroutine blocks launched from this class.
    public static final AnalysisManager analyzerOf(BuryingPoint buryingPoint) {
        return buryingPoint.getAnalyzer();
    }

    public static final List getPrivacyPackages(BuryingPoint buryingPoint) {
        // The argument is not read; getTag below works the same way.
        return privacyPackages;
    }

    public static final String getTag(BuryingPoint buryingPoint) {
        return tag;
    }

    /**
     * connectCount is the only value written into all four event kinds, the api event included.
     */
    public final void connectCount(int connectCount) {
        // Launch pattern shared by every method below: this scope, its own context, the default
        // start, then the action object. The value is copied into the action at call time.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectCountAction(connectCount, null));
    }

    public final void connectStrategy(int connectStrategy) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectStrategyAction(connectStrategy, null));
    }

    public final void sdkInitCount() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SdkInitCountAction(null));
    }

    public final void singleConnectEnd() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SingleConnectEndAction(null));
    }

    public final void success() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuccessAction(null));
    }

    public final void tries() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TriesAction(null));
    }

    /**
     * Begins an attempt: StartAction resets the connect event and then marks a start on all four
     * events.
     */
    public final void start() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartAction(null));
    }

    /**
     * userStop and changeVpn only set the disconnect reason, to 0 and 1; disconnectEnd reports the
     * event and overwrites the reason only when status is 4.
     */
    public final void userStop() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserStopAction(null));
    }

    public final void apiCallResult(String api, boolean success, Object error, long costTime) {
        // Throws on the caller's thread when api is null, so no action is launched in that case.
        Intrinsics.checkNotNullParameter(api, "api");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApiCallResultAction(null));
    }

    public final void cityId(int cityId) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CityIdAction(cityId, null));
    }

    public final void connectApi(int connectApi) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectApiAction(connectApi, null));
    }

    public final AnalysisManager getAnalyzer() {
        // Not cached: each call returns what AnalysisManager.Companion.getInstance gives at that
        // moment.
        return AnalysisManager.Companion.getInstance();
    }

    public final void onConnectStartEnd() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnConnectStartEndAction(null));
    }

    public final void step(int step) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StepAction(step, null));
    }

    public final void vpsId(int vpsId) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpsIdAction(vpsId, null));
    }

    public final void auto(int auto) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoAction(auto, null));
    }

    /**
     * The two failure paths and success() each finish and report the connect event themselves.
     */
    public final void establishServiceFail() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EstablishServiceFailAction(null));
    }

    public final void fetchServersFail() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchServersFailAction(null));
    }

    public final void changeVpn() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangeVpnAction(null));
    }

    public final void disconnectEnd(Traffic traffic, int status) {
        // traffic may be null; the action then stores null in all four traffic fields.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DisconnectEndAction(traffic, status, null));
    }

    public final void onConfigTimeStamp(long timeStamp) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnConfigTimeStampAction(timeStamp, null));
    }

    public final void proxyQosList(List<ProxyQos> proxyQosList) {
        // Throws on the caller's thread when the list is null, before anything is launched.
        Intrinsics.checkNotNullParameter(proxyQosList, "proxyQosList");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProxyQosListAction(null));
    }
}
