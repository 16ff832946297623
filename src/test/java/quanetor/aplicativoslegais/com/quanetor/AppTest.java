package quanetor.aplicativoslegais.com.quanetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;

import quanetor.aplicativoslegais.com.quanetor.bd.Database;

/**
 * Statics live on between the tests of one JVM: the database helper is dropped after each test, so
 * that the next test's application makes its own.
 */
public abstract class AppTest {

    /**
     * The application creates the database on its own thread; as LoadingActivity does, the tests
     * start once it reported 100.
     */
    @Before
    public void waitForDatabase() throws InterruptedException {
        BlockingQueue<Pair<String, Integer>> progress = ((MyApplication) RuntimeEnvironment.getApplication()).initialProgress;
        long end = System.currentTimeMillis() + 60000;
        while (progress.stream().noneMatch(p -> p.second >= 100) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    @After
    public void dropDatabase() throws Exception {
        Field db = Database.class.getDeclaredField("db");
        db.setAccessible(true);
        Database database = (Database) db.get(null);
        if (database != null) database.close();
        db.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
