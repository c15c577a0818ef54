/*
 * Decides on each call whether an SDK heartbeat, the global heartbeat, both or neither are due, by
 * asking the stored heartbeat data for both flags at one timestamp. The component factory builds
 * it from the Context; the storage is created lazily on first use, and a single background thread
 * ends after 30 idle seconds. The second constructor takes the provider and the executor directly.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which heartbeat to send for an SDK. Storage is resolved through storageProvider on each
 * call, not at construction.
 */
public class DefaultHeartBeatInfo implements HeartBeatInfo {
  /**
   * Every worker thread gets this fixed name, so it can be told apart from other threads.
   */
  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private Provider<HeartBeatInfoStorage> storageProvider;
  private final Executor backgroundExecutor;

  DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> interopSdks) {
    // Lazy postpones HeartBeatInfoStorage.getInstance until the first getHeartBeatCode call.
    this(
        new Lazy<>(() -> HeartBeatInfoStorage.getInstance(context)),
        interopSdks,
        new ThreadPoolExecutor(
            0,
            1, // a single worker thread
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  DefaultHeartBeatInfo(
      Provider<HeartBeatInfoStorage> storageProvider,
      Set<HeartBeatConsumer> interopSdks,
      Executor executor) {
    this.storageProvider = storageProvider;
    this.backgroundExecutor = executor;
  }

  public static Component<HeartBeatInfo> component() {
    Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatConsumer.class));
    // The factory runs when the container first resolves HeartBeatInfo, passing the Context and
    // every registered HeartBeatConsumer.
    builder.factory(container -> new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
    return builder.build();
  }

  @Override
  public HeartBeatInfo.HeartBeat getHeartBeatCode(String sdkName) {
    // Both checks use the same timestamp, so the two results describe one instant.
    long currentTime = System.currentTimeMillis();
    boolean shouldSendSdkBeat = storageProvider.get().shouldSendSdkHeartBeat(sdkName, currentTime);
    boolean shouldSendGlobalBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
    // Each of the four flag combinations has its own outcome, so the combined case must be tested
    // first.
    if (shouldSendSdkBeat && shouldSendGlobalBeat) {
      return HeartBeatInfo.HeartBeat.COMBINED;
    } else if (shouldSendGlobalBeat) {
      return HeartBeatInfo.HeartBeat.GLOBAL;
    } else if (shouldSendSdkBeat) {
      return HeartBeatInfo.HeartBeat.SDK;
    }
    return HeartBeatInfo.HeartBeat.NONE;
  }

}
