/*
 * File suffixes of cached network animations, JSON or ZIP, each carrying its extension with the
 * dot.
 */
package app.util;

/**
 * The kinds of file in the animation network cache.
 */
public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }
}
