/*
 * Modal dialog for editing saved statements held in a Vector owned by the caller and changed in
 * place. Selecting an entry copies it into the edit area and enables Update and Delete. Update
 * replaces the selected entry with the edited text, Delete removes it and Add appends the text;
 * each then refreshes the list and disables Update and Delete until the next selection. A document
 * listener enables Add only while the edit area holds text. The constructor shows the dialog
 * itself, so it returns only after the dialog is closed.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class toolsOrganizeFavorites extends JDialog implements ActionListener,
								ListSelectionListener
{

// attributes
    String bundleName = "com.taldevex.resource.resourceOrganizeFavorites";

    /**
     * The caller's Vector, not a copy; every change made here is visible to the caller after the
     * dialog closes.
     */
    Vector favorites = null;
    JList favoritesList = null;
    JButton updateButton = null;
    JButton deleteButton = null;
    JButton addButton = null;  // For adding a new favoriteSQL Statement
    JButton closeButton = null;
    JTextArea editArea = null;

// operations
    public toolsOrganizeFavorites(java.awt.Frame parent, Vector favorites)
    {
      super(parent,true);
      // The later call to pack replaces this size with the preferred size of the content.
      setSize(600,400);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      this.favorites = favorites;

      setTitle(i18nManager.getString(bundleName, "Title_Organize_favorites"));

      // top level panel
      JPanel cPanel = new JPanel();
      cPanel.setLayout(new BorderLayout());

      // center panel
      JPanel centerPanel = new JPanel();
      // Zero rows with two columns, so the list and the editing side split the width equally.
      centerPanel.setLayout(new GridLayout(0,2));

      // left panel
      JPanel leftPanel = new JPanel();
      leftPanel.setLayout(new BorderLayout());
      favoritesList = new JList(favorites){
            // Shows the full text of the entry nearest the mouse, which helps with long statements
            // cut off in the list; returns null for an empty list, where locationToIndex gives -1.
            // Entries are cast to String, so the Vector must hold only Strings.
            public String getToolTipText(MouseEvent evt) {
            if (evt == null)
              return null;
            // Get item index
            int index = favoritesList.locationToIndex(evt.getPoint());
            if (index < 0)
              return null;
            return (String)favoritesList.getModel().getElementAt(index);
        }
      };
      favoritesList.addKeyListener(new toolsListSearcher(favoritesList));
      // Single selection keeps getSelectedIndex meaningful for update and delete.
      favoritesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JScrollPane scroller = new JScrollPane();
      scroller.setViewportView(favoritesList);
      favoritesList.addListSelectionListener(this);
      leftPanel.add(scroller, BorderLayout.CENTER);
      leftPanel.setBorder(new TitledBorder(i18nManager.getString(bundleName, "GUI_MSG_SelectSQL")));

      // right panel
      JPanel rightPanel = new JPanel();
      rightPanel.setLayout(new BorderLayout());

      // message
      final String MSG_Header = i18nManager.getString(bundleName, "MSG_Header");
      JTextArea messageArea = new JTextArea(MSG_Header);
      messageArea.setBorder(new EmptyBorder(5,10,5,10));
      messageArea.setEditable(false);
      messageArea.setBackground(getBackground());

      // Edit the favorites query
      JPanel editPanel = new JPanel();
      editPanel.setLayout(new BorderLayout());
      editArea = new JTextArea();
      editArea.setLineWrap(true);
      editArea.setWrapStyleWord(true);
      JScrollPane sp = new JScrollPane();
      sp.setViewportView(editArea);
      editPanel.add(sp);
      editPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(1,1,1,1)));

      // Buttons for updating and deleting
      JPanel updateDeletePanel = new JPanel();
      updateDeletePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      updateDeletePanel.setBorder(new EmptyBorder(5,5,5,5));

      updateButton = new JButton(i18nManager.getString(bundleName, "BUTTON_UPDATE"));
      updateButton.addActionListener(this);
      // All three editing buttons start disabled: Update and Delete need a selection, and Add
      // needs typed text.
      updateButton.setEnabled(false);

      deleteButton = new JButton(i18nManager.getString(bundleName, "BUTTON_DELETE"));
      deleteButton.addActionListener(this);
      deleteButton.setEnabled(false);

      addButton = new JButton(i18nManager.getString(bundleName, "BUTTON_ADD"));
      addButton.addActionListener(this);
      addButton.setEnabled(false);

      // Give the "Delete" and "Add" buttons the size of the "Update" button.
      deleteButton.setPreferredSize(updateButton.getPreferredSize());
      addButton.setPreferredSize(updateButton.getPreferredSize());

      updateDeletePanel.add(addButton);
      updateDeletePanel.add(updateButton);
      updateDeletePanel.add(deleteButton);

      rightPanel.add(messageArea, BorderLayout.NORTH);
      rightPanel.add(editPanel, BorderLayout.CENTER);
      rightPanel.add(updateDeletePanel, BorderLayout.SOUTH);
      rightPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      centerPanel.add(leftPanel);
      centerPanel.add(rightPanel);
      centerPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4,4,4,4)));

      // South panel for the Close Button
      JPanel southPanel = new JPanel();
      southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      closeButton = new JButton(i18nManager.getString(bundleName, "BUTTON_CLOSE"));
      closeButton.addActionListener(this);
      southPanel.add(closeButton);
      southPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4,4,4,4)));

      cPanel.add(centerPanel, BorderLayout.CENTER);
      cPanel.add(southPanel, BorderLayout.SOUTH);

      this.getContentPane().add(cPanel);

      // Add an AWT listener to handle the close button
      this.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent evt)
        {
          // Closing the window only disposes the dialog; edits already applied to the Vector stay.
          CancelPressed();
	}
      });

      // Add document listener that will enable the Add button when something was
      // typed into the editArea.
      editArea.getDocument().addDocumentListener( new DocumentListener() {
        public void removeUpdate(DocumentEvent e) {
          // A Swing document's end position is its length plus one, so an offset of 1 means the
          // area is empty and anything greater means it holds text; typing 'a' into an empty area
          // gives 2 and enables Add.
          if (e.getDocument().getEndPosition().getOffset() == 1)
            addButton.setEnabled(false);
        }
        public void insertUpdate(DocumentEvent e) {
          // Filling the area from a list selection also arrives here, so Add becomes enabled then
          // too.
          if (e.getDocument().getEndPosition().getOffset() > 1)
            addButton.setEnabled(true);
        }
        public void changedUpdate(DocumentEvent e) {}
       });

      pack();
      // Centers the window if needed
      setLocationRelativeTo(parent);
      setResizable(false);
      // The dialog is modal, so this call blocks until it is closed, and only then does the
      // constructor return.
      setVisible(true);
    }

    public void CancelPressed()
    {
      dispose();
    }

    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();
      // Each check compares against a different button, so at most one branch runs per event.
      if (source == closeButton)
      {
        dispose();
      }

      if (source == updateButton)
      {
        updateFavorite();
      }

      if (source == deleteButton)
      {
        deleteFavorite();
      }
      if (source == addButton)
      {
        addFavorite();
      }
    }

