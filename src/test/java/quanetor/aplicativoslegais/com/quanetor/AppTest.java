package quanetor.aplicativoslegais.com.quanetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;

import java.lang.reflect.Field;

import quanetor.aplicativoslegais.com.quanetor.bd.Database;

/**
 * Statics live on between the tests of one JVM: the database helper is dropped after each test, so
 * that the next test's application makes its own.
 */
public abstract class AppTest {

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
