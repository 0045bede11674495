// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

import android.os.Looper;
import java.util.concurrent.CountDownLatch;

public class ThreadUtils {
    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
