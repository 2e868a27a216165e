/*
 * Declares an empty class with no fields or methods.
 */
package project.library.ui.dialog;

public class Dialog {
}
