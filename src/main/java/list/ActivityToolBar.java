/*
 * Base activity that, after any of the three setContentView variants, looks up the view with id
 * toolbar and installs it as the support action bar when it is a Toolbar. The anterior flag goes
 * false once the bar is set up and true again on each pause.
 */
package list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import quanetor.aplicativoslegais.com.quanetor.R;

public class ActivityToolBar extends AppCompatActivity {
    private boolean anterior = true;
    private List<View> fila = new ArrayList<>();

    @Override
    public void setContentView(@LayoutRes int resourceId) {
        super.setContentView(resourceId);
        initBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initBar();
    }

    /**
     * Runs after every content change, so a newly set layout's toolbar becomes the action bar. A
     * layout without a Toolbar under that id leaves the action bar untouched.
     */
    protected void initBar(){
        View bar = findViewById(R.id.toolbar);
        if(bar != null && bar instanceof Toolbar){
            setSupportActionBar((Toolbar) bar);
        }
        anterior = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        anterior = true;
    }

    /**
     * Looks the view up again on each call, so it follows the current layout, and returns null
     * when there is no Toolbar under that id.
     */
    public Toolbar getSupportToolBar(){
        View bar = findViewById(R.id.toolbar);
        if(bar != null && bar instanceof Toolbar){
            return (Toolbar) bar;
        }
        return null;
    }
}
