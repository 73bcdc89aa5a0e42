/*
 * Computes the MD5 of the input with "clm" appended and returns it as 32 uppercase hex characters.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.annotation.SuppressLint;

import java.security.MessageDigest;

public class MD5Utils {

    @SuppressLint("DefaultLocale")
    public static  String encrypt(String str){
        String mysign="";
        str=str+"clm";
        try {
            MessageDigest md=MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(str.getBytes());
            byte[] b=md.digest();//加密
            StringBuffer buffer = new StringBuffer("");
            for(int i=0 ;i < b.length ;i++){
                // Java bytes are signed, so adding 256 turns e.g. -1 into 255 before hex
                // conversion.
                int v=b[i];
                if (v < 0){
                    v += 256;
                }
                // Pads values below 16, e.g. 10 becomes "0a", so each byte yields exactly two
                // characters.
                if(v < 16){
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(v));
            }
            mysign = buffer.toString();
        } catch (Exception e) {
        }
        // If hashing throws, mysign is still "", so an empty string is returned.
        return mysign.toUpperCase();
    }

    public static void main(String[] args) {

    }
}
