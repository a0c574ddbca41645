/*
 * Polls a condition on the main looper and fails the test after 15 s of wall-clock time.
 */
package vendorstub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while the SDKs' network threads answer. */
public final class Looping {
    private Looping() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // idle runs only the tasks that are already due and does not move the looper clock;
            // the sleep gives the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // until declares no checked exception, so an interrupt fails the test instead.
                throw new AssertionError(e);
            }
        }
    }
}
