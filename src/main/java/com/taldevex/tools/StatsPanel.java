/*
 * Shows a fixed number of label and value pairs as two columns of a grid, one pair per row. The
 * constructor fixes the row count and builds every label in initLayout, so setLabels and setValues
 * only change text and both require arrays of exactly that length.
 */
package com.taldevex.tools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

class StatsPanel extends JPanel
{
	private int rowCount = 0;
	private JLabel[] labels;
	private JLabel[] values;

	/**
	 * A count of zero or less is rejected before any arrays are allocated.
	 */
	StatsPanel(int rowCount)
	{
            if(rowCount <= 0)
                    throw new IllegalArgumentException();

            this.rowCount = rowCount;
            this.labels = new JLabel[this.rowCount];
            this.values = new JLabel[this.rowCount];
            initLayout();
	}

	void setLabels(String[] labels)
	{
		if(labels == null || labels.length != this.rowCount)
			throw new IllegalArgumentException();
		
		for(int i = 0; i < labels.length; i++) 
			this.labels[i].setText(labels[i]);	
	}
	
	/**
	 * A negative padTo leaves values unchanged; otherwise each value is left-padded to padTo
	 * characters.
	 */
	void setValues(String[] values, int padTo)
	{
		if(values == null || values.length != this.rowCount)
			throw new IllegalArgumentException();

		for(int i = 0; i < values.length; i++) 
		{
			if(padTo < 0)
				this.values[i].setText(values[i]);	
			else
				this.values[i].setText(padLeft(values[i], padTo));	
		}
	}

	/**
	 * Prepends spaces up to the target length, so "42" with length 5 becomes "   42"; null text
	 * and text already longer than the target are returned unchanged.
	 */
	private String padLeft(String text, int length)
	{
		if(text == null || text.length() > length)
			return text;
		
		int padCount = length - text.length();
		StringBuffer sb = new StringBuffer();		
		
		for(int i = 0; i < padCount; i++) 
			sb.append(' ');
		
		sb.append(text);	
				
		return sb.toString();
	}

	private void initLayout()
	{
		GridBagLayout gblayout = new GridBagLayout();
		this.setLayout(gblayout);
		
		for(int i = 0; i < this.rowCount; i++)
		{
			// label[i]
			this.labels[i] = new JLabel();			
			GridBagConstraints con = new GridBagConstraints();
            con.gridx = 0;
            con.gridy = i;
            con.gridwidth = 1;
            con.gridheight = 1;
			// Only the label column gets horizontal weight, so extra width goes to the labels.
			con.weightx = 0.5;
			con.weighty = 0.1;
  			con.fill = GridBagConstraints.BOTH;
  			con.anchor =  GridBagConstraints.NORTHWEST;
  			con.insets = new Insets(0, 0, 0, 10);
			gblayout.setConstraints(this.labels[i], con);
			this.add(this.labels[i]);	
			
			// value[i]
			this.values[i] = new JLabel();			
            con = new GridBagConstraints();
            con.gridx = 1;
            con.gridy = i;
            con.gridwidth = 1;
            con.gridheight = 1;
            // Zero weight keeps the value column at its preferred width, anchored to the right
            // edge.
            con.weightx = 0.0;
			con.weighty = 0.1;
  			con.fill = GridBagConstraints.VERTICAL;
  			con.anchor =  GridBagConstraints.NORTHEAST;
  			con.insets = new Insets(0, 0, 0, 5);
			gblayout.setConstraints(this.values[i], con);
			this.add(this.values[i]);	
		}
	}
}
