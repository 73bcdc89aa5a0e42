/*
 * Shows a customer-service number and hands it to the phone's dialer. The constructor sets up the
 * layout and the cancel button. showdialog fills in the number, binds the call button to it and
 * shows the dialog. Until showdialog has run, the call button has no listener.
 */
package com.norsavel.chilema_retailer.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

/**
 * 联系客服: shows the service number and opens the dialer with it.
 */
public class KeFuDialog extends Dialog {
    private Context context;

    public KeFuDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kefu);
        findViewById(R.id.tv_cancel_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call replaces the call button's listener, so the number dialled is always the one most
     * recently shown.
     */
    public void showdialog(final String tel) {
        ((TextView) findViewById(R.id.tv_tel_kefu)).setText(tel);
        findViewById(R.id.tv_call_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number; the user places the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                dismiss();
            }
        });
        show();
    }
}
