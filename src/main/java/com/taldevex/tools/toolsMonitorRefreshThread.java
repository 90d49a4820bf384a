/*
 * Calls the frame's refreshMonitorInfo over and over, sleeping between calls for the interval read
 * once at start, until quit clears the running flag; an interrupted sleep just starts the next
 * pass.
 */
package com.taldevex.tools;

class toolsMonitorRefreshThread extends Thread
{

    private toolsMonitorFrame frame = null;
    private boolean running = true;

    toolsMonitorRefreshThread(toolsMonitorFrame frame)
    {
	this.frame = frame;
    }

    public void run()
    {
	long updateInterval = frame.getRefreshInterval();

	while (running) {
	    frame.refreshMonitorInfo();

	    try {
		Thread.sleep(updateInterval);
	    } catch (InterruptedException ignore) {}
	}
    }

    protected void quit() {
	running = false;
	frame = null;
    }

}
