/*
 * Stands in for firebase-common's package-private heartbeat storage (HeartBeatInfoStorage): keeps,
 * in SharedPreferences, when each SDK's heartbeat and the global one were last sent.
 */
package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

class g {
  private static final String GLOBAL = "fire-global";
  private static final long DAY = 24 * 60 * 60 * 1000L;
  private final SharedPreferences a;

  private g(SharedPreferences preferences) {
    this.a = preferences;
  }

  static g a(Context context) {
    return new g(context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE));
  }

  /** Whether the SDK's heartbeat is due, that is, none was sent on the same (UTC) day; records it. */
  boolean d(String sdk, long now) {
    synchronized (a) {
      if (a.contains(sdk) && a.getLong(sdk, 0) / DAY == now / DAY) {
        return false;
      }
      a.edit().putLong(sdk, now).apply();
      return true;
    }
  }

  /** Whether the global heartbeat is due; records it. */
  boolean c(long now) {
    return d(GLOBAL, now);
  }
}
