package app.target;

/**
 * The target DialogBuilder takes; it has no members.
 */
public class TargetModel {
}
