package com.norsavel.chilema_retailer.wxapi;

import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.AppTestBase;
import org.junit.Test;

/** WeChat returns to this declared screen after a share or sign-in; it hands the answer on and closes. */
public class WXEntryActivityTest extends AppTestBase {

    @Test
    public void closesAfterWeChatsAnswer() {
        assertTrue(launch(WXEntryActivity.class, null).get().isFinishing());
    }
}
