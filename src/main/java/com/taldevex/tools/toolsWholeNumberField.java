/*
 * Limits a text field to the decimal digits 0 to 9 by giving it its own document model. Each
 * inserted string, whether typed or pasted, is reduced to its digits before it reaches the text.
 */
package com.taldevex.tools;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes digits only, so its text always parses with Integer.parseInt (no grouping
 * separators).
 */
public class toolsWholeNumberField extends JTextField
{
	public toolsWholeNumberField()
	{
		super();
	}

	public toolsWholeNumberField(int value, int columns)
	{
		super(columns);
		// The text goes through the filtering document, so a negative value loses its minus sign:
		// -5 shows as 5.
		setText(Integer.toString(value));
	}

	protected Document createDefaultModel()
	{
		return new WholeNumberDocument();
	}

	static class WholeNumberDocument extends PlainDocument
	{
		public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException
		{
			if (str == null)
				return;
			StringBuffer digits = new StringBuffer();
			for (int i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
				if (c >= '0' && c <= '9')
					digits.append(c);
			}
			// Other characters are dropped, not rejected: pasting "1,024" inserts "1024".
			super.insertString(offs, digits.toString(), a);
		}
	}
}
