/*
 * Records, per string key, the elapsed-realtime time it was added, and caps the number of keys by
 * evicting old entries; a() stores or refreshes a key and b() removes one, both under the instance
 * lock.
 */
package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

public class zze {
    private final long durationThreshold;
    private final int capacity;
    private final SimpleArrayMap<String, Long> times;

    public zze() {
        this.durationThreshold = 60000;
        this.capacity = 10;
        this.times = new SimpleArrayMap<String, Long>(this.capacity);
    }

    public zze(int capacity, long durationThreshold) {
        this.durationThreshold = durationThreshold;
        this.capacity = capacity;
        this.times = new SimpleArrayMap<String, Long>();
    }

    private void removeOlderThan(long threshold, long now) {
        // Walks backward so that removeAt does not shift entries still to be checked.
        for (int i = this.times.size() - 1; i >= 0; --i) {
            if (now - this.times.valueAt(i) > threshold) {
                this.times.removeAt(i);
            }
        }
    }

    public Long a(String key) {
        long now = SystemClock.elapsedRealtime();
        long threshold = this.durationThreshold;
        synchronized(this) {
            // While full, removes entries older than the threshold and then halves it. With the
            // defaults, ten entries all under 60000 ms old survive the first pass, then entries
            // over 30000 ms old go, and so on.
            while(this.times.size() >= this.capacity) {
                this.removeOlderThan(threshold, now);
                threshold /= 2L;
                Log.w("ConnectionTracker", "The max capacity " + this.capacity + " is not enough. Current durationThreshold is: " + threshold);
            }
            // Returns the key's previous timestamp, or null if the key is new.
            return this.times.put(key, now);
        }
    }

    public boolean b(String key) {
        synchronized(this) {
            return this.times.remove(key) != null;
        }
    }
}
