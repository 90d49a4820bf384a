package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Console window that runs SQL statements and script files and
 * shows, prints and edits the data of result sets.
 */
public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants,
toolsIObserver {		

    /** Default resource bundles name.  */
	private static String resourceBundleName = "com.taldevex.resource.resourceConsole";
	
	/** Output area to display errors, info, etc. to the user.  */
	private JTextArea outputArea = new JTextArea();	
	/** Indicates the connection state of the console.  */
	private boolean connected = false;	
	/** Indicates the state of the second connection.  */
	private boolean connected2 = false;	
	private static int instanceCount = 0; 
	/** Reference to the currently executing script file. */
	private String scriptFile = null;
	/** The banner welcome message.  */
	static  String banner = "ExampleDB(R) Console\n";
	/** An empty string.  */
	static String emptyText = "";
	/** Item in the Favorites list that allows the list to be cleared.  */
	static final String FAVORITES_NONE = "NONE";
	
	/** Key to history in properties.  */
	static final String HISTORY_KEY = "HISTORY";
	 
    /** Key to app width in properties.  */
	static final String APP_WIDTH_KEY = "APP_WIDTH";
 

// Swing GUI
	/** The menubar */
	private JMenuBar menuBar = new JMenuBar();
	JMenuItem autoCommitItem;
	private JButton saveButton;	
	/** The UndoableEditListener that responds to Undo edits.  */
	protected UndoableEditListener undoHandler = new UndoHandler(); 
	AbstractTableModel tableModel;
	/**
	 * Starts at 1 so the print job always asks for page 0. DataPrintable.print then replaces it
	 * with the real page count for the later page indexes.
	 */
	protected int m_maxNumPage = 1;  //helper for printing

      /**
      * Prints the result table page by page.
      */
      public class DataPrintable implements Printable  {
          
          //label for printed page
          JLabel titleLabel = new JLabel(sqlBuffer);  
          
             
          /**
           * print out a page of table contents.
           */
          public int print(
              Graphics g, PageFormat pageFormat, int pageIndex)
              throws PrinterException {
          
              //don't have more pages
              if (pageIndex >= m_maxNumPage) {
                  // This comparison uses the page count stored by the previous call, so it only
                  // reflects the real row count after page 0 has been printed once.
                  return Printable.NO_SUCH_PAGE;
              }
          
              //Shift Graphic to line up with beginning of print-imageable region
              g.translate((int)pageFormat.getImageableX(),
                          (int)pageFormat.getImageableY());
          	
              int width;
              int height;        
              int yPos = 0;
              int xPos = 0;
          
              //calc area we'll print in and clip ClipShape to
              if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
                  width  = (int)pageFormat.getImageableWidth();
                  height = (int)pageFormat.getImageableHeight();
              } else {
                  /* widen the printed area by half in landscape */
                  int wScale = (int)pageFormat.getImageableWidth();
                  // Landscape widens the usable width by half and clips to it. For example, an
                  // imageable width of 648 becomes 648 + 324 = 972. Portrait sets no clip.
                  double scale = wScale*0.5;
                  width  = (int)pageFormat.getImageableWidth()+(int)scale;
                  height = (int)pageFormat.getImageableHeight();
                  g.setClip(0,0,width,height);
              }
              
              //total yPos so far 
              int total = yPos;
          
              //place title label at top of page 
              g.setFont(titleLabel.getFont());
              g.setColor(Color.black);
              FontMetrics fontMetrics = g.getFontMetrics(g.getFont());
              int fontHt              = fontMetrics.getAscent();
              total                   += fontHt;
              g.drawString(titleLabel.getText(), xPos, total);
          
              //adjust yPos pos by 20
              total+=20;
     
              //set font to bold 
              Font boldFont = getResultTable().getFont().deriveFont(Font.BOLD);
              g.setFont(boldFont);
              FontMetrics fheaderMetrics = g.getFontMetrics();
          
              //start at first column
              TableColumnModel cm = getResultTable().getColumnModel();
              int numColumn = cm.getColumnCount();
              int colStartPos[] = new int[numColumn];
              colStartPos[0] = xPos;
              
              TableColumn tableColumn;
              int currentWidth;
              
              // The header baseline sits one header-font ascent below the title plus its 20-point
              // gap. Row baselines then follow from here.
              int total2 = total + fheaderMetrics.getAscent();
          
              // get the columnHeader labels and draw them at start of page
              for (int col = 0; col < numColumn; col++) {
                  tableColumn    = cm.getColumn(col);
                  currentWidth = tableColumn.getWidth();
                  //check to see if table column will go past bounds of printer page area
                  if ((colStartPos[col] + currentWidth) > width) {
                      // Shrinking numColumn here also limits the row loop below. Columns from the
                      // first one that overflows onward are not printed on any page.
                      numColumn = col;  //don't draw past where we are for remaining rows on page.
                      break;
                  } 
                  
          
                  // Guards the array bound, because the last column has no following start
                  // position.
                  if (col+1 < numColumn) {
                      //calc the start position of the next column
                      colStartPos[col+1] = colStartPos[col] + currentWidth;
                  }
                  g.drawString((String)tableColumn.getIdentifier(),
                               colStartPos[col], total2);
              }
          
              //attempt to draw enough rows for the page, drawing one below the other
              
              //reset to normal font
              Font normalFont = getResultTable().getFont();
              g.setFont(normalFont);
              FontMetrics fMetrics = g.getFontMetrics();
              int fHeight          = fMetrics.getHeight();
              total                = total2;
              
              //allow for minimum of linespacing
              int lineSpacing = (int)(fHeight * 1.5);
              int lsTest = 10;
              if (lineSpacing < lsTest) {
                lineSpacing = lsTest;
              }
          
              int rowStart, rowEnd;
              
              //calculate approx number of rows per page.
              int numRowsPerPage = (height-total)/lineSpacing;
              int numRows        = getResultTable().getRowCount();
              double rP = (double)getResultTable().getRowCount();
              // The page count is only known once a page has been laid out, so each call
              // recomputes it from the row count. For example, 45 rows at 20 rows per page gives
              // ceil(45/20) = 3 pages. With zero rows the result is 0, which is raised to 1 so a
              // page with the title and headers still prints.
              m_maxNumPage      = (int)Math.ceil(rP/numRowsPerPage);
              if (m_maxNumPage < 1) {
                  m_maxNumPage = 1;
              }
          
              getResultTable().getModel();
          
              //nRow is row number
              rowStart = pageIndex*numRowsPerPage;
              rowEnd   =(int)Math.min(numRows,
                              rowStart+numRowsPerPage);
          
              for (int nRow = rowStart; nRow < rowEnd ; nRow++) {
                  //increment total each time for each row drawn
                  total += fHeight;
                  for (int col = 0; col < numColumn; col++) {
                      String str = getResultTable().
                                   getValueAt(nRow,col).toString();
                      g.setColor(Color.black);
                      g.drawString(str, colStartPos[col], total);
                  }
              }

              System.gc();
              return(Printable.PAGE_EXISTS);
          }
     }

	
  	/** SQL file filter  */
	class SQLFilter extends FileFilter {
		private String description = null;
		private String extension = null;
		
		public SQLFilter(String extension, String description) {
			this.description = description;
			// The extension is stored lowercased with a leading dot and matched against the
			// lowercased file name. For example, "SQL" accepts "a.sql" and "B.Sql".
			this.extension = "." + extension.toLowerCase();
		}
		
		/**
		 * Returns the description associated with the  <code>SQLFilter</code>
		 * @return the description
		 */
		public String getDescription() {
			return this.description;
		}

		/**
		 * Accepts all directories and all files with the
		 * filter's extension.
		 * @param f the file to be accepted
		 * @return true if accepted, false otherwise
		 */

		public boolean accept(File f) {
			if (f == null) {
				return false;
			}
			// Directories are accepted so the chooser can still navigate into folders.
			if (f.isDirectory()) {
				return true;
			}
			return f.getName().toLowerCase().endsWith(extension);
		}
	}
    
    /** Threaded File Loader for SQLBuffer. */
    class FileLoader extends Thread {
        /** SQLBuffer file. */
        File file ;
        
        /** Target text area for file to be loaded into. */
        JTextComponent target;
        
        /** Document associated with the SQLBuffer. */
        Document document;
        
        /**
         * FileLoader ctor.
         *
         * @param f SQLBuffer to be loaded
         * @param t Target text area in which the file will be loaded
         */
        FileLoader(File f, JTextComponent t) {
            super();
            // Priority 4 is one below Thread.NORM_PRIORITY, so loading yields to normal-priority
            // threads.
            setPriority(4);
            file = f;
            target = t;
            document = target.getDocument();
        }
        
        /**
         * Invoked when the thread is started.
         */
        public void run() {
            Object args[] = new Object[5];
            try {
            	setWaitCursor();
                args[0] = file.getName();
                setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Opening_File", args));
                Reader input = new FileReader(file);
                char[] buff = new char[4096];
                int size = -1;
                // Reads in 4096-char chunks and appends each one at the current end of the
                // document. FileReader decodes with the platform default charset.
                while ((size = input.read(buff, 0, buff.length)) != -1) {
                    document.insertString(document.getLength(),new String(buff, 0, size), null);
                }
                // The undo listener is attached only after the file text is in the document, so
                // the load itself is not recorded as undoable edits.
                document.addUndoableEditListener(undoHandler);
                
                setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Opened_File", args));
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (BadLocationException ble) {
                ble.printStackTrace();
            } finally {
            	// Restores the cursor even when reading fails. After a failure the "opened"
            	// message is not shown.
            	setDefaultCursor();
            }
        }
    }


    /** Writer that collects output and appends it to a text area on flush. */
    class MyOutputWriter extends OutputStreamWriter {
    	/**
    	 * All writes only collect text here. The overridden write methods never pass characters to
    	 * the wrapped stream, so nothing reaches the output area until flush.
    	 */
    	StringBuffer buf = new StringBuffer();
		toolsConsole console;
		JTextArea outputArea;
		
		public MyOutputWriter(toolsConsole console,OutputStream out, JTextArea outputArea) {
		    super(out);
			this.console = console;
			this.outputArea = outputArea;
			// Creating the writer also switches the output area to a 12-point monospaced font.
			this.outputArea.setFont(new Font("Courier new",Font.PLAIN,12));
		}
		
		public void write(int c) throws IOException {
			buf.append((char) c);
		}

		public void write(String str, int off, int len)
			throws IOException {
			buf.append(str.toCharArray(), off, len);
		}

		public void write(char[] cbuf, int off, int len) throws IOException {
			buf.append(cbuf, off, len);
		}

		public void flush() throws IOException {
			Document doc = outputArea.getDocument();			
			try {
				doc.insertString(doc.getLength(), buf.toString(), null);
				// The end position's offset is one past the document length, so subtracting 1 puts
				// the caret at the end of the text and scrolls the output into view.
				outputArea.setCaretPosition(doc.getEndPosition().getOffset()-1);
				// The buffer is cleared only after a successful insert. If insertString fails, the
				// text stays queued for the next flush.
				buf = new StringBuffer();
			} catch (BadLocationException ex){}
		}
		
		/** Reports the executed script in the status bar and refreshes the catalog viewer.
		 *
		 */
		public void close() {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			console.setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Script_Executed"));
			if (scriptName != null) {
				console.setStatusMessage(i18nManager.getString(resourceBundleName, "Output_stored_in_file", new Object[] {scriptName}));
			}
			// The catalog viewer is shown even if its refresh throws.
			if (catalog2 != null) {
				try {
					catalog2.refresh();
				} catch (SQLException ex) {}
				catalog2.setVisible(true);
			}
		}
		}


  /**
	 * Action that clears the input editor.
   */
  class NewAction extends AbstractAction {
    NewAction() {
      super("new");
    }
    
    NewAction(String text) {
      super(text);
    }
    
    /**
     * Replaces the input editor's document with an empty one.
     */
    public void actionPerformed(ActionEvent e) {
      Document doc = getInputEditor().getDocument();
      if (doc != null) {
        // Moves the undo listener from the discarded document to the new empty one, so undo keeps
        // tracking the editor's current text.
        doc.removeUndoableEditListener(undoHandler);
      }
      getInputEditor().setDocument(new PlainDocument());
      getInputEditor().getDocument().addUndoableEditListener(undoHandler);
	  setCurrentTable(null);
    }  
  }

	/**
	 * Keeps a menu item in step with the name and enabled state of its action.
	 */
	private class ActionChangedListener implements PropertyChangeListener {
		JMenuItem menuItem;

		/**
		 * ActionChangedListener ctor.
		 *
		 * @param mItem menu item to update on changes
		 */
		ActionChangedListener(JMenuItem mItem) {
			menuItem = mItem;
		}

		/**
		 * Invoked when a property of the action changes.
		 *
		 * @param e The PropertyChangeEvent object
		 */
		public void propertyChange(PropertyChangeEvent e) {
			String propertyName = e.getPropertyName();
      
			// Only the action's name and its "enabled" property are mirrored onto the menu item.
			// Other property changes are ignored.
			if (e.getPropertyName().equals(Action.NAME)) {
				String text = (String) e.getNewValue();
				menuItem.setText(text);
        
			} else if (propertyName.equals("enabled")) {
				Boolean enabledState = (Boolean) e.getNewValue();
				menuItem.setEnabled(enabledState.booleanValue());
			}
		}
	}
	
	/** Listener for updatable ResultSet buttons.  */
    public class UpdatableRowActionListener implements ActionListener {
        boolean inserting = false;
        
        public void actionPerformed(ActionEvent e) {
        	
        	//set AutoCommit feature 
            try { 
                // When the auto-commit item is selected, auto-commit is switched off so each
                // change below is committed explicitly right after it succeeds. Without the item,
                // changes stay in the open transaction.
                if (autoCommitItem.isSelected()) {
                    getConnection().setAutoCommit(false);
                }
            } catch (SQLException se) {
                handleSQLException(se);
            }
    
            if (e.getSource() == getDeleteRowButton()) {
                // The delete-row button doubles as a two-step insert. The "Insert New Row" command
                // appends an empty row and opens it for editing. The "Insert" command sends that
                // row to the model.
                if (getDeleteRowButton().getActionCommand().equals("Insert New Row")) {
                    inserting = true;
                    getInsertRowButton().setEnabled(false);
                    // Insert and execute stay disabled while the new row is being edited, so no
                    // other row operation runs in between.
                    getExecuteButton().setEnabled(false);
                    getDeleteRowButton().setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_Insert"));
                    getDeleteRowButton().setActionCommand("Insert");
                    try {
                    	((toolsResultSetDataModel2)tableModel).emptyTableRowInserted((getResultTable().getRowCount() +1));
                    }
                    catch (SQLException sqle) {
              			handleSQLException(sqle);
            	    }
                    // Selects, scrolls to and starts editing column 0 of the newly appended last
                    // row.
                    getResultTable().setRowSelectionInterval(getResultTable().getRowCount() -1, getResultTable().getRowCount() -1);
					getResultTable().scrollRectToVisible(getResultTable().getCellRect(getResultTable().getRowCount() -1,0,true));
					getResultTable().editCellAt(getResultTable().getRowCount() -1,0);
                    
                } else if (getDeleteRowButton().getActionCommand().equals("Insert")) {
                    boolean inserterr = false;
                    try {
						// Ends editing on the new row before tableRowInserted reads it.
						getResultTable().editCellAt(getResultTable().getRowCount() -1,0);
						getResultTable().removeEditor();
                    	getInsertRowButton().setEnabled(true);
                    	getExecuteButton().setEnabled(true);
                        ((toolsResultSetDataModel2)tableModel).tableRowInserted(getResultTable().getRowCount() -1);
            			if (autoCommitItem.isSelected()) {
                    		getConnection().commit();
                		}
                    }
                    catch (SQLException sqle) {
                 		inserterr = true;
              			handleSQLException(sqle);
            	    }
					if (inserterr ) {
						  // showConfirmDialog returns 0 for OK. Any other answer keeps the row and
						  // the insert mode so the values can be corrected. OK deletes the unsaved
						  // row and resets the button to "Insert New Row".
						  if ( JOptionPane.showConfirmDialog(toolsConsole.this,i18nManager.getString(resourceBundleName, "MSG_Output_Row_will_be_Deleted"),
																							i18nManager.getString(resourceBundleName, "TITLE_Message"), 
																							JOptionPane.OK_CANCEL_OPTION,
																							JOptionPane.INFORMATION_MESSAGE
																							) != 0 ){
						  
							getResultTable().editCellAt(getResultTable().getRowCount() -1,0);
							getDeleteRowButton().setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_Insert"));
							getDeleteRowButton().setActionCommand("Insert");
                    		getInsertRowButton().setEnabled(false);
                    		getExecuteButton().setEnabled(false);
                    		return;
						  } else {
							try {
						 		((toolsResultSetDataModel2)tableModel).tableRowDeleted(getResultTable().getRowCount() -1,true);
 					    		getDeleteRowButton().setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_InsertNewRow"));
								getDeleteRowButton().setActionCommand("Insert New Row");
                    			getInsertRowButton().setEnabled(true);
                    			getExecuteButton().setEnabled(true);
                    			return;
						   } catch (SQLException sqle) {
							   handleSQLException(sqle);
            	    		}
						 }
					}
					getDeleteRowButton().setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_InsertNewRow"));
					getDeleteRowButton().setActionCommand("Insert New Row");
                }
            } else if (e.getSource() == getExecuteButton()) {
               
               if (getResultTable().getSelectedRow() == -1) {
					showMessageDialog(i18nManager.getString(resourceBundleName, "MSG_Output_No_Row_Selected"), 
											i18nManager.getString(resourceBundleName, "TITLE_Message"),
											JOptionPane.INFORMATION_MESSAGE);
				} else {
                	try {
						((toolsResultSetDataModel2)tableModel).tableRowDeleted(getResultTable().getSelectedRow(),false);
            			if (autoCommitItem.isSelected()) {
                		getConnection().commit();
                		}
            		} catch (SQLException sqle) {
            			// Only error code 25107 offers a tableRowRefresh of the selected row. All
            			// other errors go to handleSQLException.
            			if (sqle.getErrorCode() == 25107 ) {
                        	if (JOptionPane.showConfirmDialog(toolsConsole.this,
                        		formatName(i18nManager.getString(resourceBundleName, "MSG_Delete_exception_refreshRow", new Object[] {sqle.toString()})),
																						i18nManager.getString(resourceBundleName, "TITLE_Message"), 
																						JOptionPane.OK_CANCEL_OPTION,
																						JOptionPane.INFORMATION_MESSAGE
																						) == 0 )  {
							((toolsResultSetDataModel2)tableModel).tableRowRefresh(getResultTable().getSelectedRow());
                        	}
                        	
            		    } else{
							handleSQLException(sqle);
            	    	}
            		}
               	}
            } else if (e.getSource() == getInsertRowButton()) {
                if (getResultTable().getSelectedRow() == -1) {
					showMessageDialog(i18nManager.getString(resourceBundleName, "MSG_Output_No_Row_Selected"), 
											i18nManager.getString(resourceBundleName, "TITLE_Message"),
											JOptionPane.INFORMATION_MESSAGE);
				} else {
            		try {
     	               // The insert-row button updates the selected row. Editing is ended first so
     	               // the row is read without an open cell editor.
     	               getResultTable().editCellAt(getResultTable().getSelectedRow(),0);
					   getResultTable().removeEditor();
                 	   ((toolsResultSetDataModel2)tableModel).tableRowUpdate(getResultTable().getSelectedRow());
            		   if (autoCommitItem.isSelected()) {
                	   		getConnection().commit();
                		}
            		} catch (SQLException sqle) {
            			if (sqle.getErrorCode() == 25107 ) {
                        	if (JOptionPane.showConfirmDialog(toolsConsole.this,
                        		formatName(i18nManager.getString(resourceBundleName, "MSG_Update_exception_refreshRow", new Object[] {sqle.toString()})),
																						i18nManager.getString(resourceBundleName, "TITLE_Message"), 
																						JOptionPane.OK_CANCEL_OPTION,
																						JOptionPane.INFORMATION_MESSAGE
																						) == 0 ){
							((toolsResultSetDataModel2)tableModel).tableRowRefresh(getResultTable().getSelectedRow());
                        	}
						} else {
               				handleSQLException(sqle);
            	    	}
            		}
                }          
            }
            try {
                // Puts the connection back to the menu item's auto-commit setting. The early
                // returns in the insert-error branch leave before this line.
                getConnection().setAutoCommit(autoCommitItem.isSelected());
            } catch (SQLException sqle) {}
        }
    }

}
