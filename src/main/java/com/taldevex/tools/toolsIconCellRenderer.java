/*
 * One JLabel is reused to draw every tree cell. Each call therefore sets its text, icon, colours,
 * opacity and border again, so nothing from the previous cell carries over. A node's user object
 * picks the content: a Boolean shows the wait message, a toolsIconData shows its own text and
 * icon, and anything else shows its text with no icon.
 */
package com.taldevex.tools;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders catalog tree nodes: a toolsIconData node shows its text and icon (the expanded icon
 * while expanded); the placeholder child of a node not yet loaded shows the wait message.
 */
public class toolsIconCellRenderer extends JLabel implements TreeCellRenderer
{
	private String waitMessage;
	private Color textSelectionColor;
	private Color textNonSelectionColor;
	private Color backgroundSelectionColor;
	private Color borderSelectionColor;

	public toolsIconCellRenderer(String waitMessage)
	{
		this.waitMessage = waitMessage;
		// The selection colours are read once here from UIManager, so a look-and-feel change made
		// later is not picked up.
		textSelectionColor = UIManager.getColor("Tree.selectionForeground");
		textNonSelectionColor = UIManager.getColor("Tree.textForeground");
		backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground");
		borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
		setOpaque(false);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		Object userObject = value;
		if (value instanceof DefaultMutableTreeNode)
			userObject = ((DefaultMutableTreeNode) value).getUserObject();
		setFont(tree.getFont());
		if (userObject instanceof Boolean)
		{
			setText(waitMessage);
			setIcon(null);
		}
		else if (userObject instanceof toolsIconData)
		{
			toolsIconData data = (toolsIconData) userObject;
			setText(data.toString());
			setIcon(expanded ? data.getExpandedIcon() : data.getIcon());
		}
		else
		{
			setText(userObject == null ? "" : userObject.toString());
			setIcon(null);
		}
		setForeground(selected ? textSelectionColor : textNonSelectionColor);
		setBackground(selected ? backgroundSelectionColor : null);
		// Only a selected cell paints its background; an unselected cell lets the tree show
		// through.
		setOpaque(selected);
		// The 1-pixel empty border matches the width of the focus line border, so the text does
		// not shift when focus moves. A look-and-feel without a border colour gets no focus line.
		setBorder(hasFocus && borderSelectionColor != null
			? BorderFactory.createLineBorder(borderSelectionColor)
			: BorderFactory.createEmptyBorder(1, 1, 1, 1));
		return this;
	}
}
