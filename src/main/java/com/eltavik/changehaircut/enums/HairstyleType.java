package com.eltavik.changehaircut.enums;

/**
 * What the hairstyle editor's list shows: a sex's hairstyles, the state right after a tab change,
 * or the hair colours.
 */
public enum HairstyleType {
    HAIRSTYLE_WITH_MAN, HAIRSTYLE_WITH_WOMAN, HAIRSTYLE_TAP, HAIRSTYLE_COLOR
}
