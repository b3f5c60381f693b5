/*
 * Pairs an AdConfig in saws with a long in bleeding, with no behaviour.
 */
package com.tormenia.parispicture;

public class VersionedConfig {

    public AdConfig saws;
    public long bleeding;

}
