package com.taldevex.tools;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor, then runs the script on the Swing event thread and restores the default
 * cursor.
 */
class toolsConsole$10 extends Thread {
    private final toolsConsole console;
    
    toolsConsole$10(toolsConsole console) {
        this.console = console;
    }
    
    public void run() {
        // Cursor 3 is Cursor.WAIT_CURSOR. It is set before queueing so it shows while the script
        // waits its turn.
        console.setCursor(Cursor.getPredefinedCursor(3));
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$10 owner;
            
            public void run() {
                try {
                    toolsConsole.getSplitPane(toolsConsole$10.getConsole(owner))
                        .setDividerLocation(0.3);
                    toolsConsole$10.getConsole(owner).executeScript();
                    toolsConsole$10.getConsole(owner)
                        .setCursor(Cursor.getPredefinedCursor(0));
                } catch (Exception exception) {
                    // Cursor 0 is Cursor.DEFAULT_CURSOR. It is reset on failure too, so the wait
                    // cursor does not stay.
                    toolsConsole$10.getConsole(owner)
                        .setCursor(Cursor.getPredefinedCursor(0));
                }
            }
            
            {
                this.owner = toolsConsole$10.this;
            }
        });
    }
    
    static toolsConsole getConsole(toolsConsole$10 thread) {
        return thread.console;
    }
}
