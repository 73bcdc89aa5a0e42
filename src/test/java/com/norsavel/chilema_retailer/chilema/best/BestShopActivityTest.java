package com.norsavel.chilema_retailer.chilema.best;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import java.util.concurrent.Callable;
import org.junit.Test;

public class BestShopActivityTest extends AppTestBase {

    /** The quality shops, best rated first; a tap opens the shop. */
    @Test
    public void listsShopsAndOpensOne() {
        signIn();
        final BestShopActivity best = launch(BestShopActivity.class, null).get();
        final RecyclerView list = best.findViewById(R.id.xrv_list_bestShop);
        waitFor("three shops", new Callable<Boolean>() {
            // Position 0 is taken by the list's header, so a bound holder at position 3 means all
            // three shop rows are laid out.
            @Override public Boolean call() { return list.findViewHolderForAdapterPosition(3) != null; }
        });
        assertEquals("鲜果源批发", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_shopName_item_bestShop)).getText().toString());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The third row's shop has id 3, which reaches ShopActivity through the SHOP_ID extra.
        assertEquals("3", started(best, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
    }

    /** A shop not rated yet (an empty star level) is listed with no stars. */
    @Test
    public void listsAShopNotRatedYet() throws Exception {
        ((JSONObject) state("seed")).getJSONArray("shops").getJSONObject(2).put("star_level", "");
        // The seed is edited before launch so that the list's first fetch already carries the
        // empty star level.
        final RecyclerView list = launch(BestShopActivity.class, null).get().findViewById(R.id.xrv_list_bestShop);
        waitFor("three shops", () -> list.findViewHolderForAdapterPosition(3) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3);
        assertEquals("饮品仓", ((TextView) row.itemView.findViewById(R.id.tv_shopName_item_bestShop)).getText().toString());
        // An empty star level must not fail the row's binding; the bar is expected to show a
        // rating of exactly 0.
        assertEquals(0f, ((RatingBar) row.itemView.findViewById(R.id.rb_start_item_bestShop)).getRating(), 0f);
    }
}
