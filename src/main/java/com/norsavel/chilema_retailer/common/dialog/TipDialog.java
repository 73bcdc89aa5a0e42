/*
 * Asks the user to confirm an action: the constructor fills in the message, wires both buttons and
 * shows the dialog, so creating one is enough. Either button dismisses the dialog first and then
 * reports the choice to the optional DialogButtonClick.
 */
package com.norsavel.chilema_retailer.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

/**
 * Confirmation dialog with a message, 取消 and 确定. The constructor shows it.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, String message, final DialogButtonClick dialogButtonClick) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tv_message_tip)).setText(message);
        findViewById(R.id.tv_sure_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed; the buttons then only close the dialog.
                if (dialogButtonClick != null) dialogButtonClick.onSure();
            }
        });
        findViewById(R.id.tv_cancel_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogButtonClick != null) dialogButtonClick.onDismiss();
            }
        });
        show();
    }

    /**
     * onDismiss comes only from the cancel button; a back press or an outside touch closes the
     * dialog without calling either method.
     */
    public interface DialogButtonClick {
        void onSure();

        void onDismiss();
    }
}
