/*
 * A single no-argument operation that callers invoke through run().
 */
package app.action;

public interface Action {
    void run();
}
