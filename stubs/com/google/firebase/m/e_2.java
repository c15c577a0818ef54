/*
 * Stands in for firebase-common's package-private heartbeat consumer (HeartBeatConsumer), the
 * interop SDKs that d_2 is handed as a set.
 */
package com.google.firebase.m;

public interface e_2 {}
