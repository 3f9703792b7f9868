/*
 * Checks RxBus delivery: the three accessors return one instance. An event reaches a subscriber
 * only when its code matches an @RxSubscribe method and its payload fits that method's parameter
 * type. Events posted from another thread are delivered on the main thread, and nothing arrives
 * after unregister.
 */
package cn.com.library.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The manifest's application class does not compile yet, hence the plain Application.
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    public static class BaseSubscriber {
        final List<Object> received = new ArrayList<>();
        boolean allOnMainThread = true;

        /**
         * This method uses code while the subclass uses tag, and it is inherited, so registering a
         * Subscriber must also find superclass methods.
         */
        @RxSubscribe(code = 10008)
        public void rxBusEvent(Integer code) {
            record(code);
        }

        void record(Object event) {
            received.add(event);
            // Becomes false, and stays false, once any delivery runs off the main looper.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }
    }

    public static class Subscriber extends BaseSubscriber {
        @RxSubscribe(tag = 10006)
        public void rxBusEvent(String state) {
            record(state);
        }
    }

    @Test
    public void deliversMatchingEventsOnMainThreadUntilUnregistered() throws Exception {
        assertSame(RxBus.getDefault(), RxBus.getInstance());
        assertSame(RxBus.getDefault(), RxBus.get());
        Subscriber subscriber = new Subscriber();
        RxBus.getDefault().register(subscriber);

        Thread poster = new Thread(() -> {
            RxBus.getInstance().post(10008, 5);
            // Same code but a String payload: it must be dropped, because the only method on 10008
            // takes an Integer.
            RxBus.getInstance().post(10008, "wrong type");
            RxBus.getInstance().post(10007, 6);
            RxBus.getInstance().post(10006, "1");
        });
        poster.start();
        poster.join();
        // Posts from the other thread are queued for the main looper and run only when it is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(5, "1"), subscriber.received);
        assertTrue(subscriber.allOnMainThread);

        RxBus.getDefault().unregister(subscriber);
        // Unregistering an object that was never registered must not throw.
        RxBus.getDefault().unregister(new Object());
        RxBus.getDefault().post(10008, 7);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still two, so the post of 7 after unregister was not delivered.
        assertEquals(2, subscriber.received.size());
    }
}
