package com.taldevex.tools;

/**
 * Receives progress from long-running tool work (for example toolsSQLUnloader): a status line
 * to show and a request to refresh the display.
 */
public interface toolsIObserver {

	/**
	 * The message is shown as given, so callers localise it first.
	 */
	public void setStatusMessage(String message);

	public void updateDisplay();
}
