/*
 * Covers three audio and network pieces. FlowRateMonitor adds up byte counts and posts a kilobyte
 * rate over EventBus. AudioPlayer2 queues frames and writes them to an AudioTrack. AudioRecorder
 * reads audio and calls back with each frame's length and a level. The test instance listens on
 * the default EventBus through onEvent. The player and recorder do their work off the test thread,
 * so those tests poll for up to five seconds before asserting.
 */
package com.example.jjhome.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystemClock;

import de.greenrobot.event.EventBus;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioAndFlowTest {
    private final List<TestEvent> events = new ArrayList<>();

    /**
     * The EventBus used here delivers events to public methods named onEvent, so this must stay
     * public under this exact name for events to reach the list.
     */
    public void onEvent(TestEvent event) {
        events.add(event);
    }

    @Test
    public void flowRateIsPostedInKilobytesAfterFourSeconds() throws Exception {
        // The monitor is a singleton held in a private static field named "instance"; clearing it
        // by reflection makes getInstance build a fresh one, free of byte totals left by other
        // tests.
        Field instance = FlowRateMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().register(this);
        try {
            FlowRateMonitor monitor = FlowRateMonitor.getInstance();
            // Within the first window no rate is ready, so the call returns 0.
            assertEquals(0, monitor.addFlow(8192, 1));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            // After the clock moves 5 seconds, the total is 8192 + 16384 = 24576 bytes = 24 KB,
            // and 24 divided by the four-second window gives the 6 that is returned.
            assertEquals(6, monitor.addFlow(16384, 1));
            // These 4096 bytes arrive straight after the post and do not change what was posted:
            // the last event still carries 6.
            monitor.addFlow(4096, 1);

            TestEvent last = events.get(events.size() - 1);
            assertEquals("com.auvilink.flow.rate", last.get_string());
            assertEquals(6, last.get_bundle().getInt("flowRate"));
        } finally {
            // Unregistering in finally keeps this instance from receiving events in later tests
            // even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void playerWritesQueuedFramesAndStops() throws Exception {
        // The list is synchronized because the shadow track's listener adds to it from the
        // player's thread while the test thread polls its size.
        List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        AudioPlayer2 player = new AudioPlayer2();
        player.start();
        player.enqueueFrame(new byte[] {1, 2, 3, 4}, 0, 4);
        // Offset 2 and length 2 take {7, 8} out of this array, which is why the second written
        // frame starts with 7.
        player.enqueueFrame(new byte[] {5, 6, 7, 8}, 2, 2);
        long end = System.currentTimeMillis() + 5000;
        while (written.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The player is stopped before the listener is removed, and its frames queue is then
        // empty, so both queued frames were taken off the queue and written.
        player.stop();
        ShadowAudioTrack.removeAudioDataListener(listener);

        assertEquals(2, written.size());
        assertEquals(4, written.get(0).length);
        assertEquals(1, written.get(0)[0]);
        assertEquals(7, written.get(1)[0]);
        assertEquals(0, player.frames.size());
    }

    @Test
    public void recorderCallsBackWithFramesAndALevel() throws Exception {
        List<int[]> frames = Collections.synchronizedList(new ArrayList<>());
        AudioRecorder recorder = new AudioRecorder();
        recorder.prepare();
        // The callback records the length and level of each frame and returns 0; only the first
        // frame is checked below.
        recorder.start((buffer, length, level) -> {
            frames.add(new int[] {length, level});
            return 0;
        });
        long end = System.currentTimeMillis() + 5000;
        while (frames.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        recorder.stop();
        recorder.release();

        // Each callback delivers 640 bytes, and the reported level stays within 1 to 7 inclusive.
        assertEquals(640, frames.get(0)[0]);
        assertTrue(frames.get(0)[1] >= 1 && frames.get(0)[1] <= 7);
    }
}
