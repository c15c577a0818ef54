/*
 * Stands in for firebase-common's heartbeat consumer (HeartBeatConsumer), the interop SDKs that
 * DefaultHeartBeatInfo is handed as a set.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {}
