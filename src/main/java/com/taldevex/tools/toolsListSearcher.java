package com.taldevex.tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Type-ahead for a JList: typed letters and digits select the first item, from the selected one
 * on, whose text starts with what was typed (case does not matter). Keys typed within a second of
 * each other extend the prefix; a longer pause starts a new one. Space is left to the list's other listeners (the
 * wizards' check lists toggle on it). The list's model is read at key time, so the searcher may be
 * attached before the list is filled.
 */
public class toolsListSearcher extends KeyAdapter
{
	private static final long RESET_DELAY = 1000;

	private JList list;
	private String prefix = "";
	private long lastKeyTime = 0;

	public toolsListSearcher(JList list)
	{
		this.list = list;
	}

	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		// Other keys, space included, neither extend nor reset the prefix.
		if (!Character.isLetterOrDigit(c))
			return;
		// The event's own timestamp is used, so the gap is measured between keystrokes, not
		// between their handling.
		long now = e.getWhen();
		// "r" at 0 ms and "o" at 800 ms search "RO". A key at 2000 ms starts over, while exactly
		// 1000 ms still extends.
		if (now - lastKeyTime > RESET_DELAY)
			prefix = "";
		lastKeyTime = now;
		prefix += Character.toUpperCase(c);

		ListModel model = list.getModel();
		int size = model.getSize();
		// The prefix is kept even while the list is empty.
		if (size == 0)
			return;
		// The search starts at the selected item itself: the list's own look-and-feel type-ahead
		// may already have moved the selection to the next match, which is then kept.
		int start = Math.max(list.getSelectedIndex(), 0);
		for (int i = 0; i < size; i++)
		{
			// The search wraps: with size 5 and start 3, it tries 3, 4, 0, 1, 2.
			int index = (start + i) % size;
			Object item = model.getElementAt(index);
			if (item != null && item.toString().toUpperCase().startsWith(prefix))
			{
				list.setSelectedIndex(index);
				list.ensureIndexIsVisible(index);
				return;
			}
		}
	}
}
