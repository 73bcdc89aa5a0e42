package com.norsavel.chilema_retailer.chilema.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyAllBean;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import org.junit.Test;

public class ClassifyFragmentTest extends AppTestBase {

    private static View classify(HomeActivity home) {
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ClassifyFragment) return f.getView();
        throw new AssertionError("no classify tab");
    }

    /** Tab 2 lists the top categories with the first one's children; a left tap swaps them; a child opens its goods. */
    @Test
    public void browsesTheCategoryTree() {
        HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_second_bbn).performClick();
        View root = classify(home);
        waitShown(root, "水果");
        waitShown(root, "蔬菜");
        settle();   // the tab's own load and its refresh both answer before the tap
        tap(root, "酒水饮料");
        waitShown(root, "饮料");
        assertFalse(showing(root, "蔬菜"));
        tap(root, "饮料");
        Intent next = started(home, ClassifyDetailActivity.class);
        assertEquals("31", next.getStringExtra("secondClassifyID"));
        assertEquals("3", ((ClassifyAllBean) next.getSerializableExtra("firstClassifyAllBean")).getId());
    }

    /** An unreachable server shows the retry view; retrying once it answers loads the categories. */
    @Test
    public void retriesAfterANetworkError() {
        String up = CommonUrl.BASE_URL;
        CommonUrl.BASE_URL = "http://127.0.0.1:1/";
        HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_second_bbn).performClick();
        View root = classify(home);
        View retry = root.findViewById(R.id.ll_retry);
        waitFor("retry view", retry::isShown);
        CommonUrl.BASE_URL = up;
        retry.performClick();
        waitShown(root, "水果生鲜");
        assertFalse(retry.isShown());
    }
}
