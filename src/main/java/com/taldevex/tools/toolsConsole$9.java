package com.taldevex.tools;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor. Then, on the Swing event thread, it moves the split pane divider and runs
 * the current statement.
 */
class toolsConsole$9 extends Thread {
    private final toolsConsole console;
    
    toolsConsole$9(toolsConsole console) {
        this.console = console;
    }
    
    public void run() {
        console.setCursor(Cursor.getPredefinedCursor(3));
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$9 owner;
            
            public void run() {
                try {
                    // 0.3 is a proportion, so the divider sits at 30% of the split pane's size
                    // whatever the window size.
                    toolsConsole.getSplitPane(toolsConsole$9.getConsole(owner))
                        .setDividerLocation(0.3);
                    toolsConsole$9.getConsole(owner).runCurrentStatement(true,
                                                                         false);
                    toolsConsole$9.getConsole(owner)
                        .setCursor(Cursor.getPredefinedCursor(0));
                } catch (Exception exception) {
                    // An Exception still restores the default cursor. An Error would leave the
                    // wait cursor showing.
                    toolsConsole$9.getConsole(owner)
                        .setCursor(Cursor.getPredefinedCursor(0));
                }
            }
            
            {
                this.owner = toolsConsole$9.this;
            }
        });
    }
    
    static toolsConsole getConsole(toolsConsole$9 thread) {
        return thread.console;
    }
}
