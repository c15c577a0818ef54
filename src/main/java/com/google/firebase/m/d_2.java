package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which heartbeat to send for an SDK. Storage is resolved through a_4 on each call, not at
 * construction.
 */
public class d_2 implements f_2 {
  private static final ThreadFactory c =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private com.google.firebase.inject.Provider<g> a_4;
  private final Executor b_3;

  d_2(Context context, Set<e_2> interopSdks) {
    this(
        new Lazy<>(() -> g.a(context)),
        interopSdks,
        new ThreadPoolExecutor(
            0,
            1, // a single worker thread
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            c));
  }

  d_2(
      com.google.firebase.inject.Provider<g> storageProvider,
      Set<e_2> interopSdks,
      Executor executor) {
    this.a_4 = storageProvider;
    this.b_3 = executor;
  }

  public static com.google.firebase.components.Component<f_2> b() {
    com.google.firebase.components.Component.Builder<f_2> builder = com.google.firebase.components.Component.builder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(e_2.class));
    builder.factory(container -> new d_2(container.get(Context.class), container.setOf(e_2.class)));
    return builder.build();
  }

  @Override
  public f_2.a a(String sdkName) {
    // Both checks use the same timestamp, so the two results describe one instant.
    long currentTime = System.currentTimeMillis();
    boolean shouldSendSdkBeat = a_4.get().d(sdkName, currentTime);
    boolean shouldSendGlobalBeat = a_4.get().c(currentTime);
    // Each of the four flag combinations has its own outcome, so the combined case must be tested
    // first.
    if (shouldSendSdkBeat && shouldSendGlobalBeat) {
      return f_2.a.COMBINED;
    } else if (shouldSendGlobalBeat) {
      return f_2.a.GLOBAL;
    } else if (shouldSendSdkBeat) {
      return f_2.a.SDK;
    }
    return f_2.a.NONE;
  }

}
