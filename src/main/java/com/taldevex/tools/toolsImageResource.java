/*
 * Loads the tool's toolbar, catalog and wizard images from the classpath once, when the class is
 * first initialized, and keeps them in public static fields for other classes to read. Each icon
 * field wraps the URL returned by getResource for an absolute path in an ImageIcon. The wizard
 * logo's path is not fixed; it is looked up under the key Wizard_GIF in the bundle named by
 * bundleName, and that path is used twice: once for an icon and once for raw bytes. The two
 * byte-array fields are filled by loadResource, which reads a whole resource stream into an array.
 * Static fields initialize in the order they are declared, so bundleName is set before any field
 * that uses it.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

class toolsImageResource
{
	/**
	 * Must stay declared above the fields at 112 and 116, because static initializers run top to
	 * bottom; declared later, it would still be null when i18nManager.getString is called.
	 */
	private static String bundleName = "com.taldevex.resource.resourceConsole";

	/**
	 * getResource resolves the leading-slash path from the classpath root and returns null when
	 * nothing is found there, and ImageIcon's URL constructor does not accept null, so each path
	 * in this block must exist at runtime or class initialization fails.
	 */
	public static ImageIcon ICON_OPEN = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Open16.gif"));
	public static ImageIcon ICON_SAVE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Save16.gif"));
	public static ImageIcon ICON_SAVEAS = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/SaveAs16.gif"));
	public static ImageIcon ICON_EXPORT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Export16.gif"));
	public static ImageIcon ICON_IMPORT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Import16.gif"));
	public static ImageIcon ICON_PRINT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Print16.gif"));
	public static ImageIcon ICON_UNDO = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Undo16.gif"));
	public static ImageIcon ICON_REDO = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Redo16.gif"));
	public static ImageIcon ICON_CUT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Cut16.gif"));
	public static ImageIcon ICON_COPY = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Copy16.gif"));
	public static ImageIcon ICON_PASTE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Paste16.gif"));	
	public static ImageIcon ICON_EXECUTE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Execute16.gif"));
	public static ImageIcon ICON_EXECUTEALL = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/ExecuteAll16.gif"));

	/**
	 * Icons for database objects and for actions on them, also loaded from the toolbar folder.
	 */
	public static ImageIcon ICON_FUNCTION = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Function16.gif"));
 	public static ImageIcon ICON_ROLE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Key16.gif"));
 	public static ImageIcon ICON_SECURITY = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Lock16.gif"));
	public static ImageIcon ICON_FOLDER = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Folder16.gif"));
	public static ImageIcon ICON_BOOKMARK = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Bookmarks16.gif"));
	public static ImageIcon ICON_COMMIT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Commit16.gif"));
	public static ImageIcon ICON_ROLLBACK = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Rollback16.gif"));
	public static ImageIcon ICON_ADDTABLE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/addtables16.gif"));
	public static ImageIcon ICON_DROPTABLE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/DropTable16.gif"));
	public static ImageIcon ICON_INDEX = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Index16.gif"));
	public static ImageIcon ICON_SCHEMA = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Schema16.gif"));
	public static ImageIcon ICON_USER = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/User16.gif"));
 	public static ImageIcon ICON_DATABASE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/database16.gif"));
	public static ImageIcon ICON_PROPERTIES = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/DbProperties16.gif"));
	public static ImageIcon ICON_UNLOAD = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Unload16.gif"));
	public static ImageIcon ICON_CONNECT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/connect16.gif"));
	public static ImageIcon ICON_DISCONNECT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Disconnect16.gif"));
	public static ImageIcon ICON_CATALOG = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Catalog16.gif"));
	public static ImageIcon ICON_REFRESH = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Refresh16.gif"));
	public static ImageIcon ICON_RESULTCOPY = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/ResultCopy16.gif"));
	public static ImageIcon ICON_RESULTSELECTALL = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/ResultSelectAll16.gif"));
	public static ImageIcon ICON_HELP = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Help16.gif"));
	public static ImageIcon ICON_ABOUT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/About16.gif"));
	public static ImageIcon ICON_EXECUTEUPDATE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/executeupdate.gif"));
	public static ImageIcon ICON_WAIT = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/toolbar/Wait16.gif"));

	/**
	 * Icons for catalog tree nodes, loaded from the separate catalog folder.
	 */
	public static ImageIcon ICON_CAT_DATABASE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/database.gif"));
	public static ImageIcon ICON_CAT_SCHEMA = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/schema.gif"));
	public static ImageIcon ICON_CAT_ADDTABLES = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/addtables.gif"));
	public static ImageIcon ICON_CAT_TABLE = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/table.gif"));
	public static ImageIcon ICON_CAT_COLUMN_HEADER = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/columnHeader.gif"));
	/**
	 * Shares columnHeader.gif with ICON_CAT_COLUMN_HEADER and ICON_CAT_LOB_PAGE_SIZE_HEADER, but
	 * each of the three fields holds its own ImageIcon instance built from the same URL.
	 */
	public static ImageIcon ICON_CAT_PAGE_SIZE_HEADER = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/columnHeader.gif"));
	public static ImageIcon ICON_CAT_LOB_PAGE_SIZE_HEADER = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/columnHeader.gif"));
	public static ImageIcon ICON_CAT_COLUMN = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/column.gif"));
	public static ImageIcon ICON_CAT_COLUMN_DETAIL = new ImageIcon(
		toolsImageResource.class.getResource("/com/taldevex/tools/resource/catalog/columnDetail.gif"));

	/**
	 * The image path is read from the resource bundle, so the logo file can be changed by editing
	 * the bundle instead of the code; the bundle value must be an absolute classpath path for
	 * getResource to resolve it.
	 */
	public static ImageIcon ICON_PB_WIZARD_LOGO = new ImageIcon(
		toolsImageResource.class.getResource(i18nManager.getString(bundleName, "Wizard_GIF")));

    // raw bytes of the wizard logo image
    public static byte[] PB_WIZARD_LOGO = loadResource(i18nManager.getString(bundleName, "Wizard_GIF"));

    // raw bytes of the small arrow image
    public static byte[] PB_ARROW_SMALL = loadResource("/com/taldevex/tools/resource/console/arrowSmall.gif");

	/**
	 * Returns the resource's bytes as one array sized by the stream's available() count. If
	 * getResourceAsStream finds nothing it returns null, and the resulting NullPointerException
	 * from available() is not an IOException, so the catch block below does not handle it.
	 */
	private static byte[] loadResource(String resourcePath)
	{
	    // Stays null only if available() throws, so the method's return value is null in that
	    // case.
	    byte[] resource = null;

		InputStream stream = toolsImageResource.class.getResourceAsStream(resourcePath);

		try
		{
			// The size comes from a single available() call; for example, if it reports 1024, a
			// 1024-byte array is made and filled by one read call.
			resource = new byte[stream.available()];
			// The count returned by read is not checked, so any bytes that this one call does not
			// fill stay zero.
			stream.read(resource);
		}
		catch(IOException ioe)
		{}

	    // If read throws after the array is allocated, the exception is swallowed and the array is
	    // still returned, with its unread bytes left at zero.
	    return resource;
		
	} 
}
