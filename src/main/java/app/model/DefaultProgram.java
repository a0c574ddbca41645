/*
 * Declares no members, so it behaves exactly like CommentThank under another type name.
 */
package app.model;

public class DefaultProgram extends CommentThank {
}
