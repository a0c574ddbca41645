/*
 * Declares a subtype of CommentThank that adds no fields or behaviour.
 */
package app.model;

public class CommentThankRecord extends CommentThank {

}
