package com.taldevex.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.taldevex.i18n.i18nManager;

/**
 * Test helper: starts a console on a fresh database and drives Swing dialogs the way a user does,
 * through their own buttons, lists and fields, on the event thread.
 */
class GuiDriver
{
	static final String CONSOLE_BUNDLE = "com.taldevex.resource.resourceConsole";
	static final long WAIT_MS = 15000;

	/** A temporary database.home and a console connected to a new database named db in it. */
	static toolsConsole startConsole(String db) throws Exception
	{
		// database.home is a JVM-wide property, so each console started here moves every later
		// default path to a new temporary directory.
		File home = Files.createTempDirectory("wizards").toFile();
		System.setProperty("database.home", home.getAbsolutePath());
		// Keeps the default URL up to and including its last ':' and puts db plus ";create=true"
		// after it.
		String url = toolsConstants.DEFAULT_DATABASE_URL.substring(0,
			toolsConstants.DEFAULT_DATABASE_URL.lastIndexOf(':') + 1) + db + ";create=true";
		// The last argument is the plugin flag: no System.exit on cancel or exit.
		toolsConsole console = new toolsConsole("com.taldevex.jdbc.jdbcUniversalDriver", url, null,
			"PBPUBLIC", "PBPUBLIC", new Properties(), true);
		if (console.getConnection() == null)
			throw new AssertionError("console not connected to " + url);
		return console;
	}

	static void stopConsole(toolsConsole console) throws Exception
	{
		// The console window is disposed on the event thread before its connection is closed.
		run(() -> console.dispose());
		console.getConnection().close();
	}

