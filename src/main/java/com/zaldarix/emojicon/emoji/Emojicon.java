/*
 * Holds one emoji string, set in the constructor and only read afterwards.
 */
package com.zaldarix.emojicon.emoji;

/**
 * 一个表情字符
 */
public class Emojicon {

    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
