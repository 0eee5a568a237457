package app.dialog.model;

/**
 * Extra parameters of a shown message; it has no members.
 */
public class DialogParams {
}
