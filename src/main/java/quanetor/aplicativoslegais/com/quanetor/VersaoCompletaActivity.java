/*
 * Shows the full-version layout and passes each tap on the buy button to the BillingManager
 * singleton, with this activity as the argument. It also turns the action bar's Up item into a
 * back press.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import list.ActivityBack;

import quanetor.aplicativoslegais.com.quanetor.util.BillingManager;

/**
 * Tells what the full version brings; the buy button hands on to the store's purchase flow.
 */
public class VersaoCompletaActivity extends ActivityBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versao_completa);
        findViewById(R.id.activity_versao_completa_comprar).setOnClickListener(v -> BillingManager.getInstance().initPurchaseProcess(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_versao_completa, menu);
        // The title and Up button are set up when the options menu is built, right after it
        // inflates.
        restoreActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up button that restoreActionBar turns on; any other item goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
