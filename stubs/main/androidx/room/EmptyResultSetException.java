/*
 * Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (not served for room 2.2.x):
 * thrown by a Single query whose result set is empty.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
