/*
 * A plain holder of two untyped fields that a pool hands out and takes back.
 */
package pool;

/**
 * An item kept in a pool; both fields are cleared before it goes back.
 */
public class PooledItem {
    public Object payload;
    public Object content;
}
