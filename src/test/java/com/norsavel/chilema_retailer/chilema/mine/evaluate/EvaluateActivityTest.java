/*
 * Tests the review screen for a completed order. Before each test the retailer signs in, a
 * completed order is made, and EvaluateActivity opens with its id as OPENID; the test then waits
 * for the single product view. Tests rate by clicking a flower view inside a rating widget, submit
 * and read the latest toast. The outcome is judged by the order's status on the server and, for a
 * full review, by the goods' reviews page.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderTestBase;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EvaluateActivityTest extends OrderTestBase {

    /**
     * Set in the before method and shared by each test: the open screen, the one product view in
     * it and the order under review.
     */
    private EvaluateActivity screen;
    private View product;
    private String orderId;

    @Before
    public void openReviewOfCompletedOrder() {
        signIn();
        orderId = completedOrder();
        screen = launch(EvaluateActivity.class, new Intent().putExtra("OPENID", orderId)).get();
        ViewGroup products = screen.findViewById(R.id.ll_evaluate_evaluate);
        // The product views are added after the order loads, so the test waits until exactly one
        // is present; product rests on that count.
        waitFor("product views", () -> products.getChildCount() == 1);
        product = products.getChildAt(0);
    }

    /**
     * Clicking the nth flower inside a rating widget sets that score, so iv_rating4 gives four
     * stars.
     */
    private void rate(View parent, int ratingView, int flower) {
        parent.findViewById(ratingView).findViewById(flower).performClick();
    }

    private String submit() {
        screen.findViewById(R.id.stv_confirm_evaluate).performClick();
        return lastToast();
    }

    /**
     * Reads the first order of the status-4 list. The marker "o_status":" is 12 characters long,
     * so indexOf plus 12 lands on the value and one character is taken: for ..."o_status":"6"...
     * this yields "6". Only single-digit statuses are read correctly.
     */
    private String orderStatus() {
        String list = call("RetailInfo/RetailOrderList", "status", "4");
        return list.substring(list.indexOf("\"o_status\":\"") + 12).substring(0, 1);
    }

    /** Rate, write, add a photo (picked, cropped, uploaded) and submit anonymously: the order becomes evaluated, the goods' reviews page shows it. */
    @Test
    public void reviewWithPhotoIsSubmitted() throws Exception {
        // Storage and camera permissions are granted before the photo tap, so the tap starts the
        // picker for a result instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        rate(product, R.id.rating_ev, R.id.iv_rating4);
        ((EditText) product.findViewById(R.id.et_evaluate_ev)).setText("新鲜");
        rate(screen.findViewById(android.R.id.content), R.id.rating_speed_evaluate, R.id.iv_rating5);
        rate(screen.findViewById(android.R.id.content), R.id.rating_attitude_evaluate, R.id.iv_rating3);
        ViewGroup grid = product.findViewById(R.id.rv_pic_ev);
        // The grid starts with one cell, the add-photo cell; after the upload it holds two, and
        // the new one shows its delete icon.
        rows(grid, R.id.iv_mdzp).get(0).performClick();
        idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A real 40 by 30 PNG is written to the cache folder and handed back as the picker's
        // result, so cropping and uploading have an actual image to work on.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("uploaded photo", () -> rows(grid, R.id.iv_mdzp).size() == 2);
        assertEquals(View.VISIBLE, rows(grid, R.id.iv_mdzp).get(1).findViewById(R.id.iv_delete).getVisibility());
        tap(root(screen), "匿名评价");
        submit();
        waitFor("submitted", () -> screen.isFinishing());
        assertEquals("评价成功", lastToast());
        // The status goes from 4 to 6 once the review is accepted; the failed submits in the next
        // test leave it at 4.
        assertEquals("6", orderStatus());
        Activity goods = caller();
        // Opens the reviews page of goods 3, the product in the completed order, and checks its
        // HTML for the anonymous author, the four stars, the text and an uploaded image path.
        WebViewActivity.start(goods, new CommonUrl().pro_pingjia + "3");
        String page = html(launch(WebViewActivity.class, shadowOf(goods).getNextStartedActivity()).get().findViewById(R.id.wv_content_webview));
        for (String s : new String[]{"共1条评价", "匿名用户", "<p>★★★★</p>", "<p>新鲜</p>", "/upload/"}) assertTrue(s, page.contains(s));
    }

    /** Each missing part stops the submit with its message, and nothing is sent. */
    @Test
    public void incompleteReviewIsNotSent() {
        // The checks run in a fixed order (quality, speed, attitude, text), so each rating added
        // reveals the next missing part.
        assertEquals("请评价商品质量", submit());
        rate(product, R.id.rating_ev, R.id.iv_rating5);
        assertEquals("请评价发货速度", submit());
        rate(screen.findViewById(android.R.id.content), R.id.rating_speed_evaluate, R.id.iv_rating5);
        assertEquals("请评价商家态度", submit());
        rate(screen.findViewById(android.R.id.content), R.id.rating_attitude_evaluate, R.id.iv_rating5);
        assertEquals("请输入购买心得", submit());
        assertEquals("4", orderStatus());
    }

    /** The text is cut at 140 characters and emoji are refused. */
    @Test
    public void textIsLimitedAndRefusesEmoji() {
        EditText text = product.findViewById(R.id.et_evaluate_ev);
        // A char array starts as all NUL characters, so replace turns it into 145 copies of one
        // character; the field keeps 140 and says why.
        text.setText(new String(new char[145]).replace('\0', '好'));
        assertEquals(140, text.length());
        assertEquals("字数限制140个", lastToast());
        // An emoji is a surrogate pair; appending it to a full field is refused with its own
        // message, and the length stays 140.
        text.append("\uD83D\uDE00");
        assertEquals(140, text.length());
        assertEquals("不支持输入表情", lastToast());
        text.setText(new String(new char[139]).replace('\0', '好') + "\uD840\uDC00");   // the cut leaves half of a rare character
        assertEquals(140, text.length());
    }
}
