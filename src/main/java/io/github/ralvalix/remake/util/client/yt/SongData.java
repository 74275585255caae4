/*
 * Immutable song record that normalises a missing artist or thumbnail address to an empty string.
 * When no artist is known, it derives a channel name and display title from an "Artist - Title"
 * style title.
 */
package io.github.ralvalix.remake.util.client.yt;

public class SongData {
    public final String id, title, url, artist;
    public final String uploader;
    public final String artistId;
    public final String album, albumId;
    public final int durationSeconds;
    public final String videoType, resultType;

    public SongData(final String id, final String title) {
        // Yields an empty url and artist, and a durationSeconds of -1, as with the three- and
        // four-argument forms.
        this(id, title, "", "");
    }

    public SongData(final String id, final String title, final String url) {
        this(id, title, url, "");
    }

    public SongData(final String id, final String title, final String url, final String uploader) {
        // The fourth argument becomes the artist and the third becomes the thumbnail address, so
        // uploader ends up equal to that fourth argument.
        this(id, title, uploader, null, null, null, -1, url, null, null);
    }

    public SongData(final String id, final String title, final String artist,
                    final String artistId, final String album, final String albumId,
                    final int durationSeconds, final String thumbnailUrl, final String videoType, final String resultType) {
        this.id = id;
        this.title = title;
        this.url = thumbnailUrl == null ? "" : thumbnailUrl;
        this.artist = artist == null ? "" : artist;
        // uploader always mirrors the normalised artist, so it is never null.
        this.uploader = this.artist;
        this.artistId = artistId;
        this.album = album;
        this.albumId = albumId;
        this.durationSeconds = durationSeconds;
        this.videoType = videoType;
        this.resultType = resultType;
    }

    public String getChannelName() {
        if (!this.artist.isEmpty()) return this.artist;
        return getTitlePart(0);
    }

    public String getDisplayTitle() {
        if (!this.artist.isEmpty()) return this.title;
        // With no artist, the title "Band - Song" gives "Song", while a title without " - " is
        // returned whole.
        return getTitlePart(-1);
    }

    // Splits an "Artist - Title" string; index 0 yields the artist part, anything else the title part.
    private String getTitlePart(int index) {
        if (this.title == null) return "";
        final String[] parts = this.title.split(" - ");
        // A title with no separator has no artist part, so index 0 yields an empty string.
        if (parts.length <= 1) return index == 0 ? "" : this.title;
        // Only the first two segments are used: "A - B - C" gives "A" or "B", and "C" is dropped.
        return index == 0 ? parts[0] : parts[1];
    }

    public String getThumbnailUrl() {
        // A blank stored address falls back to a medium-size image address built from the id.
        return this.url.isBlank() ? "https://i.ytimg.com/vi/" + this.id + "/mqdefault.jpg" : this.url;
    }
}
