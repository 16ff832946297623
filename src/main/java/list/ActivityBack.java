/*
 * Gives its screens three shared helpers. One reports whether the user has the plus version, and
 * one logs a Firebase Analytics screen-view event that carries the screen name. The third sets up
 * the action bar to show the title and an Up button.
 */
package list;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.google.firebase.analytics.FirebaseAnalytics;

import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

/**
 * Base of the screens that go back to the previous one through the action bar's Up button.
 */
public class ActivityBack extends ActivityToolBar {

    protected boolean isPlusVersion() {
        return PurchaseManager.userIsPlusVersion(this);
    }

    protected void logAnalyticsScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    protected void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Screens without a support action bar skip the setup instead of failing on null.
        if (actionBar == null) return;

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }
}
