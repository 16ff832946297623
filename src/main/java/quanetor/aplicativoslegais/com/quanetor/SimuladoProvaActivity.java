/*
 * Runs one practice exam ("prova") in a single container view, swapping between the question,
 * answer-key and result fragments. onCreate picks the mode from the intent extras: with extras it
 * loads a saved prova by ID and goes straight to its results, and with none it creates a new prova
 * and opens question index 0. Fragments drive the flow through terminarTeste, openGabarito and
 * onGabaritoSelect, which replace the container and clear or extend the back stack. When not in
 * plus mode a banner and an interstitial are loaded, and the interstitial's dismiss callback calls
 * terminarTeste again so the results open after the ad.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import list.ActivityBack;
import list.OnBackPressedListener;

import quanetor.aplicativoslegais.com.quanetor.Simulado.FinalizarSimuladoFragment;
import quanetor.aplicativoslegais.com.quanetor.Simulado.GabaritoFragment;
import quanetor.aplicativoslegais.com.quanetor.Simulado.SimuladoProvaFragment;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.util.AuxiliarPremium;

public class SimuladoProvaActivity extends ActivityBack implements SimuladoProvaFragment.OnFragmentInteractionListener, GabaritoFragment.OnFragmentInteractionListener {
    /**
     * Intent extra key for the prova ID, also reused as the saved-state key in
     * onSaveInstanceState.
     */
    public static final String ID_PROVA = "provaID";
    protected Prova prova;
    /**
     * Set only in onAdLoaded; it stays null if loading fails or is still pending, and
     * terminarTeste then opens the results without an ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set once show has been called, so the second terminarTeste call (from the dismiss callback)
     * opens the results instead of trying to show the ad again.
     */
    private boolean interstitialDidShow = false;
    /**
     * True when reviewing an existing prova from the extras; openFinalizarSimulado then skips
     * AuxiliarPremium.fazerSimulado, so only new exams are counted.
     */
    private boolean isGabarito;
    /**
     * Copy of isPlusVersion() taken in onCreate; terminarTeste reads this field, not the method.
     */
    private boolean isPlusVersion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simulado_prova);


        AdView mAdView = findViewById(R.id.adView);

        // Plus mode hides the banner and loads no ads at all.
        if (isPlusVersion()) {
            mAdView.setVisibility(View.GONE);
            isPlusVersion = true;
        } else {
            loadInterstitialAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            isPlusVersion = false;
        }




        // Fragments are built only on first creation; on recreation the fragment manager restores
        // them, and only prova is reloaded from the saved ID.
        if (savedInstanceState == null) {
            Bundle bundle  = getIntent().getExtras();
            if(bundle != null && !bundle.isEmpty()) {
                int provaID = bundle.getInt(ID_PROVA);
                prova = Prova.findByID(this,provaID);
                Log.v("prova", "simulado " + prova);
                isGabarito =true;
                // The interstitial load started above is asynchronous and is usually not finished
                // yet, so in non-plus mode this call normally finds mInterstitialAd null and opens
                // the results at once.
                abrirProva();
            }else {
                isGabarito = false;
                prova = Prova.newProva(this);
                SimuladoProvaFragment fragment = SimuladoProvaFragment.newInstance(prova, 0,false);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        }else {
            int provaID = savedInstanceState.getInt(ID_PROVA);
            prova = Prova.findByID(this,provaID);
        }
        useToolbar();

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // interstitialDidShow is already true here, so this call opens the
                                // results.
                                terminarTeste(0);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    private void useToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (prova != null) {
            // Only the ID is saved; onCreate rebuilds prova with Prova.findByID.
            outState.putInt(ID_PROVA, prova.getId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Pushes the answer key onto the back stack, so Back pops it and returns to the previous
     * fragment; commitAllowingStateLoss lets the commit run even after state has been saved.
     */
    public void openGabarito(boolean mostrarResultado, int posicao) {

        GabaritoFragment fragment = GabaritoFragment.newInstance(prova, mostrarResultado, posicao);
        getSupportFragmentManager()
                .beginTransaction()

                .addToBackStack(null)
                .setCustomAnimations(R.anim.slide_down, R.anim.zoom_out,
                        R.anim.zoom_in, R.anim.slide_up)
                .replace(R.id.container, fragment).commitAllowingStateLoss();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_simulado_prova, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled exactly like the Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Pops the back stack first; with an empty stack each OnBackPressedListener fragment may
     * consume Back, stopping at the first that returns true, and if none does the default handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        boolean result = false;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            result = getSupportFragmentManager().popBackStackImmediate();
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OnBackPressedListener) {
                    result = ((OnBackPressedListener) fragment).doBack();
                    Log.v("retorno", String.valueOf(result));

                }
                if (result) break;
            }
        }
        if (!result) super.onBackPressed();
    }

    public void abrirProva() {
        terminarTeste(0);
    }

    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            interstitialDidShow = true;
        }
    }

    /**
     * Plus mode opens the results at once. Otherwise the first call shows the interstitial, and
     * the results open on the later call made from its dismiss callback; with no ad loaded they
     * open at once.
     */
    @Override
    public void terminarTeste(int totalAcertos) {
        if (isPlusVersion) {
            openFinalizarSimulado();
        } else {
            if (interstitialDidShow || mInterstitialAd == null) {
                openFinalizarSimulado();
            } else {
                showInterstitialAd();
            }
        }


    }

    /**
     * Queues a pop of every back stack entry and then replaces the container, so Back from the
     * results does not return to earlier question or answer-key screens.
     */
    private void openFinalizarSimulado() {
        if (!isGabarito) {
            AuxiliarPremium.fazerSimulado(this);
        }
        FinalizarSimuladoFragment fragment = FinalizarSimuladoFragment.newInstance(prova);
        int size = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < size; i++) {
            getSupportFragmentManager().popBackStack();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.container, fragment)
        .commitAllowingStateLoss();
    }

    /**
     * questaoPosition is 1-based: a position of 3 opens the question at index 2.
     */
    @Override
    public void onGabaritoSelect(int questaoPosition, boolean isTeste) {
        // Clears the back stack so screens from earlier navigation do not pile up.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < size; i++) {
            getSupportFragmentManager().popBackStack();
        }

        SimuladoProvaFragment fragment = SimuladoProvaFragment.newInstance(prova, questaoPosition-1,isTeste);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Only in test mode is the switch added to the back stack, so Back can undo it.
        if (isTeste) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
    }


}
