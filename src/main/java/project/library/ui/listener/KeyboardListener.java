/*
 * Callback that GlobalLayout invokes when the back key goes down.
 */
package project.library.ui.listener;

public interface KeyboardListener {
	public void onBackKeyPressed();
}
