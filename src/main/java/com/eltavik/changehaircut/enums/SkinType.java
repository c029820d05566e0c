package com.eltavik.changehaircut.enums;

/**
 * The beauty tool the editor's seek bar drives.
 */
public enum SkinType {
    WHITE_SKIN, SMOOTH_SKIN
}
