package com.taldevex.tools;

import javax.swing.Icon;

/**
 * User object of a catalog tree node: the object shown, its icon, and the icon used while the
 * node is expanded (the plain icon when none is given). Its text is the object's text.
 */
public class toolsIconData
{
	protected Icon icon;
	protected Icon expandedIcon;
	protected Object data;

	public toolsIconData(Icon icon, Icon expandedIcon, Object data)
	{
		this.icon = icon;
		this.expandedIcon = expandedIcon;
		this.data = data;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public Icon getExpandedIcon()
	{
		// This falls back to the plain icon, so it is null only when icon is.
		return expandedIcon != null ? expandedIcon : icon;
	}

	public Object getObject()
	{
		return data;
	}

	public String toString()
	{
		// This throws NullPointerException when data is null. The tree shows this text.
		return data.toString();
	}
}
