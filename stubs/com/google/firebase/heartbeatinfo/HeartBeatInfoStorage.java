/*
 * Stands in for firebase-common's package-private heartbeat storage (HeartBeatInfoStorage): keeps,
 * in SharedPreferences, when each SDK's heartbeat and the global one were last sent.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

class HeartBeatInfoStorage {
  private static final String GLOBAL = "fire-global";
  private static final long DAY = 24 * 60 * 60 * 1000L;
  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  static HeartBeatInfoStorage getInstance(Context context) {
    return new HeartBeatInfoStorage(context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE));
  }

  /** Whether the SDK's heartbeat is due, that is, none was sent on the same (UTC) day; records it. */
  boolean shouldSendSdkHeartBeat(String sdk, long now) {
    synchronized (preferences) {
      if (preferences.contains(sdk) && preferences.getLong(sdk, 0) / DAY == now / DAY) {
        return false;
      }
      preferences.edit().putLong(sdk, now).apply();
      return true;
    }
  }

  /** Whether the global heartbeat is due; records it. */
  boolean shouldSendGlobalHeartBeat(long now) {
    return shouldSendSdkHeartBeat(GLOBAL, now);
  }
}
