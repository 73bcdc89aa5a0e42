/*
 * Wraps an AlertDialog.Builder in a fluent chain that ends with build showing the dialog.
 * setContext must start each chain, because every other method writes to the builder it creates
 * and would otherwise hit a null field.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;

public class DialogBuilder {

    AlertDialog.Builder builder;
    /**
     * Replaces any earlier builder, so all settings made before this call are dropped.
     */
    public DialogBuilder setContext(AppCompatActivity context) {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    /**
     * The text is parsed as HTML, so its tags become styled text in the message.
     */
    public DialogBuilder setHtmlContent(String content) {
        Spanned spanned = Html.fromHtml(content);
        builder.setMessage(spanned);
        return this;
    }

    public DialogBuilder setNegativeButton(String content) {

        // No action is needed here, because an AlertDialog button closes the dialog by itself when
        // pressed.
        builder.setNegativeButton(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return this;
    }

    public DialogBuilder setNegativeButton() {
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return this;
    }
    public DialogBuilder setPositiveButton(String content) {
        builder.setPositiveButton(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Returns this wrapper, not the shown dialog, so callers cannot close the dialog through it
     * later.
     */
    public DialogBuilder build() {
        builder.show();
        return this;
    }
}
