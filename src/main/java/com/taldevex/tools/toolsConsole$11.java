package com.taldevex.tools;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Same as toolsConsole$9, except that it calls runCurrentStatement with false as the first
 * argument.
 */
class toolsConsole$11 extends Thread {
    private final toolsConsole console;
    
    toolsConsole$11(toolsConsole console) {
        this.console = console;
    }
    
    public void run() {
        // Cursor 3 is Cursor.WAIT_CURSOR. It is set before queueing so it stays visible until the
        // queued work finishes.
        console.setCursor(Cursor.getPredefinedCursor(3));
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$11 owner;
            
            public void run() {
                try {
                    toolsConsole.getSplitPane(toolsConsole$11.getConsole(owner))
                        .setDividerLocation(0.3);
                    toolsConsole$11.getConsole(owner).runCurrentStatement(false,
                                                                          false);
                    toolsConsole$11.getConsole(owner)
                        .setCursor(Cursor.getPredefinedCursor(0));
                } catch (Exception exception) {
                    // Cursor 0 is Cursor.DEFAULT_CURSOR, restored on failure as well. An Error
                    // rather than an Exception would leave the wait cursor showing.
                    toolsConsole$11.getConsole(owner)
                        .setCursor(Cursor.getPredefinedCursor(0));
                }
            }
            
            {
                this.owner = toolsConsole$11.this;
            }
        });
    }
    
    static toolsConsole getConsole(toolsConsole$11 thread) {
        return thread.console;
    }
}
