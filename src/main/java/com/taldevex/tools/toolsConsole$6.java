package com.taldevex.tools;

import javax.swing.SwingUtilities;

/**
 * Queues a saveScript call on the Swing event thread, passing the console's current table and
 * true. The thread itself does no other work.
 */
class toolsConsole$6 extends Thread {
    private final toolsConsole console;
    
    toolsConsole$6(toolsConsole console) {
        this.console = console;
    }
    
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$6 owner;
            
            public void run() {
                toolsConsole$6.getConsole(owner)
                    .saveScript((toolsConsole.getCurrentTable
                                 (toolsConsole$6.getConsole(owner))),
                                true);
            }
            
            {
                this.owner = toolsConsole$6.this;
            }
        });
    }
    
    static toolsConsole getConsole(toolsConsole$6 thread) {
        return thread.console;
    }
}
