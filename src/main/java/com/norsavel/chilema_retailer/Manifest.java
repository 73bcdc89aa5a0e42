/*
 * Keeps the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.norsavel.chilema_retailer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.norsavel.chilema_retailer.permission.JPUSH_MESSAGE";
  }
}
