package com.norsavel.chilema_retailer.chilema.main;

/**
 * Base of the screen presenters.
 */
public abstract class BasePresenter {
}
