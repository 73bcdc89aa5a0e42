/*
 * Opens the profile screen from the Mine tab and edits the nickname there. An empty name is
 * refused, and a new name is saved and closes the editor. The profile row and the Mine tab header
 * must then both show the new name.
 */
package com.norsavel.chilema_retailer.chilema.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import org.junit.Test;

public class UserInfoActivityTest extends MineTestBase {

    /** The nickname row opens the editor with the current name; saving updates the profile and the Mine tab. */
    @Test
    public void changeNicknameUpdatesProfileAndMine() {
        final HomeActivity home = openMine();
        home.findViewById(R.id.at_userinfo_mine).performClick();
        UserInfoActivity info = launch(UserInfoActivity.class, started(home, UserInfoActivity.class)).get();
        // The row view is kept and polled again at the end, so the check covers this already open
        // screen reloading.
        final ArrorText nike = info.findViewById(R.id.at_nike_userinfo);
        waitFor("profile", () -> "便利店老板".equals(nike.getContent()));
        // The phone row shows the bound number masked, like the safety screen.
        assertEquals("138****0000", ((ArrorText) info.findViewById(R.id.at_phone_userinfo)).getContent());
        nike.performClick();
        ChangeNikeActivity edit = launch(ChangeNikeActivity.class, started(info, ChangeNikeActivity.class)).get();
        // The editor arrives prefilled with the current name, read from the et_content field
        // inside the net_nike_changeinfo widget.
        assertEquals("便利店老板", text(edit.findViewById(R.id.net_nike_changeinfo), R.id.et_content));

        type(edit, R.id.net_nike_changeinfo, "");
        // Save is the title bar's right-hand ll_right view, not a button in the form.
        edit.findViewById(R.id.titlebar_changeinfo).findViewById(R.id.ll_right).performClick();
        // An empty name is refused at once, with no wait, and the editor stays open.
        assertEquals("请填写昵称", lastToast());
        type(edit, R.id.net_nike_changeinfo, "老王便利");
        edit.findViewById(R.id.titlebar_changeinfo).findViewById(R.id.ll_right).performClick();
        waitFor("saved", () -> "昵称修改成功".equals(lastToast()));
        assertTrue(edit.isFinishing());
        // One wait covers both views and passes only once each shows the saved name.
        waitFor("profile reloaded", () -> "老王便利".equals(nike.getContent())
                && "老王便利".equals(text(home, R.id.tv_name_mine)));
    }
}
