/*
 * Groups policies that decide whether sending is due now. The base SendPolicy answers yes to
 * everything. Subclasses compare the time since the timestamp read from TimestampStore against a
 * fixed, provided or clamped interval, check network availability, or follow the caller's force
 * flag. Only ConfigurablePolicy overrides isEnabled, delegating it to its provider. isValidCode
 * accepts a fixed set of integer codes.
 */
package com.selnofen;

import android.content.Context;

public final class SendPolicies {
    public static final class AlwaysPolicy extends SendPolicy {
        @Override
        public boolean isDue(boolean bForceSend) {
            return true;
        }
    }

    public static final class DailyPolicy extends SendPolicy {
        public PreferenceStore source;
        public long intervalMs = 86400000; // default 24 hours

        public DailyPolicy(PreferenceStore preferenceStore) {
            source = preferenceStore;
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            long now = System.currentTimeMillis();
            long last = TimestampStore.getTimestamp(AppContextHolder.get());
            // Example: last at 1000 and now at 86401000 gives exactly the interval, which counts
            // as due because the test is >=.
            if (now - last >= intervalMs) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static final class NetworkPolicy extends SendPolicy {
        public Context context = null;

        public NetworkPolicy(Context context) {
            this.context = context;
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            // The force flag is ignored; the policy is due whenever the network is available.
            return NetworkUtils.isNetworkAvailable(context);
        }
    }

    public static final class ConfigurablePolicy extends SendPolicy{
        public PreferenceStore source;
        public IntervalProvider intervalProvider;

        public ConfigurablePolicy(PreferenceStore source, IntervalProvider intervalProvider) {
            this.source = source;
            this.intervalProvider = intervalProvider;
        }

        @Override
        public boolean isEnabled() {
            return intervalProvider.isEnabled();
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            long now = System.currentTimeMillis();
            // The interval is read from the provider on every call, so a changed value applies
            // immediately.
            long intervalMs = intervalProvider.getInterval();
            long last = TimestampStore.getTimestamp(AppContextHolder.get());
            return now - last >= intervalMs;
        }

        public final boolean isDueNow() {
            long now = System.currentTimeMillis();
            long intervalMs = intervalProvider.getInterval();
            Context ctx = AppContextHolder.get();
            // With no held context, elapsedMs is 0 and the test reduces to now >= intervalMs.
            long elapsedMs = ctx == null ? 0 : ContextUtils.getElapsedMs(ctx.getApplicationContext());
            return now - elapsedMs >= intervalMs;
        }

    }

    public static final class ClampedPolicy extends SendPolicy {
        /**
         * The allowed range is 90 seconds up to 24 hours.
         */
        public static long minInterval = 90 * 1000;
        public static long maxInterval = 24 * 60 * 60 * 1000;
        public PreferenceStore source;
        public long interval;  // in milliseconds

        public ClampedPolicy(PreferenceStore source, long interval) {
            this.source = source;
            setInterval(interval);
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            // A forced send skips the interval check entirely.
            if (bForceSend) {
                return true;
            }

            long now = System.currentTimeMillis();
            long last = TimestampStore.getTimestamp(AppContextHolder.get());
            if (now - last >= this.interval) {
                return true;
            }

            return false;
        }

        public final long getInterval() {
            return this.interval;
        }

        /**
         * Out-of-range values fall back to the minimum, not the nearest bound: 30000 and 100000000
         * both become 90000, while 3600000 is kept.
         */
        public final void setInterval(long interval) {
            if (ClampedPolicy.minInterval > interval || interval > ClampedPolicy.maxInterval) {
                this.interval = ClampedPolicy.minInterval;
            } else {
                this.interval = interval;
            }
        }

    }

    public static final class ForcePolicy extends SendPolicy {
        @Override
        public boolean isDue(boolean bForceSend) {
            return bForceSend;
        }
    }

    /**
     * isDue always returns true here; interval is only stored, and it stays 0 until setInterval is
     * called.
     */
    public static final class RangedPolicy extends SendPolicy {
        public static long minInterval = 15 * 1000;
        public static long maxInterval = 90 * 1000;
        public long interval;

        public RangedPolicy() {
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            return true;
        }

        public final long getInterval() {
            return this.interval;
        }

        public final void setInterval(long interval) {
            // Same fallback rule for the 15-to-90-second range: 5000 becomes 15000, while 60000 is
            // kept.
            if (RangedPolicy.minInterval > interval || interval > RangedPolicy.maxInterval) {
                this.interval = RangedPolicy.minInterval;
            } else {
                this.interval = interval;
            }
        }

    }

    public static final class LongIntervalPolicy extends SendPolicy {
        public PreferenceStore source;
        /**
         * Three hours in milliseconds.
         */
        public final long intervalMs = 3 * 60 * 60 * 1000;

        public LongIntervalPolicy(PreferenceStore preferenceStore) {
            source = preferenceStore;
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            long now = System.currentTimeMillis();
            long last = TimestampStore.getTimestamp(AppContextHolder.get());
            if (now - last >= intervalMs) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Enabled and due for any argument; subclasses override isDue, and in one case isEnabled.
     */
    public static class SendPolicy {
        public boolean isEnabled() {
            return true;
        }

        public boolean isDue(boolean z) {
            return true;
        }
    }

    public static final class ShortIntervalPolicy extends SendPolicy {
        /**
         * Fifteen seconds in milliseconds.
         */
        public final long intervalMs = 15 * 1000;
        public PreferenceStore source;

        public ShortIntervalPolicy(PreferenceStore preferenceStore) {
            source = preferenceStore;
        }

        @Override
        public boolean isDue(boolean bForceSend) {
            long now = System.currentTimeMillis();
            long last = TimestampStore.getTimestamp(AppContextHolder.get());
            if (now - last >= intervalMs) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true only for 0 to 6, 8 and 11; 7, 9, 10 and every other value return false.
     */
    public static boolean isValidCode(int properties) {
        switch (properties) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 11:
                return true;
        }
        return false;
    }
}
