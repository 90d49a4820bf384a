/*
 * Builds a dialog heading panel: a left-aligned label with the title and optional icon fills the
 * centre of a BorderLayout, and a one-pixel line below the panel separates it from the content.
 */
package com.taldevex.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Heading banner of a dialog: the title in bold, with an optional icon, over a line.
 */
public class toolsTitleBar extends JPanel
{
	private JLabel titleLabel;

	public toolsTitleBar(String title, Icon icon)
	{
		super(new BorderLayout());
		titleLabel = new JLabel(title, icon, SwingConstants.LEFT);
		Font font = titleLabel.getFont();
		// With no font set, the label keeps its default look; otherwise the title turns bold and
		// two points larger, so 12 becomes 14.
		if (font != null)
			titleLabel.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 2f));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		add(titleLabel, BorderLayout.CENTER);
		// When the look and feel has no controlShadow colour, gray is used instead. The matte
		// border draws only the bottom edge.
		Color line = UIManager.getColor("controlShadow");
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, line != null ? line : Color.gray));
	}
}
