package com.taldevex.tools;

import javax.swing.SwingUtilities;

/**
 * Queues saveScript(null, false) on the Swing event thread. The thread only hands the work over.
 */
class toolsConsole$7 extends Thread {
    private final toolsConsole console;
    
    toolsConsole$7(toolsConsole console) {
        this.console = console;
    }
    
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$7 owner;
            
            public void run() {
                toolsConsole$7.getConsole(owner).saveScript(null, false);
            }
            
            {
                this.owner = toolsConsole$7.this;
            }
        });
    }
    
    static toolsConsole getConsole(toolsConsole$7 thread) {
        return thread.console;
    }
}
