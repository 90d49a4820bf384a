package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
* This class provides a system monitoring frame that displays graphs and
* diagnostic buffer system information.
*/
class toolsMonitorFrame extends JFrame implements ActionListener, WindowListener, MonitorWindow {

	/** Specifies the current resource bundle */
	static private String resourceBundleName = "com.taldevex.resource.resourceMonitorFrame";
	
	/** The layout default border */
	private static final Border grayBorder = new LineBorder(Color.gray);

	/** The name of this tool */
	private static final String productTitle = "PointBase(R) Performance Monitor";
	/** The name and version of this tool, used as the window title */
	private static final String versionedProductTitle = "PointBase(R) Performance Monitor 5.7";
	
	/** Suffix added to all values in kilobytes */
	private static final String kiloSuffix = "K";
	
	/** The graphs displaying pointbase cache history */
	private toolsGraph 	cacheGraph = null;
	/** The graphs displaying sql cache history */
	private toolsGraph 	sqlCacheGraph = null;
	
	private JPanel		cachePanel = null;
	private JPanel		sqlCachePanel = null;
	private StatsPanel 	cacheStats = null;
	private StatsPanel 	sqlCacheStats = null;
	private StatsPanel 	lockStats = null;
	private StatsPanel 	sortStats = null;
	private StatsPanel 	hashJoinStats = null; 		
	
	/** The menu bar along the top of the window */
	private JMenuBar			menuBar = null;
	/** The file menu item along the top of the window */
	private JMenu				fileMenu = null;
	/** The options menu item along the top of the window */
	private JMenu				optionsMenu = null;
	/** The view menu item along the top of the window */
	private JMenu				viewMenu = null;
	/** The help menu item along the top of the window */
	private JMenu				helpMenu = null;
	/** The disconnect item in the file menu */
	private JMenuItem			disconnectItem = null;
	/** The exit item in the file menu */
	private JMenuItem			exitItem = null;
	/** The reset item in the options menu */
	private JMenuItem			resetItem = null;
	/** The refresh item in the view menu */
	private JMenuItem			refreshItem = null;
	/** The delta item in the view menu */
	private JRadioButtonMenuItem		deltaItem = null;
	/** The history item in the view menu */
	private JRadioButtonMenuItem		historyItem = null;
	/** The about item in the help menu */
	private JMenuItem			aboutItem = null;
	
	private ButtonGroup			viewModeGroup = null;
	
	private JPanel 				statusPanel = null;
	private JLabel 				statusLabel = null;
	
	/** The history mode flag */
	private boolean				historyMode = false;

	/** Reference to the toolsMonitor object for control purposes */
	private toolsMonitor 		monitor = null;
	
	/** Whether or not the window is currently iconified or not */
	private boolean				iconified = false;

	/**
	* Allocate a monitor frame controlled by the given monitor.
	*/
	toolsMonitorFrame(toolsMonitor monitor) {
		// The monitor receives the disconnect, exit, refresh, open and error callbacks from this
		// frame.
		this.monitor = monitor;
	}
	
	/**
	 * The window must be built before the first refresh, because updateCharts reads the lazily
	 * created panels and graphs. The "connected" status is only set when the first refresh
	 * succeeded. A false return means the frame has already been hidden and an error has been
	 * shown.
	 */
	protected boolean init() {		
		//Construct the menubar, graphs, labels, etc.
		buildWindow();
		
		//Query monitor values and place them in the graphs
		if (!refreshMonitorInfo()) {
			return false;
		}

		//Indicate the connection on the status bar
		setStatus(getLocalizedString("MSG_Connected"));
			
		return true;
	}

