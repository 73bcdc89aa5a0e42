package com.norsavel.chilema_retailer.chilema.login;

/**
 * A single text from Public/platform. It has the shape of KeFuTelBean, so it is that bean under the
 * name the share screens use.
 */
public class HtmlBean extends KeFuTelBean {
}
