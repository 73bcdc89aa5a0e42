/*
 * Takes a URL list and a start index from the Intent extras set by start, and shows each URL on
 * its own page. The adapter builds a fresh ImageView for each page and loads it through ImageLoad.
 * It adds the view to the pager and returns it as the page key. isViewFromObject compares against
 * that key, and destroyItem removes the view.
 */
package com.norsavel.chilema_retailer.module.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;

import java.util.ArrayList;

/**
 * Full-screen pager over product photos, opened at the tapped one. A tap on a photo closes it.
 */
public class FullImageActivity extends BaseActivity {

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // A missing extra gives null, so getCount reports zero pages and instantiateItem never
        // runs.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager vp_full_image = (ViewPager) findViewById(R.id.vp_full_image);
        vp_full_image.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the ImageView itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoad.loadImage(urls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any page closes the whole screen, not just that image.
                        finish();
                    }
                });
                // The view must be added to the container here, because the pager shows only what
                // instantiateItem attaches.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter, so the index applies to the loaded list; a missing extra
        // starts at 0.
        vp_full_image.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
