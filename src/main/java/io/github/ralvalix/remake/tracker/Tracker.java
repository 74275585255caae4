package io.github.ralvalix.remake.tracker;

/**
 * Base of the classes that keep track of client state between events.
 */
public abstract class Tracker {
}
