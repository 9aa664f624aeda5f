/*
 * Supplies the app-specific side of a lucky-wheel reward feature through TurntableHelper. It
 * defines the three redeemable VIP-connection products, the share text, the interstitial
 * placements to load and check, how the wheel and product screens open and close, and how a
 * redeemed product becomes VIP connection credit through PremiumUseUtils. Several methods just
 * forward to TurntableHelper.DefaultImpls. Two interstitial placements are used: the general
 * after-spin one and a connected variant, which is loaded only while ConnectModel reports a
 * connection. createRewardConfig returns a new TurntableRewardConfig on each call.
 */
package turntable.feature;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galveto.logic.R;
import com.galveto.logic.main.model.ConnectModel;
import com.galveto.logic.main.turnable.ProductActivity;
import com.galveto.logic.main.turnable.TurntableActivity;

import java.util.ArrayList;
import java.util.List;

import app.client.core.base.config.remote.ads.InterstitialSwitch;
import app.client.core.base.ui.list.product.ProductListProvider;
import app.client.core.reward.turntable.RewardConfig;
import app.client.core.reward.turntable.TurntableHelper;
import app.client.core.reward.turntable.product.TurntableProduct;
import app.core.main.ad.InterstitialAdManager;
import tracking.events.PageTracker;
import app.connection.config.PremiumUseUtils;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TurntableFeature implements TurntableHelper {
    static {
        // Companion has no fields, so this only constructs an empty object when the class loads.
        new Companion(null);
    }

    @Override
    public void initialize() {
        TurntableHelper.DefaultImpls.initialize(this);
    }

    @Override
    public List<TurntableProduct> getProducts() {
        // A new list is built on every call. The fourth constructor argument grows 100, 280, 450
        // while the connection count grows 1, 3, 5.
        List<TurntableProduct> products = new ArrayList<>();
        // These ids must match the strings checked in redeemProduct, or redeeming the product
        // grants 0 connections.
        products.add(new TurntableProduct("vip_connection_x1", R.drawable.vip_connection_x1, "VIP Connection x 1", 100));
        products.add(new TurntableProduct("vip_connection_x3", R.drawable.vip_connection_x3, "VIP Connection x 3", 280));
        products.add(new TurntableProduct("vip_connection_x5", R.drawable.vip_connection_x5, "VIP Connection x 5", 450));
        return products;
    }

    @Override
    public String getShareText() {
        // the app name is assembled from a capitalized first letter and the lowercase rest
        StringBuilder stringBuilder = new StringBuilder();
        String s = "e";
        Intrinsics.checkNotNullExpressionValue(s, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        String toUpperCase = s.toUpperCase();
        Intrinsics.checkNotNullExpressionValue(toUpperCase, "(this as java.lang.String).toUpperCase()");
        stringBuilder.append(toUpperCase);
        s = "xample";
        Intrinsics.checkNotNullExpressionValue(s, "(this as java.lang.String).substring(startIndex)");
        String toLowerCase = s.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(toLowerCase, "(this as java.lang.String).toLowerCase()");
        stringBuilder.append(toLowerCase);
        // Example: "e" upper-cased is "E" and "xample" lower-cased stays "xample", giving
        // "Example".
        String appName = stringBuilder.toString();
        // The returned text ends with "Install here:" and contains no link itself.
        return "Hey buddy, do me a favor and install " + appName + " VPN. It's a great VPN that can get you to any site you want! Install here:";
    }

    @Override
    public void preloadInterstitials() {
        // The general placement is loaded whatever the connection state; the connected variant is
        // loaded only when ConnectModel reports a connected state at call time.
        InterstitialAdManager.INSTANCE.load("after_spin_interstitial");
        if (ConnectModel.Companion.instance().getState().isConnected()) {
            InterstitialAdManager.INSTANCE.load("connected_after_spin_interstitial");
        }
    }

    @Override
    public boolean onFragmentEvent(Fragment fragment, int event) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        return TurntableHelper.DefaultImpls.onFragmentEvent(this, fragment, event);
    }

    @Override
    public boolean hasInterstitialLoaded() {
        // True if either placement is loaded; the connected variant is checked first, and the
        // connection state is not consulted.
        return InterstitialAdManager.INSTANCE.isLoaded("connected_after_spin_interstitial")
                || InterstitialAdManager.INSTANCE.isLoaded("after_spin_interstitial");
    }

    @Override
    public View decorateView(View src) {
        Intrinsics.checkNotNullParameter(src, "src");
        // The default decoration is applied to src, and src itself is returned rather than a new
        // view.
        TurntableHelper.DefaultImpls.decorateView(this, src);
        return src;
    }

    @Override
    public void openProductShop(Activity activity, String from) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(from, "from");
        // Only the product screen is started; from is null-checked but not recorded, unlike in
        // openTurntable.
        activity.startActivity(new Intent(activity, ProductActivity.class));
    }

    @Override
    public void redeemProduct(List<TurntableProduct> all, TurntableProduct product, Function1<? super List<TurntableProduct>, Unit> callback) {
        int vip;
        Intrinsics.checkNotNullParameter(all, "all");
        Intrinsics.checkNotNullParameter(product, "product");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // number of VIP connections granted by the redeemed product
        String productId = product.getId();
        // The hash comparison narrows the id and equals confirms it. An unknown id, or one that
        // only shares a hash with a product id, ends with vip 0.
        int hashCode = productId.hashCode();
        if (hashCode != -1244282088) {
            if (hashCode != -1244282086) {
                if (hashCode == -1244282084 && productId.equals("vip_connection_x5")) {
                    vip = 5;
                } else {
                    vip = 0;
                }
            } else if (productId.equals("vip_connection_x3")) {
                vip = 3;
            } else {
                vip = 0;
            }
        } else if (productId.equals("vip_connection_x1")) {
            vip = 1;
        } else {
            vip = 0;
        }
        // Example: redeeming vip_connection_x3 adds 3. An unmatched id still calls add, with 0.
        PremiumUseUtils.INSTANCE.add(vip);
    }

    @Override
    public void finishTurntablePage(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // getActivity returns null when the fragment is not attached, and finishing is then
        // skipped.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void openTurntable(Activity activity, String from) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(from, "from");
        // The page action is recorded after the activity start is requested, with from always sent
        // as "normal" whatever the from argument holds.
        activity.startActivity(new Intent(activity, TurntableActivity.class));
        PageTracker.trackPageAction("luckywheel_enter", "luckywheel_shop", TuplesKt.to("from", "normal"));
    }

    @Override
    public void finishProductPage(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Same null guard as finishTurntablePage, for a detached fragment.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isInterstitialEnabled() {
        // Each placement's switch is queried with a default of false; the result is true if either
        // reports enabled.
        return InterstitialSwitch.isEnabledOrDefault("after_spin_interstitial", false)
                || InterstitialSwitch.isEnabledOrDefault("connected_after_spin_interstitial", false);
    }

    @Override
    public ProductListProvider getProductListProvider() {
        return TurntableHelper.DefaultImpls.getProductListProvider(this);
    }

    @Override
    public RewardConfig createRewardConfig() {
        // TurntableRewardConfig declares no fields, so separate instances differ in nothing the
        // shown code stores.
        return new TurntableRewardConfig();
    }

    /**
     * An empty holder; the marker constructor only delegates to the no-arg one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
