/*
 * Shows a modal dialog that collects a source database driver class name, user, password and
 * query, with the fields prefilled and the query starting as "SELECT * FROM ". The constructor
 * builds the layout and shows the dialog, and because the dialog is modal it returns only after OK
 * or Cancel has disposed it. getOk then reports which one was chosen. Cancel, by button or by
 * closing the window, empties the query and driver fields, and OK strips one trailing semicolon
 * from the query. The field values can still be read after the dialog closes.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** Modal dialog that asks for the source database driver, user,
 * password and a query.  {@link #getOk()} tells whether the user
 * confirmed the input.
 *
 */

public class toolsSQLInput extends JDialog {

    /**
     * Bundle from which every label, title and button text is looked up through i18nManager.
     */
    private String resourceBundleName = "com.taldevex.resource.resourceSQLInput";



    /**
     * Stays false unless OK is pressed.
     */
    boolean confirmed = false;

    JTextField driverField = new JTextField("com.taldevex.jdbc.jdbcUniversalDriver", 35);
    JTextField userField = new JTextField("PBPUBLIC", 35);
    JPasswordField passwordField = new JPasswordField("PBPUBLIC", 35);
    JTextArea queryArea = new JTextArea(5, 40);

    public toolsSQLInput(JDialog parent, String title) {

        super(parent,true);

        setTitle(title);
        setResizable(false);

        queryArea.append("SELECT * FROM ");
        // Puts the caret after the prefilled "SELECT * FROM " so typing continues with the table
        // name.
        queryArea.setCaretPosition(queryArea.getText().length());
        queryArea.setBorder(
                    new CompoundBorder(
                        new EtchedBorder(EtchedBorder.LOWERED),
                        new EmptyBorder(2, 2, 2, 2)));


        getContentPane().add(new toolsTitleBar(i18nManager.getString(resourceBundleName, "Main_Title_Header"), null),
                BorderLayout.NORTH);

        JPanel sourceDatabasePanel = new JPanel(new BorderLayout());
        JPanel fieldsPanel = new JPanel(new GridLayout(3,1));

        JPanel driverPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        driverPanel.add(driverField);

        JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        userPanel.add(userField);

        JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        passwordPanel.add(passwordField);

        driverPanel.setBorder(new TitledBorder(i18nManager.getString(resourceBundleName,"Border_Title_Source_Database_Driver")));
        userPanel.setBorder(new TitledBorder(i18nManager.getString(resourceBundleName,"Border_Title_Source_Database_User")));
        passwordPanel.setBorder(new TitledBorder(i18nManager.getString(resourceBundleName,"Border_Title_Source_Database_Password")));

        fieldsPanel.add(driverPanel);
        fieldsPanel.add(userPanel);
        fieldsPanel.add(passwordPanel);

        JPanel queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        queryPanel.setBorder(new TitledBorder(i18nManager.getString(resourceBundleName,"Border_Title_Query")));
        queryPanel.add(queryArea);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());



        mainPanel.add(fieldsPanel, BorderLayout.NORTH);
        mainPanel.add(queryPanel, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton cancelButton = new JButton(i18nManager.getString(resourceBundleName,"Button_Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        JButton okButton = new JButton(i18nManager.getString(resourceBundleName,"Button_Ok"));


        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });

        okButton.setDefaultCapable(true);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        mainPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4,4,4,4)));

        buttonPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2,2,2,2)));

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);


        // The dialog is packed before it is positioned, so its final size is known when it is
        // centred over the parent.
        pack();


        setLocationRelativeTo(parent);


        // Closing the window counts as Cancel, so confirmed stays false and the fields are
        // emptied.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        // For a modal dialog show() blocks until the dialog is disposed, so the constructor does
        // not return before the user answers.
        show();

    }

    public boolean getOk() {
        return confirmed;
    }

    private void cancel() {
        // Only the query and driver fields are emptied; user and password keep their text.
        queryArea.setText("");
        driverField.setText("");
        confirmed = false;

        dispose();
    }

    private void confirm() {
        String query = queryArea.getText();

        // Only one trailing semicolon is removed: "SELECT * FROM t;;" becomes "SELECT * FROM t;",
        // and a query ending in "; " is left unchanged.
        if (query.endsWith(";")) {
            queryArea.setText(query.substring(0,query.length()-1));
        }

        confirmed = true;
        dispose();
    }


}
