/*
 * An unchecked exception that keeps the original failure as its cause.
 */
package service;

/**
 * A failed read from a service binder.
 */
public class ServiceException extends RuntimeException {
    public ServiceException(Throwable cause) {
        super(cause);
    }
}
