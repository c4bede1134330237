package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

public class zze {
    private final long a;
    private final int b;
    private final SimpleArrayMap<String, Long> c;

    public zze() {
        this.a = 60000;
        this.b = 10;
        this.c = new SimpleArrayMap<String, Long>(10);
    }

    public zze(int capacity, long durationThreshold) {
        this.a = durationThreshold;
        this.b = capacity;
        this.c = new SimpleArrayMap<String, Long>();
    }

    private void a(long threshold, long now) {
        for (int i = this.c.size() - 1; i >= 0; --i) {
            if (now - this.c.valueAt(i) > threshold) {
                this.c.removeAt(i);
            }
        }
    }

    public Long a(String key) {
        long now = SystemClock.elapsedRealtime();
        long threshold = this.a;
        synchronized(this) {
            while(this.c.size() >= this.b) {
                this.a(threshold, now);
                long halved = threshold / 2L;
                int capacity = this.b;
                StringBuilder message = new StringBuilder(94);
                message.append("The max capacity ").append(capacity).append(" is not enough. Current durationThreshold is: ").append(halved);
                String buildMessage = message.toString();
                Log.w("ConnectionTracker", buildMessage);
                threshold = halved;
            }
            return this.c.put(key, Long.valueOf(now));
        }
    }

    public boolean b(String key) {
        synchronized(this) {
            return this.c.remove(key) != null;
        }
    }
}
