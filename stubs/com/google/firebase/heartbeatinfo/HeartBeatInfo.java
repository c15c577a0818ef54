/*
 * Stands in for firebase-common's heartbeat interface (HeartBeatInfo), which
 * DefaultHeartBeatInfo implements: which heartbeat to send for an SDK.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

  enum HeartBeat {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }

  HeartBeatInfo.HeartBeat getHeartBeatCode(String sdkName);
}