	/**
	 * Runs task on the event thread and waits for its result. When the caller is already on that
	 * thread, invokeAndWait would throw, so the task is called directly. Exceptions are rethrown
	 * in the caller's thread.
	 */
	static <T> T onEdt(Callable<T> task) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			return task.call();
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(task.call());
			}
			catch (Exception e)
			{
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	static void run(Runnable task) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeAndWait(task);
	}

	/** Starts task on the event thread without waiting: it may open a modal dialog. */
	static void later(Runnable task) throws Exception
	{
		SwingUtilities.invokeLater(task);
		settle();
	}

	/** Lets the event thread (or the loop of a modal dialog) work off what is queued. */
	static void settle() throws Exception
	{
		// Each empty invokeAndWait returns only after everything queued before it has run. The
		// repeats give tasks posted by those tasks a turn as well. A showing modal dialog keeps
		// pumping events, so this does not block on it.
		for (int i = 0; i < 3; i++)
			SwingUtilities.invokeAndWait(() -> { });
	}

	/** Runs a user action on the event thread; a modal dialog it opens does not block the caller. */
	static void click(Runnable action) throws Exception
	{
		later(action);
	}

	/** Clicks a button; a modal dialog it opens does not block the caller. */
	static void click(AbstractButton b) throws Exception
	{
		// doClick(0) presses the button without the visible press delay.
		later(() -> b.doClick(0));
	}

	/** The showing dialog whose title is the value of key in bundle. */
	static JDialog dialog(String bundle, String key) throws Exception
	{
		return dialog(i18nManager.getString(bundle, key));
	}

	static JDialog dialog(String title) throws Exception
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (JDialog) w;
			return null;
		}, "dialog " + title);
	}

	/** Waits for a showing option pane, returns its message text and presses the button named. */
	static String answer(String button) throws Exception
	{
		// If several option panes are showing, the one in the first window that Window.getWindows
		// lists is used.
		JOptionPane pane = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
				{
					List<JOptionPane> panes = all((Container) w, JOptionPane.class, p -> true);
					if (!panes.isEmpty())
						return panes.get(0);
				}
			return null;
		}, "option pane");
		String message = onEdt(() -> messageText(pane.getMessage()));
		List<JButton> buttons = onEdt(() -> all(pane, JButton.class,
			b -> button == null || button.equals(b.getText())));
		if (buttons.isEmpty())
			throw new AssertionError("no button " + button + " in option pane: " + message);
		click(buttons.get(0));
		// The click runs later on the event thread: wait until it closed the pane, so that the next
		// answer does not find this pane again.
		waitFor(() -> !pane.isShowing(), "option pane to close");
		return message;
	}

	private static String messageText(Object message)
	{
		if (message instanceof Object[])
		{
			StringBuffer sb = new StringBuffer();
			for (Object o : (Object[]) message)
				sb.append(messageText(o));
			return sb.toString();
		}
		return String.valueOf(message);
	}

	static <T> T waitFor(Callable<T> probe, String what) throws Exception
	{
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end)
		{
			T t = onEdt(probe);
			// A null or Boolean.FALSE result means keep polling; any other value, including 0 or
			// TRUE, ends the wait. It polls every 50 ms for up to WAIT_MS, 15 seconds.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> filter)
	{
		List<T> found = new ArrayList<T>();
		collect(root, type, filter, found);
		return found;
	}

	private static <T extends Component> void collect(Container c, Class<T> type, Predicate<T> filter, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && filter.test(type.cast(child)))
				found.add(type.cast(child));
			// A JMenu's items sit in its popup menu, not among its child components, so the popup
			// is searched as well.
			if (child instanceof JMenu)
				collect(((JMenu) child).getPopupMenu(), type, filter, found);
			if (child instanceof Container)
				collect((Container) child, type, filter, found);
		}
	}

	/** The showing components of a type on the current page of a dialog, in layout order. */
	static <T extends Component> List<T> showing(Container root, Class<T> type) throws Exception
	{
		return onEdt(() -> all(root, type, c -> c.isShowing()));
	}

	static <T extends Component> T showing(Container root, Class<T> type, int index) throws Exception
	{
		List<T> list = showing(root, type);
		// index is zero-based among the showing components.
		if (list.size() <= index)
			throw new AssertionError("only " + list.size() + " showing " + type.getSimpleName());
		return list.get(index);
	}

	/** Edits a table cell through its cell editor, as typing or picking in the cell does. */
	static void editCell(javax.swing.JTable table, int row, int column, Object value) throws Exception
	{
		run(() -> {
			if (!table.editCellAt(row, column))
				throw new AssertionError("cell " + row + "," + column + " is not editable");
			Component editor = table.getEditorComponent();
			if (editor instanceof javax.swing.JComboBox)
				((javax.swing.JComboBox) editor).setSelectedItem(value);
			else if (editor instanceof AbstractButton)
				((AbstractButton) editor).setSelected(((Boolean) value).booleanValue());
			else
				((JTextComponent) editor).setText(String.valueOf(value));
			// Some editors stop editing as soon as a value is set. Otherwise stopping here commits
			// the value to the table model.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
		});
	}

	/** Moves the mouse over a component (its mouse-motion listeners run). */
	static void hover(Component c) throws Exception
	{
		// A move to point (1,1) inside the component, with no modifiers and no clicks.
		run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
			1, 1, 0, false)));
	}

	/** The showing button with the given text. */
	static JButton button(Container root, String text) throws Exception
	{
		List<JButton> hits = onEdt(() -> all(root, JButton.class, b -> b.isShowing() && text.equals(b.getText())));
		if (hits.isEmpty())
			throw new AssertionError("no button " + text);
		return hits.get(0);
	}

	static void type(JTextComponent field, String text) throws Exception
	{
		run(() -> field.setText(text));
	}

	/** The wizard panel of a wizard dialog. */
	static toolsWizard wizard(Container dialog) throws Exception
	{
		return onEdt(() -> all(dialog, toolsWizard.class, w -> true).get(0));
	}

	static void next(Container dialog) throws Exception
	{
		toolsWizard w = wizard(dialog);
		// The page index is taken before the click, so the wait can see it change.
		int before = onEdt(() -> w.getSelectedIndex());
		if (!onEdt(() -> w.getNextButton().isEnabled()))
			throw new AssertionError("Next is disabled on page " + before);
		click(w.getNextButton());
		waitFor(() -> w.getSelectedIndex() != before, "next page");
	}

	static void finish(Container dialog) throws Exception
	{
		toolsWizard w = wizard(dialog);
		if (!onEdt(() -> w.getFinishButton().isEnabled()))
			throw new AssertionError("Finish is disabled");
		// Does not wait; callers use waitClosed when the dialog should close.
		click(w.getFinishButton());
	}

	static void waitClosed(Window w) throws Exception
	{
		waitFor(() -> !w.isShowing(), "dialog to close");
	}

	/** Ticks the item whose text is item in a check list, as a click on its check box does. */
	static void check(JList list, String item) throws Exception
	{
		int index = waitFor(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (item.equals(String.valueOf(list.getModel().getElementAt(i))))
					return i;
			return null;
		}, "list item " + item);
		run(() -> {
			list.setSelectedIndex(index);
			java.awt.Rectangle r = list.getCellBounds(index, index);
			// One pixel below the top of the item's cell, so listeners that map the point to an
			// index hit this item. The top of the list is used if the cell has no bounds.
			int y = r == null ? 1 : r.y + 1;
			MouseEvent e = new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				5, y, 1, false, MouseEvent.BUTTON1);
			// The listeners are called directly rather than by dispatching the event, so only
			// their mouseClicked runs.
			for (java.awt.event.MouseListener l : list.getMouseListeners())
				l.mouseClicked(e);
		});
	}

	static List<String> items(JList list) throws Exception
	{
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				names.add(String.valueOf(list.getModel().getElementAt(i)));
			return names;
		});
	}

	/** The console menu item reached through the menu labels (console bundle keys). */
	static JMenuItem menuItem(toolsConsole console, String... keys) throws Exception
	{
		return onEdt(() -> {
			Container menu = console.getJMenuBar();
			JMenuItem item = null;
			// The keys form a menu path; each later key is searched only inside the popup of the
			// JMenu found before it.
			for (String key : keys)
			{
				String label = i18nManager.getString(CONSOLE_BUNDLE, key);
				List<JMenuItem> hits = all(menu, JMenuItem.class, m -> label.equals(m.getText()));
				if (hits.isEmpty())
					throw new AssertionError("no menu item " + label);
				item = hits.get(0);
				if (item instanceof JMenu)
					menu = ((JMenu) item).getPopupMenu();
			}
			return item;
		});
	}

	/** First column of each row of a query, on a connection of the console's database. */
	static List<String> query(Connection c, String sql) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		Statement s = c.createStatement();
		try
		{
			ResultSet rs = s.executeQuery(sql);
			while (rs.next())
				rows.add(rs.getString(1));
		}
		finally
		{
			// Closing the statement also closes its result set, even when reading a row fails.
			s.close();
		}
		return rows;
	}

	static void update(Connection c, String sql) throws SQLException
	{
		Statement s = c.createStatement();
		try
		{
			s.executeUpdate(sql);
		}
		finally
		{
			s.close();
		}
	}
}
