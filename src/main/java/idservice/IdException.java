/*
 * An unchecked exception that keeps the underlying throwable as its cause.
 */
package idservice;

/**
 * A failed device id read.
 */
public class IdException extends RuntimeException {
    public IdException(Throwable cause) {
        super(cause);
    }
}
