package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.Duration;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The expiry timer (user state expiry, the state monitor's 30 s check) fires after its delay
 * without holding up the thread that starts it, and a timer disposed before then never fires.
 */
public class TimerFactoryTest {

    @Test
    public void timerFiresLaterWithoutBlockingTheCallerAndDisposedOneNever() throws Exception {
        TimerFactory timers = new TimerFactory();
        CountDownLatch fired = new CountDownLatch(1);
        timers.startTimer(fired::countDown, Duration.millis(300));
        assertEquals(1, fired.getCount());
        assertTrue(fired.await(5, TimeUnit.SECONDS));

        AtomicBoolean ran = new AtomicBoolean();
        timers.startTimer(() -> ran.set(true), Duration.millis(200)).dispose();
        Thread.sleep(400);
        assertFalse(ran.get());
    }
}
