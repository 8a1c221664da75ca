package app.tracker;

/**
 * Something whose string form is its JSON.
 */
public interface Printable {
    String toString();
}
