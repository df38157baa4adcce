/*
 * Declares the stored preferences: first-run flag, video quality and token.
 */
package com.braravia.model;

public interface Prefs {
    boolean firsttime();

    String videoQuality();

    String token();
}
