package app.client.core.reward.turntable;

import android.content.Context;
import android.content.SharedPreferences;

import com.galveto.logic.VpnApplication;

/**
 * The turntable's reward state (coins held, spins taken, their times) and its settings. An app's
 * config usually hands every getter and setter to {@link RewardConfigDefaults}.
 */
public interface RewardConfig {
    /**
     * Starts at 0 in the default store.
     */
    int getCoins();

    void setCoins(int coins);

    /** Spins taken since the last daily reset. */
    int getSpinCount();

    void setSpinCount(int count);

    /**
     * 0 in the default store until a spin time is set.
     */
    long getLastSpinTime();

    void setLastSpinTime(long time);

    /**
     * The default store gives 5 until a limit is stored.
     */
    int getDailySpinLimit();

    void setDailySpinLimit(int limit);

    long getLastRewardTime();

    void setLastRewardTime(long time);

    /**
     * Starts at 0 in the default store.
     */
    int getFreeSpinCount();

    void setFreeSpinCount(int count);

    /**
     * The default store returns the same fixed name for every config.
     */
    String getRewardAdPlacement();

    /** When the spin count goes back to zero (ms since the epoch). */
    long getNextResetTime();

    void setNextResetTime(long time);

    /** Name of the preference file the state is kept in. */
    String getRewardKey();

    String getApiHost();

    String getAppCode();

    String getNativeAdPlacement();

    /**
     * Keeps the state in the app's SharedPreferences file named by the config's reward key, so
     * two configs with different keys never share coins or spins.
     */
    final class RewardConfigDefaults {
        /**
         * Used only until setDailySpinLimit stores a value.
         */
        private static final int DEFAULT_DAILY_SPIN_LIMIT = 5;
        private static final String DEFAULT_REWARD_AD_PLACEMENT = "turntable_reward";

        /**
         * Names of entries inside the reward file. Renaming one loses what was saved under the old
         * name.
         */
        private static final String KEY_COINS = "coins";
        private static final String KEY_SPIN_COUNT = "spin_count";
        private static final String KEY_LAST_SPIN_TIME = "last_spin_time";
        private static final String KEY_DAILY_SPIN_LIMIT = "daily_spin_limit";
        private static final String KEY_LAST_REWARD_TIME = "last_reward_time";
        private static final String KEY_FREE_SPIN_COUNT = "free_spin_count";
        private static final String KEY_NEXT_RESET_TIME = "next_reset_time";

        /**
         * Static helpers only; never instantiated.
         */
        private RewardConfigDefaults() {
        }

        /**
         * Looked up on every call rather than kept, so state always lands in the file named by the
         * config's current reward key. The platform returns the same instance per name, so reads
         * see earlier apply() writes at once.
         */
        private static SharedPreferences prefs(RewardConfig config) {
            return VpnApplication.Companion.getInstance()
                    .getSharedPreferences(config.getRewardKey(), Context.MODE_PRIVATE);
        }

        public static int getCoins(RewardConfig config) {
            return prefs(config).getInt(KEY_COINS, 0);
        }

        public static void setCoins(RewardConfig config, int coins) {
            // apply() writes in the background, but a getCoins right after already returns the new
            // value.
            prefs(config).edit().putInt(KEY_COINS, coins).apply();
        }

        public static int getSpinCount(RewardConfig config) {
            return prefs(config).getInt(KEY_SPIN_COUNT, 0);
        }

        public static void setSpinCount(RewardConfig config, int count) {
            prefs(config).edit().putInt(KEY_SPIN_COUNT, count).apply();
        }

        public static long getLastSpinTime(RewardConfig config) {
            return prefs(config).getLong(KEY_LAST_SPIN_TIME, 0L);
        }

        public static void setLastSpinTime(RewardConfig config, long time) {
            prefs(config).edit().putLong(KEY_LAST_SPIN_TIME, time).apply();
        }

        public static int getDailySpinLimit(RewardConfig config) {
            return prefs(config).getInt(KEY_DAILY_SPIN_LIMIT, DEFAULT_DAILY_SPIN_LIMIT);
        }

        public static void setDailySpinLimit(RewardConfig config, int limit) {
            prefs(config).edit().putInt(KEY_DAILY_SPIN_LIMIT, limit).apply();
        }

        public static long getLastRewardTime(RewardConfig config) {
            return prefs(config).getLong(KEY_LAST_REWARD_TIME, 0L);
        }

        public static void setLastRewardTime(RewardConfig config, long time) {
            prefs(config).edit().putLong(KEY_LAST_REWARD_TIME, time).apply();
        }

        public static int getFreeSpinCount(RewardConfig config) {
            return prefs(config).getInt(KEY_FREE_SPIN_COUNT, 0);
        }

        public static void setFreeSpinCount(RewardConfig config, int count) {
            prefs(config).edit().putInt(KEY_FREE_SPIN_COUNT, count).apply();
        }

        /**
         * Ignores config: every config gets the same placement.
         */
        public static String getRewardAdPlacement(RewardConfig config) {
            return DEFAULT_REWARD_AD_PLACEMENT;
        }

        /** 0 until the first reset, so a fresh install starts with a full day of spins. */
        public static long getNextResetTime(RewardConfig config) {
            return prefs(config).getLong(KEY_NEXT_RESET_TIME, 0L);
        }

        public static void setNextResetTime(RewardConfig config, long time) {
            prefs(config).edit().putLong(KEY_NEXT_RESET_TIME, time).apply();
        }
    }
}
