/*
 * Game phases; tick acts only while the state is RUNNING_GROUP.
 */
package de.nornerix.spleefwars.game;

public enum SpleefState { IDLE, LOBBY, RUNNING_GROUP }
