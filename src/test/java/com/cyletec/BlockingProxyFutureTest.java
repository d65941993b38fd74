package com.cyletec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Void calls made on the proxy before the delegate exists reach the delegate once it is set. */
@RunWith(RobolectricTestRunner.class)
public class BlockingProxyFutureTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyQueuedVoidCallIsReplayedInOrder() throws Exception {
        BlockingProxyFuture<Consumer> future = new BlockingProxyFuture<>(Consumer.class);
        Consumer<String> proxy = future.createProxy();
        proxy.accept("first");
        proxy.accept("second");

        List<String> received = new ArrayList<>();
        // Set off the main thread, so the replay runs before setDelegate returns.
        Thread setter = new Thread(() -> future.setDelegate((Consumer<String>) received::add));
        setter.start();
        setter.join();

        assertEquals(Arrays.asList("first", "second"), received);
    }
}
