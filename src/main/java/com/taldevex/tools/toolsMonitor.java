package com.taldevex.tools;

import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>Helper class to launch a PointBase Monitor window.</p>
 */
public class toolsMonitor
{
    private static String monitorResource = "com.taldevex.resource.resourceMonitor";
    private static final int FRAME_WIDTH = 700;
    private static final int FRAME_HEIGHT = 600;
    private static final int DIALOG_WIDTH = 500;
    private static final int DIALOG_HEIGHT = 300;

    // ====================
    // Member variables
    // ====================
    /** The main window of the Monitor tool. */
    private toolsMonitorFrame frame = null;

    /** The login dialog used to get the user login information. */
    private toolsMonitorLoginDialog loginDialog = null;

    /** Access to the monitor snapshots. */
    private toolsMonitorAccess access = null;

    /** A thread for periodical refresh of monitor windows. */
    private toolsMonitorRefreshThread refreshThread = null;

    /** A flag to exit on Quit command ("closing the application"). */
    private boolean exitOnQuit = false;

    /** An reference of toolsConsole needed for running Monitor as the embedded DB. */
    private toolsConsole console = null;

    /** The JDBC connection URL for the target database */
    private String url = null;

    /** The default user name for the connection. */
    private String user = null;

    /** Set if PB Monitor is launched from the embedded db. */
    private boolean fromEmbeddedDB = false;

    /** The login thread */
    private Thread loginThread = null;

    /** The owner frame of the login dialog. */
    private JFrame ownerFrame = null;

    /** The thread that calls the monitor launch code. */
    private Thread callerThread = null;

    /** Flag to indicate if the database is already closed. */
    private boolean dbClosed = false;

    /*****************************************
     * Protected
     *****************************************/

    /**
      * To allow toolsMonitor access the snapshot.
      */
    protected toolsMonitorAccess getMonitorAccess()
    {
        return access;
    }

    /**
      * Called by toolsMonitorFrame to disconnect.
      */
    protected void doFrameDisconnect()
    {
        // Tears down the windows, the refresh thread and the connection. The login dialog is shown
        // again only while the database is still open.
        disconnect(true);
        if (!dbClosed)
        {
            init();
        }
    }

    /**
      * Called by toolsMonitorFrame to exit Monitor.
      */
    protected void doFrameExit()
    {
        quit();
    }

    /**
      * Called by toolsMonitorLoginDialog if OK button is hit.
      */
    protected void doLoginOK(String[] connectInfo)
    {
        if (loginDialog != null)
        {
            loginDialog.setVisible(false);
        }

        // A null connectInfo quits and returns without connecting.
        if (connectInfo == null)
        {
            quit();
            return;
        }

        // Only connects when there is no access yet, so a repeated OK does not open a second
        // connection.
        if (access == null)
        {
            try
            {
                // Connect if no connection exists. Note connectInfo from login
                // dialog could either be first initial login or update of the
                // DB connection.
                url = connectInfo[0];
                user = connectInfo[1];
                access = new toolsMonitorAccess(
                                       url,
                                       user,
                                       connectInfo[2]);
                if (initFrame())
                {
                    showFrame();
                }
                else
                {
                    quit();
                }
            }
            catch (Exception e)
            {
                // Disconnect runs before the error is shown, so the login dialog reopens with the
                // message on a clean state.
                disconnect(true);
                String excpMsg = e.getMessage();
                // Falls back to toString when the exception has no usable message, so the dialog
                // never shows an empty error.
                if (excpMsg == null || excpMsg.trim().equals(""))
                {
                    excpMsg = e.toString();
                }
                showLoginError(excpMsg);
            }
        }
    }

    /**
      * Called by toolsMonitorLoginDialog if Cancel button is hit.
      */
    protected void doLoginCancel()
    {
        // Cancel wakes the thread that launched the monitor and drops the owner frame of the
        // hidden dialog.
        if (callerThread != null)
            callerThread.interrupt();
        if (ownerFrame != null)
            ownerFrame.dispose();
    }

    /**
      * Wakes the refresh thread so that it refreshes at once.
      */
    protected void doFrameRefresh()
    {
        // Interrupting the refresh thread is what makes it refresh at once.
        if (refreshThread != null )
            refreshThread.interrupt();
    }

    /**
      * Called by toolsMonitorFrame when it is opened
      */
    protected void doFrameOpened()
    {
        // Lock the console if embedded.
        if (hasConsole())
        {
            console.setEnabled(false);
        }
    }

    /**
     * Display an error dialog.
     *
     * @param   title  message title
     * @param   message  message
     */
    protected void showError(String title, String message) {
        showError(title, message, true);
    }

