package com.eltavik.changehaircut.enums;

public enum Gender {
    WOMAN, MAN
}
