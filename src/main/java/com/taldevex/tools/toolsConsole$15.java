package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Opens the console help page. A loading status is shown first, then the help frame is created or
 * reshown on the Swing event thread.
 */
class toolsConsole$15 extends Thread {
    private final String baseDir;
    
    private final toolsConsole console;
    
    toolsConsole$15(toolsConsole console, String string) {
        this.console = console;
        baseDir = string;
    }
    
    public void run() {
        console.setStatusMessage(toolsImageResource.ICON_WAIT,
                                 i18nManager.getString(toolsConsole.getResourceName(),
                                                       "MSG_Loading"));
        SwingUtilities.invokeLater(new Runnable() {
            private final toolsConsole$15 owner;
            
            public void run() {
                try {
                    // This builds a file URL from the base directory. For example, a base of
                    // "/opt/db" on Unix gives "file:/opt/db/help/pbconsole.html". On Windows the
                    // separators are backslashes.
                    String string = new StringBuffer().append("file:")
                                        .append(toolsConsole$15.getBaseDir(owner))
                                        .append(File.separator).append
                                        ("help").append
                                        (File.separator).append("pbconsole.html")
                                        .toString();
                    // The help frame is created only once and kept on the console. Later calls
                    // just make the same frame visible again, so the URL built above is used only
                    // on the first call.
                    if (toolsConsole.getHtmlFrame(toolsConsole$15.getConsole
                                                  (owner))
                        == null) {
                        toolsConsole.setHtmlFrame(toolsConsole$15.getConsole
                                                  (owner),
                                                  new toolsHtmlFrame(toolsConsole$15
                                                                     .getConsole
                                                                     (owner),
                                                                     string,
                                                                     (i18nManager
                                                                      .getString
                                                                      (toolsConsole
                                                                       .getResourceName
                                                                       (),
                                                                       "TITLE_PB_Console_Help"))));
                        toolsConsole.getHtmlFrame(toolsConsole$15.getConsole(owner))
                            .setVisible(true);
                    } else
                        toolsConsole.getHtmlFrame(toolsConsole$15.getConsole
                                                  (owner))
                            .setVisible(true);
                    // This line is reached only when the frame was created or shown without an
                    // exception.
                    toolsConsole$15.getConsole(owner).setStatusMessage
                        (i18nManager.getString(toolsConsole.getResourceName(),
                                               "MSG_Help_Loaded"));
                } catch (Exception exception) {
                    // Any Exception while building or showing the frame is reported in two places:
                    // the status line and an error dialog.
                    toolsConsole$15.getConsole(owner).setStatusMessage
                        (i18nManager.getString(toolsConsole.getResourceName(),
                                               "MSG_Help_Not_Loaded"));
                    toolsConsole$15.getConsole(owner).showMessageDialog
                        ((i18nManager.getString(toolsConsole.getResourceName(),
                                                "INFO_DocNotAvailable")),
                         (i18nManager.getString(toolsConsole.getResourceName(),
                                                "TITLE_Error")),
                         0);
                }
            }
            
            {
                // The queued Runnable holds the thread object and reaches the console and base
                // directory through the static accessors below.
                this.owner = toolsConsole$15.this;
            }
        });
    }
    
    static String getBaseDir(toolsConsole$15 thread) {
        return thread.baseDir;
    }
    
    static toolsConsole getConsole(toolsConsole$15 thread) {
        return thread.console;
    }
}
