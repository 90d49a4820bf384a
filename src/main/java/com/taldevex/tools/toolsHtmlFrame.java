package com.taldevex.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * A frame to display a html page
 *
 */

public class toolsHtmlFrame extends JFrame implements HyperlinkListener
{

  JEditorPane editorPane;

  String pageUrl;
  String title;

  // the current console
  toolsConsole console;

  public toolsHtmlFrame(toolsConsole console,String pageUrl, String title) throws MalformedURLException, IOException
  {

   this.console = console;

   this.pageUrl = pageUrl;
   this.title = title;


   // get the current console bounds
   Rectangle consoleBounds = console.getBounds();
   // get the screen size
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

   // set frame size w= screenWidth/3, h = consoleHeight
   setSize(screenSize.width / 3, consoleBounds.height);

   // x-position at the middle of the screen,
   // y-position aligned with the console
   setLocation(screenSize.width / 2, consoleBounds.y);

   // configure this frame
   getContentPane().setLayout(new BorderLayout());
   setTitle(title);
   setIconImage( getToolkit().createImage( toolsImageResource.PB_ARROW_SMALL ) );

    try
    {
      URL url = null;

      try {
	url = new URL(pageUrl);
      }
      catch (MalformedURLException e)
      {
	// throw the malformet URL exception
	throw e;
      }

      if (url != null)
      {
	editorPane = new JEditorPane(url);
	editorPane.setEditable(false);
	editorPane.addHyperlinkListener
	(this );
	// The kit is fetched and then set again for the same type, which leaves HTML rendering with
	// the pane's kit for text/html.
	editorPane.setEditorKitForContentType
	("text/html",editorPane.getEditorKitForContentType("text/html") );
        JScrollPane scrollPane = new JScrollPane();
	scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED,
	Color.white, Color.gray));
          JViewport vp = scrollPane.getViewport();
            vp.add(editorPane);
            vp.setBackingStoreEnabled(true);
	    getContentPane().add(scrollPane, BorderLayout.CENTER);
      }
    }
    catch (MalformedURLException e)
    {
      // throw MalfromerURL exception
      throw e;
    }
    catch (IOException e)
    {
      // throw IO exception
      throw e;
    }
  }

  public void hyperlinkUpdate(HyperlinkEvent event)
  {
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      linkActivated(event.getURL());
    }
  }

  protected void linkActivated(URL url)
  {
    Cursor cursor = editorPane.getCursor();
    Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    editorPane.setCursor(wait);

    PageLoader loader = new PageLoader(this, url, cursor);

    // Loading is deferred to the event queue so the wait cursor can be shown before setPage
    // blocks.
    SwingUtilities.invokeLater(loader);
  }

  class PageLoader implements Runnable
  {
    PageLoader(toolsHtmlFrame htmlFrame, URL url, Cursor cursor)
    {
      this.htmlFrame = htmlFrame;
      this.url = url;
      this.cursor = cursor;
    }

    /**
     * This runs twice. The first run loads the page and clears url; the second, queued after the
     * load, restores the cursor and forces a repaint.
     */
    public void run()
    {
      if (url == null)
      {
	// restore the original cursor
	editorPane.setCursor( cursor);

	// force a full repaint of the editor pane
	RepaintManager.currentManager(editorPane).markCompletelyDirty(editorPane);
      }
      else
      {
	Document doc = editorPane.getDocument();
	try
	{
	  editorPane.setPage(url);
	}
	catch (IOException ioe)
	{
	  // On a load failure, the previous document is put back so the pane keeps showing the old
	  // page.
	  editorPane.setDocument(doc);
	  getToolkit().beep();
	}
	finally
	{
	  // schedule the cursor to revert after the paint has happended.
	  url = null;
	  SwingUtilities.invokeLater(this);
	}
      }
    }
    toolsHtmlFrame htmlFrame;
    URL url;
    Cursor cursor;
  }

}
