/*
 * Chooses which text VerseRenderer lays out: Arabic verses, translation, or both alternating verse
 * by verse.
 */
package net.melsafen.tohid.listener;

public enum DisplayMode {
    QURAN_ONLY,
    TRANSLATION_ONLY,
    MIXED;

}
