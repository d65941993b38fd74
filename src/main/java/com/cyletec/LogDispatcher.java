package com.cyletec;

/**
 * Where the SDK's log lines go when the "logging" data source is on: LoggingModule sets itself as
 * the sink while enabled and clears it when disabled; log hands a line to the sink, if any.
 */
public final class LogDispatcher {

    /** Receives each log line. */
    public interface Sink {
        void log(String message);
    }

    private static volatile Sink sink;

    private LogDispatcher() {
    }

    public static void setSink(Sink newSink) {
        sink = newSink;
    }

    public static void log(String message) {
        Sink current = sink;
        if (current != null) {
            current.log(message);
        }
    }
}