	/**
	 * Any Throwable thrown while fetching, including runtime errors, hides the frame and reports
	 * the error through the monitor. The result is false, so the caller can stop refreshing.
	 */
	protected boolean refreshMonitorInfo() {
		try {
			fetchAndShowValues();
			
		} catch (Throwable ex) {
			//Unforseen circumstance, hide window and show dialog
			setVisible(false);
			
			//Show error dialog to the user
			getMonitor().showError(
				getLocalizedString("TITLE_Error"),
				ex.toString());

			return false;
		}
		
		//Updates were successful
		return true;
	}

	/**
	 * Refresh period in milliseconds, here 5 seconds.
	 */
	protected long getRefreshInterval() {
		return REFRESH_INTERVAL_DEFAULT;
	}
	
	/**
	 * Helper method to retrieve toolsMonitor reference.
	 */
	private toolsMonitor getMonitor() {
		return monitor;
	}
	
	/**
	 * Local helper method to encapsulate fetching a new set of monitor values
	 * and displaying them in the window.
	 * @exception	java.sql.SQLException
	 *				If the monitor values cannot be read.
	 */
	private void fetchAndShowValues() throws SQLException {
		//Response from server
		Vector 	values = null;
	
		//Get a set of monitor values from the server
		values = getMonitor().getMonitorAccess().getValues(historyMode);

		// A null or empty response is treated as "nothing new". The display keeps its previous
		// values and no error is reported.
		if ((values == null) || (values.isEmpty())) {
			return;
		}
		//Place these values on the screen
		updateCharts(values);
	}

	/**
	* Helper method to update the monitoring graphs and statistics.
	* @param values A Vector containing the monitoring data
	*/
	private void updateCharts(final Vector values) {

		// The monitor values are applied on the Swing event thread, because refreshes may be
		// started from a timer or other non-GUI thread. The Vector is captured as final, so it
		// must not be changed by the caller after this call. Any exception thrown in run() happens
		// later on the event thread, so the Throwable catch in refreshMonitorInfo never sees it.
		SwingUtilities.invokeLater(
 			new Runnable() {
  				public void run() {
					//Update cache graph and stats
					float cacheHitRatio = calcHitRatio(
											((Number)values.elementAt(CACHE_LOGICAL_READS_IDX)).longValue(),
											((Number)values.elementAt(CACHE_PHYSICAL_READS_IDX)).longValue());
					// The SQL cache ratio is reused / (reused + compilations), which is the same
					// pair of values shown in that panel.
					float sqlCacheHitRatio = calcRatio(
											((Number)values.elementAt(SQLCACHING_REUSE_IDX)).longValue(),
											((Number)values.elementAt(SQLCACHING_COMPILATIONS_IDX)).longValue());
					getCacheStats().setValues(formatCacheValues(cacheHitRatio, values), VALUE_FORMAT_LENGTH_DEFAULT);
					getSqlCacheStats().setValues(formatSqlCacheValues(sqlCacheHitRatio, values), VALUE_FORMAT_LENGTH_DEFAULT);
					getLockStats().setValues(formatLockValues(values), VALUE_FORMAT_LENGTH_DEFAULT);
					getSortStats().setValues(formatSortValues(values), VALUE_FORMAT_LENGTH_DEFAULT);
					getHashJoinStats().setValues(formatHashJoinValues(values), VALUE_FORMAT_LENGTH_DEFAULT);
					// The second argument is false while the frame is iconified, as tracked by the
					// window listener methods.
					getCacheGraph().addSample(cacheHitRatio, !isIconified());
					getSqlCacheGraph().addSample(sqlCacheHitRatio, !isIconified());
				}
			}
		);
	}
	
	/**
	 * Helper method to indicate if this window is iconified or not.
	 */
	private boolean isIconified() {
		return iconified;
	}

	/**
	* Called after constructing the frame.
	* This creates and lays out the components of this frame.
	*/
	private void  buildWindow() {

		layoutComponents();

		// The versioned title is set after the components are laid out.
		setTitle(versionedProductTitle);
		addWindowListener(this);
	}
	
