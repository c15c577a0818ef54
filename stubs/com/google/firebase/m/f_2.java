/*
 * Stands in for firebase-common's package-private heartbeat interface (HeartBeatInfo), which
 * d_2 implements: which heartbeat to send for an SDK.
 */
package com.google.firebase.m;

public interface f_2 {

  enum a {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }

  f_2.a a(String sdkName);
}
