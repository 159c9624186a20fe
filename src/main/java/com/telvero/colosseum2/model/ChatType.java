/*
 * Two chat channels; the constants are lowercase, so name() yields "normal" and "guild".
 */
package com.telvero.colosseum2.model;

public enum ChatType {
    normal,
    guild
}
