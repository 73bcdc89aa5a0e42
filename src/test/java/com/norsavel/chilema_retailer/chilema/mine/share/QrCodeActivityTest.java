package com.norsavel.chilema_retailer.chilema.mine.share;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import org.junit.Test;

public class QrCodeActivityTest extends MineTestBase {

    /** Mine's 分享 screen shows the invite text and leads to the QR screen, whose code is copied on a tap. */
    @Test
    public void showsInviteCodeAndCopiesIt() {
        signIn();
        ShareActivity share = launch(ShareActivity.class, null).get();
        waitShown(root(share), "邀请好友注册，一起采购更省心");
        share.findViewById(R.id.stv_invite_share).performClick();
        QrCodeActivity qr = launch(QrCodeActivity.class, started(share, QrCodeActivity.class)).get();
        waitShown(root(qr), "CLM0001").performClick();
        ClipboardManager cm = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CLM0001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
