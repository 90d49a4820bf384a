/*
 * Drives the performance monitor through its Swing UI against a database in a JUnit temporary
 * directory: the login dialog, the frame's menus and figures, and a start from a console's Tools
 * menu. Buttons, menu items and panels are found by labels from the login and frame resource
 * bundles, so the tests follow the text as displayed. Each test keeps its monitor in the monitor
 * field, and quit ends it after each test. The shared connection work creates the table and runs
 * the statements the monitor counts.
 */
package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.all;
import static com.taldevex.tools.GuiDriver.button;
import static com.taldevex.tools.GuiDriver.click;
import static com.taldevex.tools.GuiDriver.onEdt;
import static com.taldevex.tools.GuiDriver.type;
import static com.taldevex.tools.GuiDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.i18n.i18nManager;

import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The performance monitor driven as a user does: its login, its frame and menus, and its start
 * from the console's Tools menu.
 */
@Timeout(60)
class toolsMonitorTest
{
	static final String LOGIN = "com.taldevex.resource.resourceMonitorLoginDialog";
	static final String FRAME = "com.taldevex.resource.resourceMonitorFrame";

	@TempDir
	static Path home;

	static String oldHome;
	static String url;
	static Connection work;
	/**
	 * Set by each test, so that quit() can end that monitor after the test.
	 */
	toolsMonitor monitor;

	@BeforeAll
	static void openDatabase() throws Exception
	{
		oldHome = System.getProperty("database.home");
		System.setProperty("database.home", home.toString());
		String sample = toolsConstants.DEFAULT_DATABASE_URL;
		url = sample.substring(0, sample.lastIndexOf(':') + 1) + "gui";
		Class.forName(toolsConstants.DEFAULT_DRIVER);
		work = DriverManager.getConnection(url + ";create=true", "PBPUBLIC", "PBPUBLIC");
		GuiDriver.update(work, "create table t (id int primary key, v varchar(10))");
	}

	@AfterAll
	static void close() throws Exception
	{
		work.close();
		if (oldHome == null) System.clearProperty("database.home");
		else System.setProperty("database.home", oldHome);
	}

	@AfterEach
	void quit() throws Exception
	{
		if (monitor != null) GuiDriver.run(() -> monitor.quit());
	}

	/** The login dialog now showing, other than the one given. */
	static toolsMonitorLoginDialog login(toolsMonitor m, toolsMonitorLoginDialog not) throws Exception
	{
		// Polls until the monitor's login dialog is showing and is not the one given. Passing the
		// old dialog makes it wait for a new one after a failed login or a disconnect.
		return waitFor(() -> {
			toolsMonitorLoginDialog d = toolsMonitor.getLoginDialog(m);
			return d != null && d != not && d.isShowing() ? d : null;
		}, "login dialog");
	}

	static void submit(toolsMonitorLoginDialog d, String password) throws Exception
	{
		// Types into the first password field in the dialog, then clicks the OK button found by
		// its localized label.
		type(all(d, JPasswordField.class, f -> true).get(0), password);
		click(button(d, i18nManager.getString(LOGIN, "BUTTON_Ok")));
	}

	static toolsMonitorFrame frame(toolsMonitor m) throws Exception
	{
		return waitFor(() -> {
			toolsMonitorFrame f = toolsMonitor.getMonitorFrame(m);
			return f != null && f.isShowing() ? f : null;
		}, "monitor frame");
	}

	static void menu(toolsMonitorFrame f, String key) throws Exception
	{
		String label = i18nManager.getString(FRAME, key);
		// Finds menu items by their localized text anywhere in the menu bar and clicks the first
		// match.
		click(onEdt(() -> all(f.getJMenuBar(), JMenuItem.class, i -> label.equals(i.getText())).get(0)));
	}

