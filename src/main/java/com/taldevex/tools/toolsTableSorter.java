package com.taldevex.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model in sorted order. A click on a column header
 * sorts by that column, ascending; a click with Shift held sorts descending. The rows of the
 * wrapped model are not moved: only the row index map changes. Any change of the wrapped model
 * drops the sort order.
 */
public class toolsTableSorter extends AbstractTableModel implements TableModelListener
{
	private TableModel model;
	/**
	 * indexes[i] is the wrapped-model row shown at view row i. It is the identity map after any
	 * change.
	 */
	private int[] indexes = new int[0];

	public toolsTableSorter()
	{
	}

	public void setModel(TableModel model)
	{
		if (this.model != null)
			this.model.removeTableModelListener(this);
		this.model = model;
		// model must not be null, because a listener is added to it.
		model.addTableModelListener(this);
		reallocateIndexes();
		// This is a structure change, since the new model may have other columns.
		fireTableStructureChanged();
	}

	public void tableChanged(TableModelEvent e)
	{
		// Any change drops the sort order, because the old map may point at rows that moved or are
		// gone.
		reallocateIndexes();
		// The wrapped models announce a new result with a null event, which means a new structure.
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}

	private void reallocateIndexes()
	{
		int rowCount = (model == null) ? 0 : model.getRowCount();
		indexes = new int[rowCount];
		for (int row = 0; row < rowCount; row++)
			indexes[row] = row;
	}

	/**
	 * Sorts the rows by the given column of the wrapped model. The sort is stable, so rows with
	 * equal values keep their order.
	 */
	public void sortByColumn(int column, boolean ascending)
	{
		// The map is rebuilt when its length no longer matches, so sorting never reads past the
		// wrapped rows.
		if (indexes.length != model.getRowCount())
			reallocateIndexes();
		// Boxed values are used because Arrays.sort with a comparator is stable. Ties keep the
		// current order, so sorting by B and then A orders by A, then B.
		Integer[] order = new Integer[indexes.length];
		for (int i = 0; i < indexes.length; i++)
			order[i] = Integer.valueOf(indexes[i]);
		java.util.Arrays.sort(order, (a, b) -> {
			int result = compare(model.getValueAt(a.intValue(), column), model.getValueAt(b.intValue(), column));
			// Descending negates the comparison, so nulls come last.
			return ascending ? result : -result;
		});
		for (int i = 0; i < order.length; i++)
			indexes[i] = order[i].intValue();
		fireTableDataChanged();
	}

	/**
	 * Nulls sort first. Numbers compare by value, dates by time, booleans false before true.
	 * Text compares by value when both texts are numbers (the result grid holds the column values
	 * as text); numeric texts sort before other texts, and other texts compare as text.
	 */
	private static int compare(Object o1, Object o2)
	{
		if (o1 == null && o2 == null)
			return 0;
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		if (o1 instanceof Number && o2 instanceof Number)
			return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
		if (o1 instanceof Date && o2 instanceof Date)
			return ((Date) o1).compareTo((Date) o2);
		if (o1 instanceof Boolean && o2 instanceof Boolean)
			return ((Boolean) o1).compareTo((Boolean) o2);
		String text1 = o1.toString();
		String text2 = o2.toString();
		BigDecimal d1 = toDecimal(text1);
		BigDecimal d2 = toDecimal(text2);
		// Both texts are numbers here: "9" sorts before "10", and " 12 " equals "12".
		if (d1 != null && d2 != null)
			return d1.compareTo(d2);
		if (d1 != null)
			return -1;
		if (d2 != null)
			return 1;
		// Plain text compares case-sensitively, so "B" sorts before "a".
		return text1.compareTo(text2);
	}

	private static BigDecimal toDecimal(String text)
	{
		try {
			// Scientific forms such as "1E3" are also read as numbers.
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Makes a click on a header of the given table sort the rows by that column.
	 */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		final toolsTableSorter sorter = this;
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		JTableHeader header = tableView.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// Only a table that shows this sorter is sorted; an updatable result is bound to
				// its own model.
				if (tableView.getModel() != sorter || model == null)
					return;
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				if (viewColumn < 0)
					return;
				int column = tableView.convertColumnIndexToModel(viewColumn);
				// Only single clicks sort; Shift sorts descending.
				if (e.getClickCount() == 1 && column != -1)
					sorter.sortByColumn(column, !e.isShiftDown());
			}
		});
	}

	public int getRowCount()
	{
		// The count comes from the map, which is rebuilt on every change of the wrapped model.
		return (model == null) ? 0 : indexes.length;
	}

	public int getColumnCount()
	{
		return (model == null) ? 0 : model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(indexes[row], column);
	}

	public Object getValueAt(int row, int column)
	{
		// The view row is mapped to its wrapped-model row, as in the two methods around this one.
		return model.getValueAt(indexes[row], column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		model.setValueAt(value, indexes[row], column);
	}
}
