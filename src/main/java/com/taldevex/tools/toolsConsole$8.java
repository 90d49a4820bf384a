package com.taldevex.tools;

import javax.swing.SwingUtilities;

/**
 * Queues displayStatus with a null argument on the Swing event thread. The thread only hands the
 * work over.
 */
class toolsConsole$8 extends Thread {
    private final toolsConsole console;
    
    toolsConsole$8(toolsConsole console) {
        this.console = console;
    }
    
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$8 owner;
            
            public void run() {
                toolsConsole.displayStatus(toolsConsole$8.getConsole(owner),
                                           null);
            }
            
            {
                this.owner = toolsConsole$8.this;
            }
        });
    }
    
    static toolsConsole getConsole(toolsConsole$8 thread) {
        return thread.console;
    }
}
