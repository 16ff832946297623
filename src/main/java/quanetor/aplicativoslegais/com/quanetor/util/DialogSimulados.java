/*
 * Shows a countdown until new simulados are released, and offers a rewarded video or the
 * full-version screen as ways out. The remaining seconds come from the "simulados" preferences
 * written by AuxiliarPremium: tempoTotal minus the seconds since ultimoTempo. A Timer ticks every
 * second on a background thread and posts each decrement to the UI thread. Closing or stopping
 * writes the remaining seconds and the current time back, so the next load subtracts the time
 * spent closed. Reaching zero, or earning the ad reward, clears the counters through
 * AuxiliarPremium.zerarSimulados.
 */
package quanetor.aplicativoslegais.com.quanetor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.VersaoCompletaActivity;

public class DialogSimulados extends Dialog {

    public Activity activity;
    /**
     * Holds the loaded rewarded ad. It is null while loading, after a failed load and after the ad
     * is dismissed, and the watch button checks it.
     */
    private RewardedAd mAd;
    private Timer timer;
    /**
     * Gates each tick; updateTimer sets it false at zero so later ticks stop decrementing and
     * redrawing.
     */
    private boolean timerStarts;
    private long durationInSeconds;

    private TextView newMocksTime;

    public DialogSimulados(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_numero_dias);

        newMocksTime = findViewById(R.id.tempo_novos_simulados);
        TextView assistirVideo = findViewById(R.id.assistir_video);
        assistirVideo.setOnClickListener(this::watchAdViewButtonDidTap);
        TextView comprarLiberacao = findViewById(R.id.comprar_versao_completa);
        comprarLiberacao.setOnClickListener(this::purchasePlusVersionButtonDidTap);
        ImageView fecharDialog = findViewById(R.id.fechar_dialog);
        fecharDialog.setOnClickListener(this::closeDialogButtonDidTap);

        // loadTimer must run after newMocksTime is found above, since updateTimer writes to it.
        loadTimer();

        loadRewardedVideoAd();
    }

    private void loadTimer() {
        SharedPreferences prefs = activity.getSharedPreferences("simulados", 0);
        long lastTime = prefs.getLong("ultimoTempo", 0);
        timerStarts = true;
        // Example: tempoTotal 86400 with ultimoTempo taken 3600 s ago gives 86400 - 3600 = 82800,
        // shown as 23:00:00. After zerarSimulados, tempoTotal is 0, so the result is negative.
        durationInSeconds = prefs.getLong("tempoTotal", 0) - ((System.currentTimeMillis() - lastTime) / 1000L);
        if (durationInSeconds <= 0) {
            terminou();
        }
        //Calculate and show current time
        updateTimer();
        initTimer();
    }

    private void terminou() {
        // Clears the counters so simulados can start again, then stops the timer and cancels the
        // dialog.
        AuxiliarPremium.zerarSimulados(activity);
        Toast.makeText(activity, "Novos simulados liberados!", Toast.LENGTH_SHORT).show();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cancel();
    }

    private void saveTimer() {
        SharedPreferences prefs = activity.getSharedPreferences("simulados", 0);
        // Stores the remaining seconds with this moment as the new base, so loadTimer later
        // subtracts only the time passed since the save.
        prefs.edit().putLong("tempoTotal", durationInSeconds).apply();
        prefs.edit().putLong("ultimoTempo", System.currentTimeMillis()).apply();
    }

    private void watchAdViewButtonDidTap(View view) {
        if (mAd != null) {
            if (activity != null) {
                // The lambda is the reward callback: only an earned reward clears the counters and
                // cancels the dialog. Closing the ad early cancels the dialog through
                // onAdDismissedFullScreenContent without clearing anything.
                mAd.show(activity, item -> {
                    if (activity != null) {
                        AuxiliarPremium.zerarSimulados(activity);
                        Toast.makeText(activity, "Agora você pode completar mais 3 simulados!", Toast.LENGTH_SHORT).show();
                        cancel();
                    }
                });
            }
        } else {
            Toast.makeText(activity, "Seu vídeo ainda está sendo preparado... aguarde e tente novamente!", Toast.LENGTH_SHORT).show();
        }
    }

    private void purchasePlusVersionButtonDidTap(View view) {
        Intent intent = new Intent(activity, VersaoCompletaActivity.class);
        activity.startActivity(intent);
    }

    private void closeDialogButtonDidTap(View view) {
        saveTimer();

        DialogSimulados.this.cancel();
    }

    private void initTimer() {
        timer = new Timer();
        // The first tick comes 1 s after start and then every 1 s. TimerTask runs off the UI
        // thread, so the work is posted with runOnUiThread before it touches durationInSeconds or
        // the TextView.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (timerStarts) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            durationInSeconds--;
                            updateTimer();
                        });
                    }
                }
            }
        }, 1000, 1000);
    }

    private void updateTimer() {
        // Time Calculations
        if (durationInSeconds > 0) {
            // Example: 3725 s gives 1 hour, 62 - 60 = 2 minutes and 3725 - 62*60 = 5 seconds,
            // shown as 01:02:05.
            long hour = TimeUnit.SECONDS.toHours(durationInSeconds);
            long minute = TimeUnit.SECONDS.toMinutes(durationInSeconds) - (TimeUnit.SECONDS.toHours(durationInSeconds) * 60);
            long second = TimeUnit.SECONDS.toSeconds(durationInSeconds) - (TimeUnit.SECONDS.toMinutes(durationInSeconds) * 60);

            // Set current Time Remaining
            String currentTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
            newMocksTime.setText(currentTime);
        } else {
            // At zero or below, ticks are disabled, the counters are cleared, the timer is
            // cancelled and the dialog is closed.
            timerStarts = false;
            terminou();
            dismiss();
        }
    }

    private void loadRewardedVideoAd() {
        if (activity == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load cancels the whole dialog, so the user must reopen it to try again.
                mAd = null;
                if (activity != null) {
                    Toast.makeText(activity, "Falha ao carregar, tente novamente", Toast.LENGTH_SHORT).show();
                }
                cancel();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mAd = rewardedAd;
                if (activity != null) {
                    Toast.makeText(activity, "Seu vídeo está pronto!", Toast.LENGTH_SHORT).show();
                }

                mAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mAd = null;
                        DialogSimulados.this.cancel();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        if (activity != null) {
                            Toast.makeText(activity, "Assista o vídeo até o final para desbloquear os simulados!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        // Saves whenever the dialog stops, so the countdown resumes from the stored values next
        // time.
        saveTimer();
        super.onStop();
    }
}
