package com.tormenia.parispicture;

/**
 * Plain holder with two public, mutable fields and no logic of its own.
 */
public class cared {

    public utopia saws;
    public long bleeding;

}
