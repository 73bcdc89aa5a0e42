/*
 * Declares an empty public class with no fields or methods.
 */
package com.norsavel.chilema_retailer;

public class DataBindingInfo {
}
