/*
 * Keeps one final owner reference, set once by the constructor.
 */
package keys;

/**
 * Holds the adapter that created it.
 */
public final class AdapterHolder {
    public final Object owner;

    public AdapterHolder(Object owner) {
        this.owner = owner;
    }
}
