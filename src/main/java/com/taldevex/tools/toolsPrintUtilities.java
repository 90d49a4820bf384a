package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Prints the text of a text area, page by page, after the user has confirmed the print dialog.
 * When no printer can be reached the failure is reported in a message box and the caller goes on.
 */
class toolsPrintUtilities
{
	String resourceBundleName = "com.taldevex.resource.resourceConsole";

	private JTextArea textArea;

	public toolsPrintUtilities(JTextArea textArea)
	{
		this.textArea = textArea;
	}

	public void print()
	{
		try {
			PrinterJob printJob = PrinterJob.getPrinterJob();
			// The text area lays its own text out over as many pages as it needs.
			printJob.setPrintable(textArea.getPrintable(null, null));
			// This is checked before the dialog, so the user never confirms a print that cannot
			// run. The exception goes to the same message box.
			if (printJob.getPrintService() == null)
				throw new PrinterException(i18nManager.getString(resourceBundleName, "MSG_No_Printer"));
			// Cancelling the dialog prints nothing and shows no message.
			if (!printJob.printDialog())
				return;
			printJob.print();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(textArea,
				i18nManager.getString(resourceBundleName, "MSG_PrintingError") + e.getMessage(),
				i18nManager.getString(resourceBundleName, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
