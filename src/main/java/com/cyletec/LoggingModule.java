package com.cyletec;

import android.content.Context;

import com.cyletec.sensing.persistence.room.EventLogDao;
import com.cyletec.sensing.persistence.room.SampleDao;

public class LoggingModule extends StatefulDataSource {

  private final EventLogDao logger;

  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public LoggingModule(SampleDao sampleDao, EventLogDao logger) {
    super("logging", sampleDao);
    this.logger = logger;
  }

  private void logMessage(String message) {
    // Each message starts its own insert and the subscription is kept in disposables until it ends, so
    // onDisable can dispose inserts that are still pending.
    io.reactivex.disposables.SerialDisposable insert = new io.reactivex.disposables.SerialDisposable();
    disposables.add(insert);
    insert.set(logger.insert(new Interval.Builder(message).build()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doFinally(() -> disposables.delete(insert)).subscribe(() -> { }, error -> { }));
  }

  @Override
  protected boolean isAvailable(Context context) {
    // Logging needs no sensor, so it is available on every device.
    return true;
  }

  @Override
  protected void onEnable() {
    LogDispatcher.setSink(this::logMessage);
  }

  @Override
  protected void onDisable() {
    // The sink is cleared before disposing, so no message that arrives later can add a new insert.
    LogDispatcher.setSink((LogDispatcher.Sink) null);
    disposables.clear();
  }
}