// Updates the selected favorite statement
  void updateFavorite()
  {
      // Needs a selection: with none the index is -1 and setElementAt throws.
      int selectedIndex = favoritesList.getSelectedIndex();
      favorites.setElementAt(editArea.getText(), selectedIndex);
      // setListData installs a new model and clears the selection, which fires valueChanged,
      // re-enabling the buttons and emptying the edit area; the next two lines switch Update and
      // Delete off again until a new selection.
      favoritesList.setListData(favorites);
      updateButton.setEnabled(false);
      deleteButton.setEnabled(false);
  }
// Delete the selected favorite statement
  void deleteFavorite()
  {
      int selectedIndex = favoritesList.getSelectedIndex();
      // Same precondition as updateFavorite; later entries shift down by one, so deleting index 1
      // of [a, b, c] leaves [a, c].
      favorites.removeElementAt(selectedIndex);
      favoritesList.setListData(favorites);
      updateButton.setEnabled(false);
      deleteButton.setEnabled(false);
  }
// Add a new favorite statement
  void addFavorite()
  {
      // Appends at the end with no check for duplicates, so the same text can be added twice.
      favorites.addElement(editArea.getText());
      favoritesList.setListData(favorites);
      updateButton.setEnabled(false);
      deleteButton.setEnabled(false);
  }
// When an item on the favoriteSQL List was selected, this will enable
// the Update and Delete buttons. And display the text in the editArea.
  public void valueChanged(ListSelectionEvent evt)
  {
    // Also fires when the selection is cleared; getSelectedValue is then null and setText(null)
    // empties the edit area.
    if (evt.getSource() == favoritesList )
    {
      updateButton.setEnabled(true);
      deleteButton.setEnabled(true);
      String selectedStatement = (String)favoritesList.getSelectedValue();
      editArea.setText(selectedStatement);
    }
  }
}
