/*
 * Hosts the main screen: a pager of three fragment tabs, a navigation drawer whose items open
 * links, compose support emails or lead to VersaoCompletaActivity, and a banner ad that is hidden
 * when PurchaseManager reports the plus version. onCreate reads the learned-drawer preference and
 * the saved-state flag before calling setupToogle, because setupToogle uses both to decide whether
 * to open the drawer on launch. Each tab selection, each resume and each drawer close logs the
 * visible tab as a Firebase screen view. Opening the drawer logs its own screen view and records
 * that the user has seen the drawer.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import list.ActivityToolBar;

import quanetor.aplicativoslegais.com.quanetor.Menu.ExercicioFragment;
import quanetor.aplicativoslegais.com.quanetor.Menu.HistoricoFragment;
import quanetor.aplicativoslegais.com.quanetor.Menu.SimuladosFragment;
import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

public class MainActivity extends ActivityToolBar implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Key in the default SharedPreferences. It is set to true the first time the drawer opens, and
     * after that the drawer is no longer opened automatically.
     */
    private final static String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;

    /**
     * Copy of the preference, read in onCreate and flipped to true in onDrawerOpened, so the
     * preference is written only once.
     */
    private boolean mUserLearnedDrawer;
    /**
     * True when the activity is recreated from saved state; it stops setupToogle from auto-opening
     * the drawer and makes onCreate close it.
     */
    private boolean mFromSavedInstanceState;

    ViewPager viewPager;

    @Override
    protected void onCreate(
        @Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.NavigationView);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The span runs from 0 to the full length, so the whole title of item 7 gets the colour;
        // flag 0 sets no special span behaviour.
        SpannableString spanString = new SpannableString(getString(R.string.title_section7));
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.azulBarraEscuro)), 0, spanString.length(), 0);
        mNavigationView.getMenu().findItem(R.id.navigation_item_7).setTitle(spanString);

        mNavigationView.setNavigationItemSelectedListener(this);

        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // Must be set before setupToogle, which reads it.
        if(savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }

        setupToogle();

        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.pager);

        // Keeps the tab indicator in step with swipes; the second listener only logs the page the
        // pager settles on.
        viewPager.addOnPageChangeListener(
            new TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        );
        viewPager.addOnPageChangeListener(
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(
                    int position,
                    float positionOffset,
                    int positionOffsetPixels
                ) {
                }

                @Override
                public void onPageSelected(
                    int position
                ) {
                    trackerAnalytics(position);
                }

                @Override
                public void onPageScrollStateChanged(
                    int state
                ) {
                }
            }
        );

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(
            getSupportFragmentManager()
        );
        viewPager.setAdapter(pagerAdapter);

        // Builds the tabs from the adapter's getPageTitle, so the adapter has to be set first.
        tabLayout.setupWithViewPager(viewPager);

        AdRequest adRequest = new AdRequest.Builder()
            .build();

        AdView adView = findViewById(R.id.adView);

        // Plus users get the ad view removed from layout (GONE) and no ad request is sent.
        if(isPlusVersion()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(adRequest);
        }

        // Left open when setupToogle has just opened it on a first launch.
        if (mUserLearnedDrawer || mFromSavedInstanceState) {
            mDrawerLayout.closeDrawer(mNavigationView);
        }
    }

    /**
     * Maps a pager position to a screen name. A position other than 0–2 still logs SCREEN_VIEW,
     * but without ITEM_NAME.
     */
    protected void trackerAnalytics(
        int position
    ) {
        Bundle params = new Bundle();

        switch (position) {

            case 0:
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Novo Simulado");
                break;
            case 1:
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Lista Exercícios");
                break;
            case 2:
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Histórico");
                break;
        }

        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (viewPager != null) {
            // Logs the visible tab again each time the activity returns to the foreground, for
            // example after the user comes back from the email chooser.
            trackerAnalytics(viewPager.getCurrentItem());
        }
    }

    private boolean isPlusVersion() {
        return PurchaseManager.userIsPlusVersion(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; default back handling runs only when the drawer is
        // already closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else
            super.onBackPressed();
    }

    /**
     * Turns a drawer item id into an action, and the device summary is built first because both
     * email items put it in the body. For example, versionName 2.1, Android release 10 and device
     * x give "[Simulados detran 2.1 - Android 10 - DEV x]".
     */
    public void onSectionAttached(
        int number
    ) {
        Intent emailIntent = null;

        String deviceInfo = "";

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);

            final String version = pInfo.versionName;
            final String release = Build.VERSION.RELEASE;

            deviceInfo =
                    "[" +
                    "Simulados detran " + version + " - " +
                    "Android " + release + " - " +
                    "DEV " + Build.DEVICE +
                    "]"
            ;
        } catch (final Exception ex) {
            // If the package lookup throws, the stack trace is printed and the emails go out
            // without device details.
            ex.printStackTrace();
        }

        switch (number) {
            case R.id.navigation_item_1:
                emailIntent = new Intent(Intent.ACTION_VIEW);
                emailIntent.setData(Uri.parse(MyApplication.appURL));
                break;
            case R.id.navigation_item_2:
                // The message/rfc822 type makes the chooser offer mail apps; the subject comes
                // from a string resource and the body is deviceInfo.
                emailIntent = new Intent(Intent.ACTION_SEND);
                String title = getString(R.string.content_section2);
                emailIntent.setType("message/rfc822");
                String[] emailFornecedor = {"support@app-vendor.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailFornecedor);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
                break;
            case R.id.navigation_item_3:
                String url = getString(R.string.content_section3);
                emailIntent = new Intent(Intent.ACTION_VIEW);
                emailIntent.setData(Uri.parse(url));
                break;
            case R.id.navigation_item_4:
                String url1 = getString(R.string.content_section4);
                emailIntent = new Intent(Intent.ACTION_VIEW);
                emailIntent.setData(Uri.parse(url1));
                break;
            case R.id.navigation_item_5:
                emailIntent = new Intent(Intent.ACTION_SEND);
                String title1 = getString(R.string.content_section5);
                emailIntent.setType("message/rfc822");
                String[] emailFornecedor1 = {"support@app-vendor.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailFornecedor1);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title1);
                emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
                break;
            case R.id.navigation_item_6:
                emailIntent = new Intent(Intent.ACTION_VIEW);
                emailIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                break;
            case R.id.navigation_item_7:

                // A buyer gets a non-cancelable dialog that only the OK button dismisses; anyone
                // else is sent to VersaoCompletaActivity.
                if (isPlusVersion()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);

                    builder.setMessage(getString(R.string.jacomprou));

                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "OK",
                            (dialog, which) -> {
                                dialog.dismiss();
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    startActivity(new Intent(this, VersaoCompletaActivity.class));
                }

                // Returns early so the chooser below is not started for this item.
                return;
        }

        // Every other matched item ends here, wrapped in a chooser.
        startActivity(Intent.createChooser(emailIntent, "Share via"));
    }

    /**
     * Shows the title and the home-as-up button, which onOptionsItemSelected treats as the drawer
     * toggle. Does nothing when there is no support action bar.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(
        Menu menu
    ) {
        restoreActionBar();

        // The main menu is shown only while the drawer is closed; both drawer callbacks invalidate
        // the menu, so this runs again on each open and close.
        if (!mDrawerLayout.isDrawerOpen(mNavigationView)) {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(
        MenuItem item
    ) {
        // Home opens a closed drawer or closes an open one; the event is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            if (!mDrawerLayout.isDrawerOpen(mNavigationView))
                mDrawerLayout.openDrawer(mNavigationView);
            else
                mDrawerLayout.closeDrawer(mNavigationView);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(
        MenuItem item
    ) {
        onSectionAttached(item.getItemId());
        // Returning false leaves the tapped item unhighlighted, because NavigationView marks an
        // item as selected only on true. The drawer itself stays open here.
        return false;
    }

    /**
     * Builds the drawer toggle whose callbacks log analytics and refresh the menu, opens the
     * drawer on a first fresh launch, and registers the toggle as the drawer listener.
     */
    private void setupToogle() {

        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {
            @Override
            public void onDrawerClosed(
                View drawerView
            ) {
                super.onDrawerClosed(drawerView);

                if (viewPager != null) {
                    // Logs the tab that is visible again, since opening the drawer logged a
                    // different screen.
                    trackerAnalytics(viewPager.getCurrentItem());
                }

                // Rebuilds the options menu with the main items again.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(
                View drawerView
            ) {
                super.onDrawerOpened(drawerView);

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Sobre");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplication());
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

                // The preference is written asynchronously via apply, and only on the first
                // opening.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    prefs.edit()
                            .putBoolean(PREF_USER_LEARNED_DRAWER, true)
                            .apply();
                }

                supportInvalidateOptionsMenu();
            }
        };

        // Opens the drawer automatically only for a user who has never opened it, and only on a
        // fresh launch, not after recreation.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mNavigationView);
        }

        // syncState is posted so it runs after the current layout pass, once the drawer's state is
        // settled, keeping the toolbar icon in step with the drawer.
        mDrawerLayout.post(
            () -> mActionBarDrawerToggle.syncState()
        );

        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Supplies the three tab fragments and their titles; as an inner class it uses the activity's
     * resources.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        final static int PAGE_COUNT = 3;
        /**
         * Resolved once, when the adapter is built; the order must match the positions in getItem.
         */
        private final String tabTitles[] = {
            getResources().getString(R.string.simulados),
            getResources().getString(R.string.exercicios),
            getString(R.string.historico)
        };
        /**
         * Holds one fragment per position, so a repeated request for the same position returns the
         * same instance.
         */
        private Fragment[] fragments;

        public ViewPagerAdapter(
            FragmentManager fm
        ) {
            super(fm);

            fragments = new Fragment[PAGE_COUNT];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(
            int position
        ) {

            // The position must be between 0 and 2, since the array has PAGE_COUNT slots. The
            // fragment is created on first request and stored for reuse.
            Fragment fragment = fragments[position];

            if (fragment == null) {
                switch (position) {

                    case 0:
                        fragment = SimuladosFragment.newInstance();
                        break;
                    case 1:
                        fragment = ExercicioFragment.newInstance();
                        break;
                    case 2:
                        fragment = HistoricoFragment.newInstance();
                        break;
                }
            }

            fragments[position] = fragment;

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(
            int position
        ) {
            return tabTitles[position];
        }
    }

}
