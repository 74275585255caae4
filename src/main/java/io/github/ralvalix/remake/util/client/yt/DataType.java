/*
 * Five named categories with no data or behaviour attached to any constant.
 */
package io.github.ralvalix.remake.util.client.yt;

public enum DataType {
    PLAYLIST,
    CHANNEL,
    SEARCH,
    RELATED,
    RADIO
}