	/**
	* Establish layout for Graph window and layout components in screen.
	*/
	private void layoutComponents() {

		//Place new menu on frame
		setJMenuBar(getMonitorMenuBar());
		
		//Layout the following in the content pane using grid bag layout
		GridBagLayout layout = new GridBagLayout();
		// Grid layout: rows 0 and 1 each hold a stats panel in column 0 and a graph spanning
		// columns 1 to 3. Row 2 holds the lock, sort and hash join panels. Row 3 holds the status
		// bar across the full width.
		getContentPane().setLayout(layout);
		GridBagConstraints constraints = null;

		//Add the cache stats panel
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// The small horizontal weight keeps the stats column narrow, so extra width mostly goes to
		// the graphs with weight 0.5.
		constraints.weightx = 0.05;
		// A zero vertical weight keeps the cache stats row at its preferred height, unless the
		// graph in the same row claims extra height.
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getCacheStats(), constraints);
		getContentPane().add(getCacheStats());

		//Add the cache history graph
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.weightx = 0.5;
		constraints.weighty = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getCachePanel(), constraints);
		getContentPane().add(getCachePanel());
		
		//Add the sqlcache stats panel
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.05;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getSqlCacheStats(), constraints);
		getContentPane().add(getSqlCacheStats());

		//Add the sqlcache history graph
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.weightx = 0.50;
		constraints.weighty = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getSqlCachePanel(), constraints);
		getContentPane().add(getSqlCachePanel());
		
		//Add the lock stats panel
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.05;
		constraints.weighty = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getLockStats(), constraints);
		getContentPane().add(getLockStats());

		//Add the sort stats panel
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.05;
		constraints.weighty = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getSortStats(), constraints);
		getContentPane().add(getSortStats());
		
		//Add the hash join stats panel
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.05;
		constraints.weighty = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10,5,0,0);
		layout.setConstraints(getHashJoinStats(), constraints);
		getContentPane().add(getHashJoinStats());
		
		//Add the status panel display
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 3;
		// REMAINDER makes the status bar span every column to the end of the row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0,7,2,2);
		layout.setConstraints(getStatusPanel(), constraints);
		getContentPane().add(getStatusPanel());

		//Set the frame icon
		setIconImage(getToolkit().createImage(toolsImageResource.PB_ARROW_SMALL));
	}
	
	/**
	 * Helper method to get or create the encapsulating Swing cache panel.
	 */
	private JPanel getCachePanel() {
		// The graph is added before the CardLayout is installed, so it becomes the only card in
		// the panel and fills it.
		if (cachePanel == null) {
			cachePanel = new JPanel();
			cachePanel.add(getCacheGraph());
			CardLayout layout = new CardLayout();
			cachePanel.setLayout(layout);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Cache_History"));
			cachePanel.setBorder(titledBorder);
		}
		return cachePanel;
	}
	
	/**
	 * Helper method to get or create the encapsulating Swing sql cache panel.
	 */
	private JPanel getSqlCachePanel() {
		if (sqlCachePanel == null) {
			sqlCachePanel = new JPanel();
			sqlCachePanel.add(getSqlCacheGraph());			
			CardLayout layout = new CardLayout();
			sqlCachePanel.setLayout(layout);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Sql_Cache_History"));
			sqlCachePanel.setBorder(titledBorder);
		}
		return sqlCachePanel;
	}
	
	/**
	 * Helper method to get or create the cache graph.
	 */
	private toolsGraph getCacheGraph() {
		if (cacheGraph == null) {
			cacheGraph = new toolsGraph();
			cacheGraph.setAxisTitle(getLocalizedString("TITLE_Y_Axis_Cache_History"));
		}
		return cacheGraph;
	}
	
	/**
	 * Helper method to get or create the sql cache graph.
	 */
	private toolsGraph getSqlCacheGraph() {
		if (sqlCacheGraph == null) {
			sqlCacheGraph = new toolsGraph();
			sqlCacheGraph.setAxisTitle(getLocalizedString("TITLE_Y_Axis_Sql_Cache_History"));
		}
		return sqlCacheGraph;
	}
	
	/**
	 * Helper method to get or create the cache panel.
	 */
	private StatsPanel getCacheStats() {
		if (cacheStats == null) {
			cacheStats = new StatsPanel(5);
			cacheStats.setLabels(new String[]
				{
					getLocalizedString("LABEL_Cache_Hit_Ratio"),
					getLocalizedString("LABEL_Cache_Logical_Reads"),
					getLocalizedString("LABEL_Cache_Physical_Reads"),
					getLocalizedString("LABEL_Cache_Physical_Writes"),
					getLocalizedString("LABEL_Cache_Max_Count")
				}
			);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Cache"));
			cacheStats.setBorder(titledBorder);
		}
		return cacheStats;
	}
	
	/**
	 * Helper method to get or create the sql cache panel.
	 */
	private StatsPanel getSqlCacheStats() {
		if (sqlCacheStats == null) {
			sqlCacheStats = new StatsPanel(5);
			sqlCacheStats.setLabels(new String[]
				{
					getLocalizedString("LABEL_Sql_Cache_Hit_Ratio"),
					getLocalizedString("LABEL_Sql_Cache_Reused"),
					getLocalizedString("LABEL_Sql_Cache_Compilations"),
					getLocalizedString("LABEL_Sql_Cache_Total_Requests"),
					getLocalizedString("LABEL_Sql_Cache_Max_Count")
				}
			);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Sql_Cache"));
			sqlCacheStats.setBorder(titledBorder);
		}
		return sqlCacheStats;
	}
	
	private StatsPanel getLockStats() {
		if (lockStats == null) {
			lockStats = new StatsPanel(7);
			lockStats.setLabels(new String[]
				{
					getLocalizedString("LABEL_Lock_Escalations"),
					getLocalizedString("LABEL_Lock_Cumulative"),
					getLocalizedString("LABEL_Lock_Waits"),
					getLocalizedString("LABEL_Lock_Deadlocks"),
					getLocalizedString("LABEL_Lock_Wait_Time"),
					getLocalizedString("LABEL_Lock_Timeouts"),
					getLocalizedString("LABEL_Lock_Current")
				}
			);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Lock"));
			lockStats.setBorder(titledBorder);
		}
		return lockStats;
	}
	
	private StatsPanel getSortStats() {
		if (sortStats == null) {
			sortStats = new StatsPanel(4);
			sortStats.setLabels(new String[]
				{
					getLocalizedString("LABEL_Sort_Max_Memory"),
					getLocalizedString("LABEL_Sort_Min_Memory"),
					getLocalizedString("LABEL_Sort_Total"),
					getLocalizedString("LABEL_Sort_External_Sorts")
				}
			);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Sort"));
			sortStats.setBorder(titledBorder);
		}
		return sortStats;
	}
	
	private StatsPanel getHashJoinStats() {
		if (hashJoinStats == null) {
			hashJoinStats = new StatsPanel(3);
			hashJoinStats.setLabels(new String[]
				{
					getLocalizedString("LABEL_Hash_Join_Max_Memory"),
					getLocalizedString("LABEL_Hash_Join_Min_Memory"),
					getLocalizedString("LABEL_Hash_Join_Total"),
				}
			);
			TitledBorder titledBorder = new TitledBorder(grayBorder, getLocalizedString("TITLE_Hash_Join"));
			hashJoinStats.setBorder(titledBorder);
		}
		return hashJoinStats;
	}
	
	/**
	 * Helper method to create and return the application menubar.
	 */
	private JMenuBar getMonitorMenuBar() {

		if (menuBar == null) {

			menuBar = new JMenuBar();
			menuBar.add(getFileMenu());
			menuBar.add(getViewMenu());
			menuBar.add(getOptionsMenu());
			menuBar.add(getHelpMenu());
		}
		return menuBar;
	}
	
	
	/**
	 * Helper method to create and return the file menu.
	 */
	private JMenu getFileMenu() {

		if (fileMenu == null) {

			String fileMenuLabel = getLocalizedString("MENU_File");
			
			fileMenu = new JMenu(fileMenuLabel);
			// The mnemonic is the first character of the localized label. An empty resource string
			// would throw StringIndexOutOfBoundsException.
			fileMenu.setMnemonic(fileMenuLabel.charAt(0));

			fileMenu.add(getDisconnectItem());
			fileMenu.add(getExitItem());
		}
		return fileMenu;
	}

	/**
	 * Helper method to create and return the options menu.
	 */
	private JMenu getOptionsMenu() {
	
		if (optionsMenu == null) {

			String label = getLocalizedString("MENU_Options");
			optionsMenu = new JMenu(label);
			optionsMenu.setMnemonic(label.charAt(0));
			optionsMenu.add(getResetItem());
		}
		return optionsMenu;
	}
	
	/**
	 * Helper method to create and return the help menu.
	 */
	private JMenu getHelpMenu() {
	
		if (helpMenu == null) {

			String label = getLocalizedString("MENU_Help");
			helpMenu = new JMenu(label);
			helpMenu.setMnemonic(label.charAt(0));
			helpMenu.add(getAboutItem());
		}
		return helpMenu;
	}

	/**
	 * Helper method to create and return the view menu.
	 */
	private JMenu getViewMenu() {
	
		if (viewMenu == null) {
	
			String label = getLocalizedString("MENU_View");
			viewMenu = new JMenu(label);
			viewMenu.setMnemonic(label.charAt(0));
			
			viewMenu.add(getRefreshItem());
			viewMenu.addSeparator();
			viewMenu.add(getDeltaItem());
			viewMenu.add(getHistoryItem());
			
			//Build group linking delta and history items together
			viewModeGroup = new ButtonGroup();
			viewModeGroup.add(getDeltaItem());
			viewModeGroup.add(getHistoryItem());
			
			//Set the delta view mode
			getDeltaItem().setSelected(true);
		}
		
		return viewMenu;
	}
	

	/**
	 * Helper method to create and return the disconnect item.
	 */
	private JMenuItem getDisconnectItem() {

		if (disconnectItem == null) {	
			String label = getLocalizedString("MENU_ITEM_Disconnect");
			disconnectItem = new JMenuItem(label);
			disconnectItem.setMnemonic( label.charAt(0));
			disconnectItem.addActionListener(this);
		}
	
		return disconnectItem;
	}
	
	/**
	 * Helper method to create and return the exit item.
	 */
	private JMenuItem getExitItem() {

		if (exitItem == null) {
			String label = getLocalizedString("MENU_ITEM_Exit");
			exitItem = new JMenuItem( label);
			// This mnemonic uses the second character, so the localized Exit label needs at least
			// two characters.
			exitItem.setMnemonic( label.charAt(1));
			exitItem.addActionListener(this);
		}
		
		return exitItem;
	}
	
	/**
	 * Helper method to create and return the reset item.
	 */
	private JMenuItem getResetItem() {
	
		if (resetItem == null) {
			String label = getLocalizedString("MENU_ITEM_Reset");
			resetItem = new JMenuItem(label);
			resetItem.setMnemonic(label.charAt(0));
			resetItem.addActionListener(this);
		}
	
		return resetItem;
	}

	/**
	 * Helper method to create and return the refresh item.
	 */
	private JMenuItem getRefreshItem() {
	
		if (refreshItem == null) {
			String label = getLocalizedString("MENU_ITEM_Refresh");
			refreshItem = new JMenuItem(label);
			refreshItem.setMnemonic(label.charAt(0));
			refreshItem.addActionListener(this);
		}
	
		return refreshItem;
	}
	
	/**
	 * Helper method to create and return the delta item.
	 */
	private JRadioButtonMenuItem getDeltaItem() {
	
		if (deltaItem == null) {
			String label = getLocalizedString("MENU_ITEM_Delta");
			deltaItem = new JRadioButtonMenuItem(label);
			deltaItem.setMnemonic(label.charAt(0));
			deltaItem.addActionListener(this);
		}
	
		return deltaItem;
	}
	
	/**
	 * Helper method to create and return the history item.
	 */
	private JRadioButtonMenuItem getHistoryItem() {
	
		if (historyItem == null) {
			String label = getLocalizedString("MENU_ITEM_History");
			historyItem = new JRadioButtonMenuItem(label);
			historyItem.setMnemonic(label.charAt(0));
			historyItem.addActionListener(this);
		}
	
		return historyItem;
	}
	
	
	/**
	 * Helper method to create and return the about item.
	 */
	private JMenuItem getAboutItem() {
	
		if (aboutItem == null) {
			String label = getLocalizedString("MENU_ITEM_About");
			aboutItem = new JMenuItem(label);
			aboutItem.setMnemonic(label.charAt(0));
			aboutItem.addActionListener(this);
		}
	
		return aboutItem;
	}
	
	/**
	 * Helper method to get or create the status panel display.
	 */
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			// A single space rather than an empty string gives the label a real height before any
			// status is set.
			statusLabel = new JLabel(" ");
			//Add the status label
			statusPanel = new JPanel();
			statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			statusPanel.add(statusLabel);
			statusPanel.setBorder(grayBorder);
		}
		return statusPanel;
	}
	
	/**
	 * Helper method to update status display value. 
	 */
	private void setStatus(String status) {
		// Status updates made before the status panel is built are silently ignored.
		if (statusLabel != null) {
			statusLabel.setText(status);
		}
	}

	/**
	 * Sets the component reference fields in this class to null.
	 */
	private void clearComponentFields() {
		// After this, the source comparisons in actionPerformed no longer match any item. A later
		// call to the lazy getters would build new components instead of reusing the ones on
		// screen.
		cacheGraph = null;
		sqlCacheGraph = null;
		cachePanel = null;
		sqlCachePanel = null;
		cacheStats = null;
		sqlCacheStats = null;
		lockStats = null;
		sortStats = null;
		hashJoinStats = null;
		menuBar = null;
		fileMenu = null;
		optionsMenu = null;
		viewMenu = null;
		helpMenu = null;
		disconnectItem = null;
		exitItem = null;
		resetItem = null;
		refreshItem = null;
		deltaItem = null;
		historyItem = null;
		aboutItem = null;
		viewModeGroup = null;
	}

	/**
	 * Helper method to release and nullify resources used by this window.
	 */
	private void releaseResources() {
		//Currently just clear fields
		clearComponentFields();
	}

	/**
	* Returns the localized string corresponding to the key passed in.
	* @param key the key to use to look up the localized string.
	* @return the corresponding localized string.
	*/
	static String getLocalizedString(String key) {
		
		// All user-visible text except the about dialog comes from the resource bundle named
		// above.
		return i18nManager.getString(resourceBundleName, key);
	}
	
	
	/**
	 * Index layout of the values Vector used by the format methods: 2..5 feed the cache panel,
	 * 6..8 the SQL cache, 9..15 locks, 16..19 sorts and 20..22 hash joins. Indices 0 and 1 are not
	 * read here, so the Vector needs at least 23 elements.
	 */
	private static String[] formatCacheValues(float hitRatio,
											  Vector values) {
		return new String[]
			{
				formatPercent(hitRatio),
				formatNumber(getLongValue(values, CACHE_LOGICAL_READS_IDX)),
				formatNumber(getLongValue(values, CACHE_PHYSICAL_READS_IDX)),
				formatNumber(getLongValue(values, CACHE_PHYSICAL_WRITES_IDX)),
				formatNumber(getLongValue(values, CACHE_MAX_COUNT_IDX))
			};
	}
	
	private static String[] formatSqlCacheValues(float hitRatio,
											  	 Vector values) {
		// The total requests shown are reused plus compilations. For example, 30 + 10 gives 40.
		long reused = getLongValue(values, SQLCACHING_REUSE_IDX);
		long compilations = getLongValue(values, SQLCACHING_COMPILATIONS_IDX);
		return new String[]
			{
				formatPercent(hitRatio),
				formatNumber(reused),
				formatNumber(compilations),
				formatNumber(reused + compilations),
				formatNumber(getLongValue(values, SQLCACHING_MAX_COUNT_IDX))
			};
	}
	
	
	private static String[] formatLockValues(Vector values) {
		return new String[]
			{
				formatNumber(getLongValue(values, LOCKS_ESCALATION_IDX)),
				formatNumber(getLongValue(values, LOCKS_CUMULATIVE_IDX)),
				formatNumber(getLongValue(values, LOCKS_WAIT_IDX)),
				formatNumber(getLongValue(values, LOCKS_DEADLOCK_IDX)),
				formatNumber(getLongValue(values, LOCKS_WAIT_TIME_IDX)),
				formatNumber(getLongValue(values, LOCKS_TIMEOUT_IDX)),
				formatNumber(getLongValue(values, LOCKS_CURRENT_IDX))
			};
	}
	
	private static String[] formatSortValues(Vector values) {
		return new String[]
			{
				formatKilobytes(getLongValue(values, SORT_MAX_MEMORY_IDX)),
				formatKilobytes(getLongValue(values, SORT_MIN_MEMORY_IDX)),
				formatNumber(getLongValue(values, SORT_COUNT_IDX)),
				formatNumber(getLongValue(values, SORT_EXTERNAL_IDX))
			};
	}
	
	private static String[] formatHashJoinValues(Vector values) {
		return new String[]
			{
				formatKilobytes(getLongValue(values, HASH_MAX_MEMORY_IDX)),
				formatKilobytes(getLongValue(values, HASH_MIN_MEMORY_IDX)),
				formatNumber(getLongValue(values, HASH_COUNT_IDX))
			};
	}
	
	/**
	 * Assumes the element is a Number and the index exists. A shorter Vector or a non-numeric
	 * entry throws a ClassCastException or ArrayIndexOutOfBoundsException.
	 */
	private static long getLongValue(Vector values, int index) {
		return ((Number)values.elementAt(index)).longValue();
	}

	/**
	 * The ratio is expected as a fraction, not as a percentage. With a default locale, 0.9 formats
	 * as "90.00%". Two fraction digits are always shown.
	 */
	private static String formatPercent(float percentValue) {
		NumberFormat format = NumberFormat.getPercentInstance();
		format.setMinimumFractionDigits(2);
		return format.format(percentValue);
	}
	
	/**
	 * Appends the suffix after a space. With a grouping locale, 2048 becomes "2,048 K".
	 */
	private static String formatKilobytes(long kb) {
		StringBuffer sb = new StringBuffer();
		sb.append(formatNumber(kb)).append(" ").append(kiloSuffix);
		return sb.toString();
	}
	
	/**
	 * Uses the default-locale number format, so grouping separators depend on the platform locale.
	 */
	private static String formatNumber(long num) {
		return NumberFormat.getInstance().format(num);
	}
	
	/**
	 * Float arithmetic is forced by adding 0.0f, so the result is not truncated to an integer
	 * quotient of 0. When hits is zero, this returns 0 without dividing, which also avoids 0/0
	 * when both counts are zero. For example, hits 90 and misses 10 give 90/100 = 0.9.
	 */
	private static float calcHitRatio(long hits, long misses) {
		if (hits == 0) {
			return 0.0f;
		}
		return (hits + 0.0f)/(hits + misses);
	}
	
	/**
	 * Same rule as calcHitRatio. Zero reused returns 0 and avoids 0/0. For example, reused 30 and
	 * compiled 10 give 30/40 = 0.75.
	 */
	private static float calcRatio(long reused, long compiled) {
		if (reused == 0) {
			return 0.0f;
		}
		return (reused + 0.0f)/(reused + compiled);
	}
	
	//---------- Event handling methods



	/**
	* Interface ActionListener; action events handled by this frame.
	* @param evt the occurring event
	*/
	public void actionPerformed(ActionEvent evt) {

		Object src = evt.getSource();
		
		// Menu items are told apart by identity with the cached fields, so each item must be
		// created once through its getter.
		if (src == disconnectItem) {
			
			//Release any resources
			releaseResources();

			//Trigger a diconnect command on the monitor
			getMonitor().doFrameDisconnect();

		} else if (src == exitItem) {
	
			//Release any resources
			releaseResources();

			//Trigger an exit command on the monitor
			getMonitor().doFrameExit();

		} else if (src == resetItem) {

			//Reset the monitor
			try {
				// If the reset fails, the error is shown and the status bar keeps its previous
				// text.
				getMonitor().getMonitorAccess().resetMonitor();
				
				//Set the reset time on the status bar
				Date now = new Date();
				// The reset time is formatted into the localized message through the i18n manager.
				setStatus(i18nManager.getFormattedString(
					getLocalizedString("MSG_Reset"),
					new Object[] { now }));

			} catch (SQLException ex) {
				
				//Show error dialog to the user about the failed reset
				getMonitor().showError(
					getLocalizedString("TITLE_Error"),
					ex.toString());		
			}
		} else if (src == refreshItem) {
			
			//Force a refresh command
			getMonitor().doFrameRefresh();
		
		} else if (src == deltaItem) {
			
			//Drop the history mode flag
			historyMode = false;
		
		} else if (src == historyItem) {
			
			//Raise the history mode flag
			historyMode = true;

		} else if (src == aboutItem) {

			//Trigger about dialog display
			getMonitor().showInfo("Performance Monitor",
								  (new StringBuffer())
								  	.append("PointBase(R) Performance Monitor\n\n")
								  	.append(toolsConstants.COPYRIGHT)
								  .toString());
		}
	}
	
	/**
	* Interface WindowListener; no action is taken on this event.
	* @param evt the occurring event
	*/
	public void windowActivated(WindowEvent evt) { }

	/**
	* Interface WindowListener; no action is taken on this event.
	* @param evt the occurring event
	*/
	public void windowClosed(WindowEvent evt) {
	}

	/**
	* Interface WindowListener; releases resources and exits via the monitor
	* when the window is closing.
	* @param evt the occurring event
	*/
	public void windowClosing(WindowEvent evt) {

		//Release any resources
		releaseResources();
		
		//Trigger exit action via monitor
		getMonitor().doFrameExit();
	}

	/**
	* Interface WindowListener; no action is taken on this event.
	* @param evt the occurring event
	*/
	public void windowDeactivated(WindowEvent evt) { }

	/**
	* Interface WindowListener; records that the window is no longer iconified.
	* @param evt the occurring event
	*/
	public void windowDeiconified(WindowEvent evt) {
		//Flip the iconified flag to indicate not iconified/maximized
		iconified = false;
	}

	/**
	* Interface WindowListener; records that the window is iconified.
	* @param evt the occurring event
	*/
	public void windowIconified(WindowEvent evt) {
		//Raise the iconified flag to indicate iconified/minimized
		iconified = true;
	}

	/**
	* Interface WindowListener; notifies the monitor that the window opened.
	* @param evt the occurring event
	*/
	public void windowOpened(WindowEvent evt) {
		//Call the monitor to perform post-window initialization
		getMonitor().doFrameOpened();
	}
}
