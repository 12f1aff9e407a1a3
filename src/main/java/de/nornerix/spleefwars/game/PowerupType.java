/*
 * The kinds an item spawn can take; their names are written to the config file and parsed back
 * from it.
 */
package de.nornerix.spleefwars.game;

public enum PowerupType {
    SNOWBALL,
    SPEED,
    INVIS
}
