/*
 * Wraps a message and the underlying cause so that storage failures can be rethrown unchecked.
 */
package errors;

/**
 * Reading or writing the app's stored data failed. Unchecked, like the SQLite errors it stands
 * for.
 */
public class StorageException extends RuntimeException {

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
