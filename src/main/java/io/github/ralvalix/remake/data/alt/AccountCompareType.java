/*
 * Names five keys by which accounts can be compared.
 */
package io.github.ralvalix.remake.data.alt;

public enum AccountCompareType {
    ALPHABETICAL,
    BANS,
    ADDED,
    LAST_USED,
    USE_COUNT;
}
