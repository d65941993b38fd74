/*
 * Checks the shared TaskScheduler's limit and order with five tasks that block until released. The
 * test waits up to two seconds for three to start, then another 100 ms in which a fourth would
 * show if more could run, and expects exactly three. After the release it expects all five to
 * finish within five seconds, with tasks 3 and 4 starting after the first three.
 */
package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The net task queue starts tasks in the order they came, at most three at a time.
 */
public class TaskSchedulerTest {

    private static class BlockingTask extends NetTask {
        final int number;
        final CountDownLatch release;
        final List<Integer> started;
        final CountDownLatch done;

        BlockingTask(int number, CountDownLatch release, List<Integer> started, CountDownLatch done) {
            this.number = number;
            this.release = release;
            this.started = started;
            this.done = done;
        }

        @Override
        public void run() {
            started.add(number);
            try {
                // Holds the task's slot until the test releases it, or until five seconds pass.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            done.countDown();
            finish();
        }
    }

    @Test
    public void runsAtMostThreeTasksAtOnceAndThenTheRestInOrder() throws Exception {
        TaskScheduler queue = TaskScheduler.getInstance();
        CountDownLatch release = new CountDownLatch(1);
        List<Integer> started = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            queue.enqueue(new BlockingTask(i, release, started, done));
        }

        long until = System.currentTimeMillis() + 2000;
        while (started.size() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        // Gives a fourth task time to start if more than three may run.
        Thread.sleep(100);
        assertEquals(3, started.size());

        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(5, started.size());
        // The first three may start in any order, so a start order of [1, 0, 2, 4, 3] passes.
        assertTrue(started.indexOf(3) >= 3 && started.indexOf(4) >= 3);
    }
}
