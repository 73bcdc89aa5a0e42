/*
 * Runs the settings screen's two rows. Cache clearing is checked by planting a file under the app
 * cache directory and seeing it gone. The about row is checked by the URL handed to the web view
 * screen.
 */
package com.norsavel.chilema_retailer.chilema.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import java.io.File;
import org.junit.Test;

public class SettingActivityTest extends MineTestBase {

    /** 清除缓存 deletes the cache directory's files and says so. */
    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        // The file sits in an img subfolder, so the clear must reach nested files and not just the
        // top level.
        File cached = new File(new File(BaseApplication.getInstance().getCacheDir(), "img"), "a.jpg");
        // Creates the img folder first; createNewFile on the next line needs its parent directory
        // to exist.
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        SettingActivity setting = launch(SettingActivity.class, null).get();
        setting.findViewById(R.id.at_clear_setting).performClick();
        // The toast is asserted at once, and the file is checked gone right after the click.
        assertEquals("缓存清理完成", lastToast());
        assertFalse(cached.exists());
    }

    /** 关于 opens the about page. */
    @Test
    public void aboutOpensTheAboutPage() {
        SettingActivity setting = launch(SettingActivity.class, null).get();
        setting.findViewById(R.id.at_about_setting).performClick();
        // The expected URL is the test backend's base URL with the about page path appended.
        assertEquals(backend.url() + "h5/about_plat.html", started(setting, WebViewActivity.class).getStringExtra("url"));
    }
}
