/*
 * Configures the lucky-wheel rewards for this app by implementing RewardConfig. Every counter and
 * timestamp accessor, covering coins, spins, the daily limit, free spins and the reward, spin and
 * reset times, hands this instance to RewardConfig.RewardConfigDefaults. Four getters instead
 * return fixed values for the reward key, API host, app code and native ad placement. The class
 * declares no fields, so whatever the setters change is handled inside the defaults, with this
 * object passed as the receiver.
 */
package turntable.feature;

import app.client.core.reward.turntable.RewardConfig;

public final class TurntableRewardConfig implements RewardConfig {
    @Override
    public int getCoins() {
        // Each getter forwards to the same defaults object that its matching setter uses, always
        // passing this as the receiver.
        return RewardConfig.RewardConfigDefaults.getCoins(this);
    }

    @Override
    public void setLastRewardTime(long time) {
        RewardConfig.RewardConfigDefaults.setLastRewardTime(this, time);
    }

    @Override
    public int getSpinCount() {
        return RewardConfig.RewardConfigDefaults.getSpinCount(this);
    }

    @Override
    public long getLastSpinTime() {
        return RewardConfig.RewardConfigDefaults.getLastSpinTime(this);
    }

    @Override
    public int getDailySpinLimit() {
        return RewardConfig.RewardConfigDefaults.getDailySpinLimit(this);
    }

    @Override
    public long getLastRewardTime() {
        return RewardConfig.RewardConfigDefaults.getLastRewardTime(this);
    }

    @Override
    public int getFreeSpinCount() {
        return RewardConfig.RewardConfigDefaults.getFreeSpinCount(this);
    }

    @Override
    public String getRewardAdPlacement() {
        // The reward ad placement comes from the defaults, unlike the native placement at the end,
        // which is fixed here.
        return RewardConfig.RewardConfigDefaults.getRewardAdPlacement(this);
    }

    @Override
    public long getNextResetTime() {
        return RewardConfig.RewardConfigDefaults.getNextResetTime(this);
    }

    @Override
    public void setCoins(int coins) {
        RewardConfig.RewardConfigDefaults.setCoins(this, coins);
    }

    @Override
    public void setSpinCount(int count) {
        RewardConfig.RewardConfigDefaults.setSpinCount(this, count);
    }

    @Override
    public void setDailySpinLimit(int limit) {
        RewardConfig.RewardConfigDefaults.setDailySpinLimit(this, limit);
    }

    @Override
    public void setFreeSpinCount(int count) {
        RewardConfig.RewardConfigDefaults.setFreeSpinCount(this, count);
    }

    @Override
    public void setLastSpinTime(long time) {
        RewardConfig.RewardConfigDefaults.setLastSpinTime(this, time);
    }

    @Override
    public void setNextResetTime(long time) {
        RewardConfig.RewardConfigDefaults.setNextResetTime(this, time);
    }

    @Override
    public String getRewardKey() {
        // The only reward key this config supplies, and it is fixed. Changing it changes the key
        // the defaults are given for every instance.
        return "premium_use_reward";
    }

    @Override
    public String getApiHost() {
        // Returned as a bare host with no path appended here.
        return "https://backend.example";
    }

    @Override
    public String getAppCode() {
        return "example_app";
    }

    @Override
    public String getNativeAdPlacement() {
        // A fixed native placement name, separate from the two after-spin interstitial placements
        // that TurntableFeature loads and checks.
        return "spin_reward_native";
    }
}
