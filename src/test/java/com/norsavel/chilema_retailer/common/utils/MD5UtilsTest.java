package com.norsavel.chilema_retailer.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilsTest {

    /** Passwords and pay passwords go to the backend as the upper-case MD5 of the text plus the salt "clm". */
    @Test
    public void hashesWithSaltAsUpperCaseHex() {
        assertEquals("5C17350361D9B3C7AFA6E5BCB2BB70D6", MD5Utils.encrypt("123456"));
    }
}
