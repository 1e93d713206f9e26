/*
 * Builder that wraps a backing ThreadFactory, by default Executors.defaultThreadFactory, so each
 * new thread can get a formatted name, daemon flag, priority and uncaught-exception handler.
 * Settings are copied into locals when build runs, so later changes to the builder do not affect
 * factories already built.
 */
package app.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程池工厂构造器
 */
public final class ThreadFactoryBuilder {

  /**
   * 生成真实可用的线程工厂
   */
  private static ThreadFactory buildThreadFactory(ThreadFactoryBuilder builder) {
    final String nameFormat = builder.nameFormat;
    final Boolean daemon = builder.daemon;
    final Integer priority = builder.priority;
    final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = builder.handler;
    final ThreadFactory backingThreadFactory =
        (builder.factory != null) ? builder.factory : Executors.defaultThreadFactory();
    // Each built factory gets its own counter starting at 0, so with format "worker-%d" threads
    // are named worker-0, worker-1 and so on; no counter is made without a format.
    final AtomicLong count = (nameFormat != null) ? new AtomicLong(0) : null;
    return new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
        Thread thread = backingThreadFactory.newThread(runnable);
        if (nameFormat != null) {
          thread.setName(String.format(nameFormat, count.getAndIncrement()));
        }
        // Null settings leave the backing factory's values untouched.
        if (daemon != null) {
          thread.setDaemon(daemon);
        }
        if (priority != null) {
          thread.setPriority(priority);
        }
        if (uncaughtExceptionHandler != null) {
          thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
        return thread;
      }
    };
  }

  private String nameFormat = null;

  private Boolean daemon = null;

  private Integer priority = null;

  private Thread.UncaughtExceptionHandler handler = null;

  private java.util.concurrent.ThreadFactory factory = null;

  /**
   * 生成 {@link ThreadFactory}
   */
  public ThreadFactory build() {
    return buildThreadFactory(this);
  }

  /**
   * 设置 {@link ThreadFactory} 线程名格式
   */
  public ThreadFactoryBuilder setNameFormat(String nameFormat) {
    // 提前校验格式是否合法
    final String unused = String.format(nameFormat, 0);
    // Reached only if the trial format with 0 succeeded.
    this.nameFormat = nameFormat;
    return this;
  }

}
