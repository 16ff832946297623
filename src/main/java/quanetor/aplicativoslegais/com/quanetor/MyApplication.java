/*
 * Runs once at process start to set up app-wide services: the ads SDK, BillingManager and
 * Database. Database.init gets a bounded progress queue, and a last pair carrying 100 is put on it
 * once init completes.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.app.Application;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import quanetor.aplicativoslegais.com.quanetor.bd.Database;
import quanetor.aplicativoslegais.com.quanetor.util.BillingManager;

public class MyApplication extends Application {

    public static String appURL = "https://play.google.com/store/apps/details?id=quanetor.aplicativoslegais.com.quanetor";

    /**
     * Holds up to 150 progress pairs; a full queue makes put block.
     */
    public BlockingQueue<Pair<String, Integer>> initialProgress;

    @Override
    public void onCreate() {

        super.onCreate();

        // The answer-key screens rely on the popped fragment detaching before its replacement creates its view.
        FragmentManager.enableNewStateManager(false);

        MobileAds.initialize(this, (initializationStatus) -> {
        });

        BillingManager.init(this);

        // The assignment inside the argument stores the queue in the field before Database.init
        // runs, so the callback finds it set; an interrupt drops the last pair.
        Database.init(this, initialProgress = new ArrayBlockingQueue<>(150), () -> {
            try {
                initialProgress.put(new Pair<>("", 100));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }
}
