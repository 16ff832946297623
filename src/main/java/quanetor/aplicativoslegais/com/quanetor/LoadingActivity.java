/*
 * Startup screen that shows progress pairs of message and percent taken from a queue held by the
 * application object, then opens MainActivity. A background thread blocks on the queue, posts each
 * pair to the UI thread, and stops after the first percent of 100 or more. It then clears the
 * application's queue, starts MainActivity with the clear-top and new-task flags, and finishes
 * itself.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.BlockingQueue;

public class LoadingActivity extends AppCompatActivity implements Runnable{
    ProgressBar progressBar;
    TextView textView;
    /**
     * When the application's queue is already null, run skips the loop and goes straight to
     * MainActivity.
     */
    BlockingQueue<Pair<String,Integer>> fila = null;
    Thread thread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        textView = findViewById(R.id.activity_loading_text);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        this.fila = ((MyApplication)getApplication()).initialProgress;
        thread = new Thread(this);
        thread.start();
    }
    @Override
    protected void onDestroy() {
        // A rotation recreates this screen, and the new one reads the queue with its own thread.
        if (isChangingConfigurations()) thread.interrupt();
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle =  new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Tela LoadingActivity");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void run() {
        while(fila != null && textView != null){
            try {
                // take blocks this thread until a pair is put on the queue.
                Pair<String, Integer> tupla = fila.take();
                // Views are changed only on the UI thread through post. Each lambda captures its
                // own pair, so updates show in queue order.
                textView.post(()->{
                    textView.setText(tupla.first);
                    progressBar.setProgress(tupla.second);
                });
                // The check comes after posting, so the last message and 100 percent are still
                // shown before the screen closes.
                if(tupla.second >= 100){
                    break;
                }
            } catch (InterruptedException e) {
                // Only onDestroy interrupts, when a recreated screen takes over the queue, so this
                // thread ends without opening MainActivity.
                e.printStackTrace();
                return;
            }
        }
        ((MyApplication)getApplication()).initialProgress = null;
        fila = null;
        Intent intent = new Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