	/** The figure shown beside a label in the stats panel of the given title. */
	static String figure(toolsMonitorFrame f, String panelKey, String labelKey) throws Exception
	{
		String title = i18nManager.getString(FRAME, panelKey);
		String label = i18nManager.getString(FRAME, labelKey);
		return onEdt(() -> {
			StatsPanel p = all(f, StatsPanel.class,
				s -> s.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) s.getBorder()).getTitle())).get(0);
			List<JLabel> labels = all(p, JLabel.class, l -> true);
			// Labels come in tree order, and the figure is the label right after its caption. The
			// loop stops one short so that i + 1 stays in range, and null means the caption was
			// not found.
			for (int i = 0; i < labels.size() - 1; i++)
				if (label.equals(labels.get(i).getText())) return labels.get(i + 1).getText().trim();
			return null;
		});
	}

	static String status(toolsMonitorFrame f) throws Exception
	{
		// The status line is the first label whose parent sits directly in the content pane and is
		// not a stats panel.
		return onEdt(() -> all(f.getContentPane(), JLabel.class, l -> l.getParent().getParent() == f.getContentPane()
			&& !(l.getParent() instanceof StatsPanel)).get(0).getText());
	}

	@Test
	void wrongPasswordShowsTheLoginAgainWithTheError() throws Exception
	{
		monitor = new toolsMonitor(null, url, "PBPUBLIC");
		monitor.init();
		toolsMonitorLoginDialog first = login(monitor, null);

		// A wrong password must bring up a new login dialog with the error, and no frame.
		submit(first, "wrong");

		toolsMonitorLoginDialog again = login(monitor, first);
		assertNotSame(first, again);
		String error = onEdt(() -> all(again, JTextArea.class, a -> true).get(0).getText());
		assertTrue(error.contains("PBPUBLIC"), error);
		assertEquals(null, toolsMonitor.getMonitorFrame(monitor));
	}

	@Test
	void frameShowsTheFiguresAndRatioAndResetsThem() throws Exception
	{
		monitor = new toolsMonitor(null, url, "PBPUBLIC");
		monitor.init();
		submit(login(monitor, null), "PBPUBLIC");
		toolsMonitorFrame f = frame(monitor);
		assertTrue(f.getTitle().endsWith(" - " + url), f.getTitle());

		// Resets the counters, so the figures below count only the two queries that follow.
		work.createStatement().execute("monitor reset");
		// The same sorted query runs twice: one compilation, one reuse and two sorts. The hit
		// ratio is 1 in 2, shown beginning with 50.
		GuiDriver.query(work, "select * from t order by v");
		GuiDriver.query(work, "select * from t order by v");
		menu(f, "MENU_ITEM_Refresh");
		// The first figure is polled until Refresh has updated it; the others are then read
		// directly.
		waitFor(() -> "1".equals(figure(f, "TITLE_Sql_Cache", "LABEL_Sql_Cache_Reused")), "reused 1");
		assertEquals("1", figure(f, "TITLE_Sql_Cache", "LABEL_Sql_Cache_Compilations"));
		assertEquals("2", figure(f, "TITLE_Sort", "LABEL_Sort_Total"));
		assertTrue(figure(f, "TITLE_Sql_Cache", "LABEL_Sql_Cache_Hit_Ratio").startsWith("50"));

		menu(f, "MENU_ITEM_Reset");
		waitFor(() -> status(f).startsWith("Reset done at "), "reset status");
		menu(f, "MENU_ITEM_Refresh");
		// After Reset and Refresh the counts start again from zero.
		waitFor(() -> "0".equals(figure(f, "TITLE_Sql_Cache", "LABEL_Sql_Cache_Compilations")), "compilations 0");
		assertEquals("0", figure(f, "TITLE_Sort", "LABEL_Sort_Total"));
	}

	@Test
	void disconnectShowsTheLoginAgain() throws Exception
	{
		monitor = new toolsMonitor(null, url, "PBPUBLIC");
		monitor.init();
		toolsMonitorLoginDialog first = login(monitor, null);
		submit(first, "PBPUBLIC");
		toolsMonitorFrame f = frame(monitor);

		menu(f, "MENU_ITEM_Disconnect");

		// A new login dialog appears, the frame is disposed and the access object is cleared.
		login(monitor, first);
		assertFalse(f.isDisplayable());
		assertEquals(null, monitor.getMonitorAccess());
	}

	@Test
	void consoleStartsTheMonitorOnItsDatabaseAndGetsBackOnExit() throws Exception
	{
		// The console works on its own database, and the monitor it opens is given that URL.
		toolsConsole console = GuiDriver.startConsole("consolemon");
		try {
			JMenuItem item = GuiDriver.menuItem(console, "MENU_Tools", "MENU_ITEM_PerfMonitor");
			assertTrue(item.isEnabled());
			click(item);
			toolsMonitor m = waitFor(() -> toolsConsole.getMonitor(console), "console's monitor");
			toolsMonitorLoginDialog d = login(m, null);
			// The URL comes from the console, so the login dialog does not allow it to be changed.
			assertFalse(d.getUrlField().isEditable());
			submit(d, "PBPUBLIC");
			toolsMonitorFrame f = frame(m);
			assertTrue(f.getTitle().contains(":consolemon"), f.getTitle());
			// While the monitor frame is open, the console is disabled.
			waitFor(() -> !console.isEnabled(), "console locked");
			// A sort on the console's connection shows up in the monitor, proving both work on the
			// same database.
			GuiDriver.query(console.getConnection(), "select username from sysusers order by 1");
			menu(f, "MENU_ITEM_Refresh");
			waitFor(() -> !"0".equals(figure(f, "TITLE_Sort", "LABEL_Sort_Total")), "console's sort counted");

			menu(f, "MENU_ITEM_Exit");

			// Exit enables the console again, disposes the frame and leaves no login dialog
			// showing.
			waitFor(() -> console.isEnabled(), "console unlocked");
			assertFalse(f.isDisplayable());
			for (Window w : Window.getWindows())
				assertFalse(w instanceof toolsMonitorLoginDialog && w.isShowing());
		} finally {
			GuiDriver.stopConsole(console);
			// Puts database.home back to this class's directory once the console has stopped.
			System.setProperty("database.home", home.toString());
		}
	}
}
