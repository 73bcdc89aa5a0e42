package com.norsavel.chilema_retailer.chilema.mine;

import android.widget.TextView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;

/** Mine-area tests: the Mine tab of HomeActivity. */
public abstract class MineTestBase extends AppTestBase {

    /** Signs the seed retailer in, then {@link #mineTab()}. */
    protected HomeActivity openMine() {
        signIn();
        return mineTab();
    }

    /** Opens HomeActivity and taps the fifth tab; returns once the profile has loaded. */
    protected HomeActivity mineTab() {
        final HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_five_bbn).performClick();
        waitFor("Mine profile", () -> home.findViewById(R.id.tv_name_mine) != null
                && ((TextView) home.findViewById(R.id.tv_name_mine)).getText().length() > 0);
        return home;
    }
}