    /**
     * Display an error dialog.
     *
     * @param   title  message title
     * @param   message  message
     * @param  reconnect  reconnect or not
     */
    protected void showError(final String title, final String message, final boolean reconnect) {

        // Runs on the event thread because it disposes windows and shows Swing dialogs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // We don't quit, we just disconnect,
                // allowing the user to reconnect to the DB.
                disconnectMonitor(toolsMonitor.this, true);

                if(!isDbClosed(toolsMonitor.this))
                {
                    int answer = JOptionPane.showOptionDialog(
                        getMonitorFrame(toolsMonitor.this),
                        toolsUtilities.wrapString(message, 70, true, false),
                        title,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        null,
                        null);

                    // The single DEFAULT_OPTION button returns YES_OPTION, the same value as OK,
                    // so only reconnect decides whether the login dialog is shown again.
                    if (reconnect && answer == JOptionPane.YES_OPTION)
                    {
                        init();
                    }
                }
            }
        });
    }

    /**
     * Display an informational dialog.
     *
     * @param   title  message title
     * @param   message  message
     */
    protected void showInfo(final String title, final String message) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JOptionPane.showMessageDialog(
                    getMonitorFrame(toolsMonitor.this),
                    toolsUtilities.wrapString(message, 55, true, false),
                    title,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    /*****************************************
     * Package
     *****************************************/

    /**
      * Sets flag to determine if exits on Quit command.
      */
    void setExitOnQuit(boolean value)
    {
        exitOnQuit = value;
    }

    /*****************************************
     * Public
     *****************************************/

    /**
      * Initializes monitor.
      */
    public void init()
    {
        // Falls back to the sample URL and the PBPUBLIC user when none was supplied, always with
        // an empty password.
        showLoginDialog(url == null ? "jdbc:pointbase:sample" : url,
                       (user == null ? "PBPUBLIC" : user),
                       "",    // Default password.
                       null); // no error message
    }

    /**
     * Presents possible login error to the user.
     */
    private void showLoginError(String errorMsg)
    {
        showLoginDialog(url == null ? "jdbc:pointbase:sample" : url,
                       (user == null ? "PBPUBLIC" : user),
                       "",    // Default password.
                       errorMsg);
    }

    /**
      * To Quit for DB.
      */
    public void quitForDb()
    {
        disconnect(false);
    }

    /**
      * To Quit and exit if needed.
      */
    public void quit()
    {
        disconnect(true);
        exitIfNeeded();
    }

    /*****************************************
     * Private
     *****************************************/

    /**
      * Constructs the tools Monitor. A ToolsConsole reference is needed
      * if Monitor is within PB server.
      *
      * @param  console  reference of toolsConsole, if any
      * @param  connectUrl   The connection URL for the database
      * @param  username The connection user name for the database.
      */
    toolsMonitor(toolsConsole console, String connectUrl, String username)
    {
        this.console = console;
        this.url     = connectUrl;
        this.user    = username;
    }

    /**
     * Used when an outside thread launches the monitor. Cancel interrupts that thread so it stops
     * waiting.
     */
    public toolsMonitor(String connectUrl, String username, Thread thread)
    {
        this(null, connectUrl, username);
        callerThread = thread;
    }

    public void setFromEmbeddedDB(boolean value)
    {
        fromEmbeddedDB = value;
    }

    public void setDbCloseFlag(boolean closed)
    {
        dbClosed = closed;
    }

    JFrame getOwnerFrame()
    {
        // Created lazily and disposed again in disposeWindows, so each login dialog gets a new
        // owner after a disconnect.
        if (ownerFrame == null) 
        {
            ownerFrame = new JFrame();
            ownerFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        return ownerFrame;
    }

    /**
      * Gets flag to exit on Quit command.
      */
    private boolean isExitOnQuit()
    {
        return exitOnQuit;
    }

    /*****************************************
     * Package Private
     *****************************************/

    boolean hasConsole()
    {
        return console != null;
    }

    boolean isFromEmbeddedDB()
    {
        return fromEmbeddedDB;
    }

    /**
      * To get the monitor frame.
      */
    toolsMonitorFrame getFrame()
    {
        if (frame == null)
        {
           frame = createFrame();
        }
        return frame;
    }

    /**
     * The title gets the URL and the refresh thread starts only after the frame initialises
     * successfully.
     */
    private boolean initFrame()
    {
        if (getFrame().init())
        {
            getFrame().setTitle(getFrame().getTitle() + " - " + url);
            startRefreshThread();
            return true;
        }
        else 
        {
            return false;
        }
    }

    /**
      * Shows the login dialog.
      */
    private void showLoginDialog(final String url, final String user, final String pwd, final String message)
    {
        // The dialog is built on the event thread. loginThread wraps the same runnable but is
        // never started; it exists only so disposeWindows can interrupt it.
        Runnable r = new Runnable()
        {
           public void run()
           {
                loginDialog = new toolsMonitorLoginDialog(getOwnerFrame(),
                    toolsMonitor.this, message,
                    url, user, pwd);
                loginDialog.setInfoMessage(message);

                // Make the URL and user names non editable when embedded.
                if (hasConsole() || isFromEmbeddedDB())
                {
                    loginDialog.getUrlField().setEditable(false);
                }
                loginDialog.toFront();
                loginDialog.pack();
                // Pack runs first, then the fixed size overrides the packed one.
                loginDialog.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
                loginDialog.setLocationToCenter();
                loginDialog.setVisible(true);
            }
        };
        loginThread = new Thread(r);
        SwingUtilities.invokeLater(r);
    }

    /**
     * Start the refresh thread.
     */
    private void startRefreshThread()
    {
        refreshThread = new toolsMonitorRefreshThread(getFrame());
        refreshThread.start();
    }

    /**
     * Stop the refresh thread.
     */
    private void stopRefreshThread()
    {
        if (refreshThread != null)
        {
            // Asks the thread to quit, then interrupts it to break any sleep, then waits for it to
            // end. This keeps it from touching the frame after it is disposed.
            refreshThread.quit();
            try
            {
                refreshThread.interrupt();
                refreshThread.join();
            }
            catch (InterruptedException ie) {}
            refreshThread = null;
        }
    }

    /**
      * Shows the frame.
      */
    private void showFrame()
    {
      getFrame().setVisible(true);
    }

    /**
     * Creates the monitor frame if there is none yet.
     */
    private toolsMonitorFrame createFrame()
    {
        if (frame == null)
        {
            frame = new toolsMonitorFrame(this);
            frame.setSize(FRAME_WIDTH, FRAME_HEIGHT);
        }
        return frame;
    }

    /**
     * Disconnects monitor from DB.
     */
    private void disconnect(boolean closeAll)
    {
        // Windows always go. The refresh thread and the connection are stopped only when closeAll
        // is set, which quitForDb leaves off.
        disposeWindows();

        if (closeAll)
        {
            stopRefreshThread();
            closeAccess();
        }
    }

    private void disposeWindows()
    {
        if (loginThread != null)
            loginThread.interrupt();

        if (loginDialog != null && loginDialog.isVisible())
        {
            loginDialog.dispose();
            loginDialog.setVisible(false);
        }

        if (ownerFrame != null)
        {
            ownerFrame.dispose();
            ownerFrame = null;
        }

        if (frame != null)
        {
            frame.dispose();
            frame.setVisible(false);
            frame = null;
        }

        if (hasConsole())
        {
            // Releases the lock taken in doFrameOpened so the console can be used again.
            console.setEnabled(true); // Unlock the console.
        }
    }

    /**
     * Closes the access.
     */
    private void closeAccess()
    {
        if (access != null)
        {
            try
            {
                // A close failure is ignored. Access is cleared either way, so the next login
                // opens a new connection.
                access.close();
                access = null;
            }
            catch (SQLException e)
            {
            }
            finally
            {
                access = null;
            }
        }
    }

    /**
     * Either exits the application or returns to caller.
     */
    private void exitIfNeeded()
    {
        if (isExitOnQuit())
        {
            System.exit(0);
        }
    }

    /*****************************************
     * Public Static
     *****************************************/

    /**
     * Launches a thread with an internal Monitor.
     * @param console ConsoleFrame
     * @param url Connection string used for the internal console connection.
     * @param user User name for the connection.
     */
    public static final void launchFromConsole(toolsConsole console, String url, String user)
    {
        // Run using Launch monitor
        launchMonitor(console, url, user, false);
    }

    /**
     * Launch PB Monitor from embedded database.
     */
    public static final toolsMonitor launchFromDB(String url, String user)
    {
        toolsMonitor monitor = new toolsMonitor(null, url, user);
        monitor.init();

        return monitor;
    }

    /*===========================================*
    *  Private Static                             */
    /*===========================================*/

    /**
      * This launch the Monitor within a new thread.
      *
      * @param console   The toolsConsole Frame.
      * @param connectUrl   The connection URL for the database
      * @param username The connection user name for the database.
      * @param exitOnQuit Whether to exit on Quit command.
      */
    private static final void launchMonitor(final toolsConsole console,
                                     final String connectUrl,
                                     final String username,
                                     final boolean exitOnQuit)
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                toolsMonitor monitor = new toolsMonitor(console, connectUrl, username);
                monitor.setExitOnQuit(exitOnQuit);
                monitor.init();
            }
        };

        // Runs on a new thread so the caller, such as the console, is not blocked by the launch.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * @param args main args
     */
    public static void main(String[] args)
    {
        // Empty URL and user are not null, so the login dialog starts with empty fields instead of
        // the defaults. Quit then exits the JVM.
        launchMonitor(null, "", "", true);
    }

    static void disconnectMonitor(toolsMonitor mon, boolean closeAll)
    {
        mon.disconnect( closeAll );
    }

    static boolean isDbClosed(toolsMonitor mon)
    {
        return mon.dbClosed;
    }

    static toolsMonitorFrame getMonitorFrame(toolsMonitor mon)
    {
        return mon.frame;
    }

    static toolsMonitorLoginDialog setLoginDialog(toolsMonitor mon, toolsMonitorLoginDialog dialog)
    {
        mon.loginDialog = dialog;
        return dialog;
    }

    static toolsMonitorLoginDialog getLoginDialog(toolsMonitor mon)
    {
        return mon.loginDialog;
    }

}
