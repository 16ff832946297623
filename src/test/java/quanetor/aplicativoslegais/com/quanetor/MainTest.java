/*
 * Checks MainActivity's navigation drawer and the full-version screen under Robolectric. Link
 * items must open a chooser that wraps a view intent with the expected URL. E-mail items must send
 * a message with a subject and a device line. The full-version item opens the purchase screen or
 * shows a dialog once bought, and the ad banner hides for plus users.
 */
package quanetor.aplicativoslegais.com.quanetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps a drawer item and returns the intent that its chooser carries, or the activity started. */
    private static Intent tap(MainActivity main, int item) {
        NavigationView navigation = main.findViewById(R.id.NavigationView);
        navigation.getMenu().performIdentifierAction(item, 0);
        // The shadow records the started intent. A chooser is unwrapped to the intent it carries
        // so the tests check the link or e-mail itself, and a null (nothing started) is returned
        // as is.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
            return started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return started;
    }

    @Test
    public void drawerLinksOpenAChooserWithTheirIntent() {
        MainActivity main = start();
        // Item 1 links to MyApplication.appURL; items 3 and 4 take their URLs from string
        // resources.
        assertEquals(MyApplication.appURL, tap(main, R.id.navigation_item_1).getDataString());
        assertEquals(main.getString(R.string.content_section3), tap(main, R.id.navigation_item_3).getDataString());
        assertEquals(main.getString(R.string.content_section4), tap(main, R.id.navigation_item_4).getDataString());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", tap(main, R.id.navigation_item_6).getDataString());
        // The two arrays are paired by index: each e-mail item with its expected subject resource.
        int[] emails = {R.id.navigation_item_2, R.id.navigation_item_5};
        int[] subjects = {R.string.content_section2, R.string.content_section5};
        for (int i = 0; i < emails.length; i++) {
            Intent email = tap(main, emails[i]);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            // message/rfc822 is the MIME type for e-mail; the body must begin with the app name
            // and Android and contain a DEV part.
            assertEquals("message/rfc822", email.getType());
            assertEquals(main.getString(subjects[i]), email.getStringExtra(Intent.EXTRA_SUBJECT));
            String device = email.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(device, device.startsWith("[Simulados detran 1.0 - Android ") && device.contains(" - DEV "));
        }
    }

    @Test
    public void fullVersionItemOpensThePurchaseScreenOrSaysItIsBought() {
        MainActivity main = start();
        assertEquals(VersaoCompletaActivity.class.getName(), tap(main, R.id.navigation_item_7).getComponent().getClassName());

        PurchaseManager.setUserIsPlusVersion(main, true);
        // Once plus, the item starts nothing and instead shows a dialog with R.string.jacomprou.
        assertEquals(null, tap(main, R.id.navigation_item_7));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.jacomprou), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void bannerShowsOnlyForTheFreeVersion() {
        // Each start builds a new MainActivity, so the second one sees the plus flag set in
        // between.
        assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());
        PurchaseManager.setUserIsPlusVersion(org.robolectric.RuntimeEnvironment.getApplication(), true);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void buyingWithoutAStoreLeavesTheUserOnTheFreeVersion() {
        VersaoCompletaActivity screen = Robolectric.buildActivity(VersaoCompletaActivity.class).setup().get();
        idle();
        // Tapping buy must neither grant the plus version nor start any activity.
        screen.findViewById(R.id.activity_versao_completa_comprar).performClick();
        idle();
        assertFalse(PurchaseManager.userIsPlusVersion(screen));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
