package app.dialog.api;

/**
 * A part that DialogBuilder takes; it has no members.
 */
public interface FirstItem {
}
