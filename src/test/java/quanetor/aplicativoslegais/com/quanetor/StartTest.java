/*
 * Runs app startup under Robolectric and checks what each screen shows. The first test reads the
 * progress pairs the application queued while it built the database, then builds LoadingActivity
 * and polls until it starts an activity. It then builds MainActivity from that intent and checks
 * the tab titles and the category list on the second tab. The second test gives LoadingActivity an
 * empty queue and recreates it while it waits. It then feeds the final pair and expects the new
 * instance to be the one that finishes.
 */
package quanetor.aplicativoslegais.com.quanetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Starts the app as the launcher does: LoadingActivity shows the database's progress, then opens
 * MainActivity with its three tabs. Prints what it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void loadingShowsProgressThenMainShowsTabs() throws Exception {
        // The application created the database on its own thread (AppTest waited for it); the loading screen
        // shows, in order, what it reported through this queue, up to the final 100.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Iterating a BlockingQueue does not remove its elements, so the LoadingActivity built
        // below still receives every pair this loop prints.
        BlockingQueue<Pair<String, Integer>> queue = app.initialProgress;
        List<String> shown = new ArrayList<>();
        // Each pair prints as progress then message, so ("Configurando Banco de dados...", 0)
        // gives "0% Configurando Banco de dados...", and the final pair's empty message leaves
        // "100% " with its trailing space.
        for (Pair<String, Integer> p : queue) shown.add(p.second + "% " + p.first);
        for (String line : shown) System.out.println("Carregando: " + line);
        assertEquals("0% Configurando Banco de dados...", shown.get(0));
        assertEquals("100% ", shown.get(shown.size() - 1));

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Its thread shows each pair, then opens MainActivity.
        Intent next = null;
        // The loading screen starts MainActivity from its own thread, so the test polls every 5
        // ms, for up to 60 seconds, until Robolectric records a started intent.
        long end = System.currentTimeMillis() + 60000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            next = shadowOf(loading).getNextStartedActivity();
        }
        idle();
        // The bar must read 100 once the final pair has been shown.
        assertEquals(100, loading.progressBar.getProgress());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the captured intent, so whatever LoadingActivity put in it
        // reaches the new activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        System.out.println("Abas: " + String.join(" | ", titles));
        assertEquals("[Simulados, Exercícios, Histórico]", titles.toString());

        ViewPager pager = main.findViewById(R.id.pager);
        // Index 1 is the "Exercícios" tab, and idling lets the pager create that page before its
        // recycler is looked up by id.
        pager.setCurrentItem(1);
        idle();
        RecyclerView categorias = main.findViewById(R.id.fragment_recycler);
        assertEquals(5, categorias.getAdapter().getItemCount());
    }

    @Test
    public void aRotatedLoadingScreenIsTheOneThatOpensMain() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A fresh, empty queue with capacity 150 means the loading screen receives nothing until
        // the test puts a pair.
        BlockingQueue<Pair<String, Integer>> queue = app.initialProgress = new java.util.concurrent.ArrayBlockingQueue<>(150);
        org.robolectric.android.controller.ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        // The 200 ms pause lets the first instance start waiting on the queue before it is torn
        // down.
        Thread.sleep(200);
        // recreate() destroys the first instance and builds a new one, as a rotation does.
        LoadingActivity rotated = controller.recreate().get();
        // This is the same (empty message, 100) pair that ends the real sequence, and the
        // recreated instance, not the destroyed one, must react to it by finishing within 5
        // seconds.
        queue.put(new Pair<>("", 100));
        long end = System.currentTimeMillis() + 5000;
        while (!rotated.isFinishing() && System.currentTimeMillis() < end) Thread.sleep(5);
        assertTrue(rotated.isFinishing());
    }
}
