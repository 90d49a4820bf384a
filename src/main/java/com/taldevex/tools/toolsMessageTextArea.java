/*
 * Shows a prompt message as a read-only, word-wrapped text area. Its row and column counts scale
 * with the message length, and it uses the console menu font and the owning frame's background.
 */
package com.taldevex.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class toolsMessageTextArea extends JTextArea
{

	public toolsMessageTextArea(Frame frame, String promptMessage)
	{
		super(promptMessage);
        // Must use same font as menu.
        if( promptMessage.length() <= 60 ){
            setRows( 2 );
            setColumns( promptMessage.length() ); 
        }
        else if (promptMessage.length() > 60 && promptMessage.length() <= 120){
            // Example: a 90-character message gives 3 rows of 30 columns.
            setRows( promptMessage.length() / 30 );
            setColumns( promptMessage.length() / 3 ); 
        }
        else if (promptMessage.length() > 120 ){
            // Example: a 200-character message gives 5 rows of 50 columns.
            setRows( promptMessage.length() / 40 );
            setColumns( promptMessage.length() / 4 ); 
        }

		setLineWrap( true );
        setWrapStyleWord(true);
		setBorder(new EmptyBorder(5, 10, 5, 10));
		setFont(menuFont);
        setEditable( false );
        setBackground(frame.getBackground());
        setForeground(Color.black);
        validate();
    }

    /**
     * Read once, when the class initializes, from toolsConsole.
     */
    private static Font menuFont = toolsConsole.m_fMenuFont;
}
