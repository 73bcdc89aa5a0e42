/*
 * Scans text for characters in fixed code ranges. containsEmoji walks the chars, joins surrogate
 * pairs into code points and stops at the first match. isEmojiCharacter tests one char against a
 * separate set of ranges.
 */
package com.norsavel.chilema_retailer.common.utils;

public class EmojiFilter {

    public static boolean containsEmoji(String source) {
        char hs, ls;
        int codePoint;
        // 将要检查的字符串转化为字符数组
        char[] emojiCharacter = source.toCharArray();
        // source must be non-null; an empty string skips the loop and returns false.
        for (int i = 0; i < emojiCharacter.length; ++i) {
            hs = emojiCharacter[i];
            // 判断字符是否是 UTF-16 高位 (high-surrogate) 代码值
            if (0xd800 <= hs && hs <= 0xdbff) {
                // A high surrogate in the last position has no partner, so it is skipped.
                if (i < emojiCharacter.length - 1) {
                    // 获取字符的低位
                    ls = emojiCharacter[i + 1];
                    // 将两个字符组合成一个 Unicode 代码点
                    codePoint = 0x10000 + (hs - 0xd800) * 0x400 + (ls - 0xdc00);
                    // Example: hs 0xD83D and ls 0xDE00 give 0x10000 + 0xF400 + 0x200 = 0x1F600,
                    // which is inside this range, so the result is true.
                    if (0x1d000 <= codePoint && codePoint <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                    return true;
                } else if (0x2b05 <= hs && hs <= 0x2b07) {
                    return true;
                } else if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030 || hs == 0x2b55 || hs == 0x2b1c || hs == 0x2b1b
                        || hs == 0x2b50 || hs == 0x231a) {
                    return true;
                }
                // 后面跟着组合用的键帽符号
                if (emojiCharacter.length > 1 && i < emojiCharacter.length-1) {
                    // This check runs only after the single-char tests fail, so "1" followed by
                    // U+20E3 returns true while i points at the "1".
                    ls = emojiCharacter[i + 1];
                    if ('\u20e3' == ls) {
                        return true;
                    }
                }

            }
        }
        return false;

    }

    // 字符落在 XML 允许的普通字符范围内时返回 true
    public static boolean isEmojiCharacter(char codePoint) {
        // Example: 'A' (0x41) and 0xE000 return true, while 0x1 and a lone surrogate such as
        // 0xD800 return false.
        if ((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
            return true;
        }
        return false;
    }

}
