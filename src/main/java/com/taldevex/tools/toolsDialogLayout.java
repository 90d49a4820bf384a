/*
 * Lays out label/field pairs from the order of a container's children, in three steps that share
 * one rule set. labelWidth fixes the left column. layoutSize answers both preferred and minimum
 * size queries. layoutContainer places the children at their preferred sizes. Every step holds the
 * AWT tree lock while it reads the children.
 */
package com.taldevex.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Two-column form layout. Children are taken in pairs: the first of a pair (the label) goes in the
 * left column, as wide as the widest label; the second (the field) fills the rest of the row.
 * hgap is the space between the columns, vgap the space between the rows.
 */
public class toolsDialogLayout implements LayoutManager
{
	protected int hgap;
	protected int vgap;

	public toolsDialogLayout(int hgap, int vgap)
	{
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Children are placed by their order in the container, so the name and the add and remove
	 * notices are not needed.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * Only children with a following field count, so an odd last child never widens the label
	 * column.
	 */
	private int labelWidth(Container parent)
	{
		int width = 0;
		int count = parent.getComponentCount();
		for (int i = 0; i + 1 < count; i += 2)
			width = Math.max(width, parent.getComponent(i).getPreferredSize().width);
		return width;
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock())
		{
			// The label column uses preferred widths even when the minimum size is asked for.
			int labels = labelWidth(parent);
			int fields = 0;
			int height = 0;
			int count = parent.getComponentCount();
			for (int i = 0; i < count; i += 2)
			{
				Component label = parent.getComponent(i);
				Dimension l = preferred ? label.getPreferredSize() : label.getMinimumSize();
				int rowHeight = l.height;
				if (i + 1 < count)
				{
					Component field = parent.getComponent(i + 1);
					Dimension f = preferred ? field.getPreferredSize() : field.getMinimumSize();
					fields = Math.max(fields, f.width);
					rowHeight = Math.max(rowHeight, f.height);
				}
				else
					fields = Math.max(fields, l.width - labels - hgap);
				// The vgap goes only between rows, so n rows add n - 1 gaps.
				if (i > 0)
					height += vgap;
				height += rowHeight;
			}
			Insets insets = parent.getInsets();
			return new Dimension(insets.left + insets.right + labels + hgap + fields,
				insets.top + insets.bottom + height);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int labels = labelWidth(parent);
			int width = parent.getWidth() - insets.left - insets.right;
			int y = insets.top;
			int count = parent.getComponentCount();
			for (int i = 0; i < count; i += 2)
			{
				Component label = parent.getComponent(i);
				Dimension l = label.getPreferredSize();
				if (i + 1 >= count)
				{
					// an odd last child takes the whole row
					label.setBounds(insets.left, y, width, l.height);
					break;
				}
				Component field = parent.getComponent(i + 1);
				Dimension f = field.getPreferredSize();
				// Each row is as tall as the taller of the pair, and the shorter one is centred in
				// it: with a row of 24 and a label of 16, the label sits 4 below y.
				int rowHeight = Math.max(l.height, f.height);
				label.setBounds(insets.left, y + (rowHeight - l.height) / 2, labels, l.height);
				// This is clamped at 0, so a container narrower than the label column gives the
				// field no width instead of a negative one.
				int fieldWidth = Math.max(0, width - labels - hgap);
				field.setBounds(insets.left + labels + hgap, y + (rowHeight - f.height) / 2,
					fieldWidth, f.height);
				y += rowHeight + vgap;
			}
		}
	}
}
