/*
 * Checks a B-tree index for structural corruption and can rebuild it. Each entry point (main, both
 * check methods, fix, or init followed by go) sets up an instance and calls verify. verify finds
 * the index from a name or a control page id by scanning the catalogs, then checkIndex walks the
 * tree recursively from the root and records per-depth NodeInfo entries in levels. The page chain,
 * horizontal, row pointer and print steps reread pages from those entries, so checkNode must run
 * first. Each problem adds an entry to errors, and the result is true only when that list stays
 * empty, except in fix mode, where a recreate statement from the unloader is compiled and run with
 * a fix flag, then committed and checkpointed.
 */
package com.taldevex.util;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeControlPageFactory;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreePage;
import com.taldevex.btree.btreePageFactory;
import com.taldevex.btree.btreeRootPageFactory;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.cindex.cindexCommand;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableRowPointer;
import com.taldevex.tools.toolsIRunInterface;
import com.taldevex.tools.toolsSQLUnloader;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>utilCheckIndex</code> class tests Btree structure for
 * corruption. The target Btree is given either by the control page id
 * or by its name.
 * <P>
 */
public class utilCheckIndex implements toolsIRunInterface
{
	/**
	 * Set in checkIndex; checkHorizontal, checkRowPointers and printLevels use it, so they only
	 * work after checkIndex has run.
	 */
	private cacheManager cacheMgr;
	private btreePageFactory btreeFactory = new btreePageFactory();
	private dpageDataPageFactory dataPageFactory = new dpageDataPageFactory();

	private PrintWriter out;
	/**
	 * Index into levels for the page being visited; checkNode raises it before visiting children
	 * and lowers it again in a finally block.
	 */
	private int depth = 0;
	private Connection connection;

	private String tableName; //name of table
	private int tableId;
	private int tablePage;
	/**
	 * One entry per index key position, filled by loadColumns from the catalog positions;
	 * keyToString and checkRowPointers index it by key element number.
	 */
	private ColInfo[] columns;
	private String schemaName;
	private int schemaId;
	private String indexName; //name of index
	private int indexId;
	private int indexPageSize;
	/**
	 * Zero means no control page was given, so verify resolves the index from indexSpec instead.
	 */
	private int firstPage; // page Id of control page of the target index BTree
	private boolean unique;

	//NodeInfo collxnVectors by levels
	private collxnVector[] levels = new collxnVector[20];
	private collxnVector nodes = new collxnVector(200);
	private String dbName;
	/**
	 * Set by -d; turns on printing of pages, keys and the per-level dump, and of the last key
	 * branching warnings.
	 */
	private boolean detail = false;
	private boolean asString = false;
	/**
	 * Values above 1 add the row pointer check against the table; the default of 1 checks only the
	 * tree.
	 */
	private int level = 1;
	private String indexSpec;
	/**
	 * With fixMode, verify rebuilds the index when the check fails; force skips the check and
	 * always rebuilds.
	 */
	private boolean fixMode = false;
	private boolean force = false;
	private boolean checkAll = false;
	/**
	 * Used by connect only when no connection was supplied.
	 */
	private String userId = "pbpublic";
	private String password = "pbpublic";

	// total number is ordered : [middle node][leaf node][key]
	private int[] counts = new int[3];
	// collxnVector of error messages
	private collxnVector errors = new collxnVector(10);

	/**
	 * The <code>main</code> method is used to run utilCheckIndex
	 * 
	 * @param args   command string
	 */
	public static void main(String[] args)
	{

		// parseArgs opens the connection and throws through printUsage on bad arguments, so usage
		// errors end in this catch.
		try
		{
			// This instance only holds the parsed options in -all mode; each index is checked by a
			// fresh instance below.
			utilCheckIndex c = new utilCheckIndex();
			c.out = new PrintWriter(System.out);
			c.parseArgs(args);
			if (c.checkAll)
			{
				utilCheckIndex nc;
				syscatIndexes in = new syscatIndexes();
				syscatCatalog cat = in;
				// Each element is a syscatIndexes row for one index in the catalog.
				collxnVector v = cat.selectRowArray(0);
				collxnIEnumerator e = v.elements();
				while (e.hasMoreElements())
				{
					in = (syscatIndexes) e.nextElement();

					// A new instance per index is needed because levels, counts and errors only
					// ever grow. Its out stays null, so ensureOutput gives it a closed writer and
					// only the one-line status below reaches System.out.
					nc = new utilCheckIndex();
					nc.firstPage = in.getFirstPage();
					// Indexes whose organization type is 12 keep the default level of 1, so their
					// row pointers are not checked.
					if (in.getIndexOrgType() != 12)
						nc.level = c.level;
					boolean b = nc.verify();
					System.out.println(
						(b ? "OK           " : "** Failed -- ")
							+ nc.tableName
							+ "."
							+ nc.indexName
							+ " ("
							+ nc.firstPage
							+ ").");
				}

			}
			else
			{
				// The single-index path; the connection opened by parseArgs is closed once the
				// check finishes.
				c.verify();
				c.connection.close();
				c.out.flush();
			}
		}
		catch (Exception e)
		{
			System.out.println(" Exception " + e);
			e.printStackTrace();
		}
	}

	/**
	 * The <code>check</code> method detects corruption of the index
	 * with the given control page.
	 * 
	 * @param firstPage   control page id of the index
	 * @param level       to read all leaf pages(tuple pointers) or not
	 * @param out         writer as destination of message output 
	 * @return boolean	  result of correctness
	 */
	public static boolean check(int firstPage, int level, PrintWriter out)
		throws Exception
	{
		// A fresh instance is used because the per-check state (levels, counts, errors) is never
		// reset.
		utilCheckIndex c = new utilCheckIndex();
		c.firstPage = firstPage;
		c.level = level;
		c.out = out;
		// With detail off, only the step headers, error messages and summary are written.
		c.detail = false; //for summay info for report only
		boolean b = c.verify();
		c.out.flush();
		return b;
	}

	/**
		* The <code>fix</code> method is used to reindex an index.
		* 
		* @param connection   JDBC connection to make call of create index
		* @param spec
		*			    tableName.indexName or indexName
		*/
	public static void fix(Connection connection, String spec) throws Exception
	{
		// out is left null, so ensureOutput gives a closed writer and all report text, including
		// the fix messages, is discarded. With force off, the rebuild happens only if the check
		// finds errors; the caller's connection is used for the commit.
		utilCheckIndex c = new utilCheckIndex();
		c.connection = connection;
		c.indexSpec = spec;
		c.fixMode = true;
		// The result is not used; in fix mode verify returns true anyway.
		c.verify();
	}

	/**
	 * The <code>check</code> method detects corruption of the named index.
	 * 
	 * @param spec               tableName.indexName or indexName
	 * @param level              to read all leaf pages(tuple pointers) or not
	 * @param out                writer as destination of message output 
	 * @return boolean	         result of correctness
	 */
	public static boolean check(String spec, int level, PrintWriter out)
		throws Exception
	{
		// The spec may be index, table.index or schema.table.index; resolveIndex splits it on
		// dots.
		utilCheckIndex c = new utilCheckIndex();
		c.indexSpec = spec;
		c.level = level;
		c.out = out;
		c.detail = false; //for summay info for report only
		boolean b = c.verify();
		c.out.flush();
		return b;
	}

	/**
	 * Runs after init; an exception is written to the caller's writer instead of being rethrown.
	 */
	public void go()
	{
		try
		{
			verify();
			out.flush();
		}
		catch (Exception e)
		{
			out.println(" Exception " + e);
		}
	}

	/**
	 * The connection is stored before parseArgs, so parseArgs skips connect. Argument errors,
	 * including the usage exception, are printed and swallowed here, which can leave the instance
	 * only partly set up.
	 */
	public void init(Connection con, Reader r, PrintWriter o, Vector args)
	{
		try
		{
			connection = con;
			out = o;
			String[] sargs = new String [args.size()];
			sargs = (String[]) args.toArray(sargs);
			parseArgs(sargs);
		}
		catch (Exception e)
		{
			System.out.println(" Exception " + e);
		}
	}

	/**
	 * Drives one check: resolve, check or just load, optional rebuild, then the result.
	 */
	boolean verify() throws Exception, SQLException
	{
		// if the control page is not given, resolve the index from its name
		if (firstPage == 0)
		{
			// resolveIndex sets tableId, and usually tablePage and firstPage, so loadIndexInfo
			// later skips the scans for values already filled.
			resolveIndex();
		}
		boolean b = true;
		// When forced, b stays true and no check runs; loadIndexInfo still supplies the names and
		// ids that fixIndex needs.
		if (!force)
		{
			b = checkIndex(firstPage, level);
			// print level details if detail mode
			if (detail)
				printLevels();
			// summary
			printSummary();
		}
		else
		{
			loadIndexInfo();
		}
		// Rebuilds only in fix mode and only when the check failed or force was given. For
		// example, -fix on a consistent index without -force writes the report and changes
		// nothing.
		if (fixMode && (!b || force))
		{
			fixIndex();
		}
		out.flush();
		// In fix mode the result is always true, whatever the check found.
		if (fixMode)
			return true;
		else
			return b;
	}

	boolean checkIndex(int firstPage, int level)
		throws Exception, SQLException
	{
		// Must come before any printing, since out is null when called through the -all path or
		// fix.
		ensureOutput();
		this.firstPage = firstPage;
		// Fills the names, tableId, tablePage and columns used by the header line, keyToString and
		// checkRowPointers.
		loadIndexInfo();
		out.println(
			"Checking index name: "
				+ schemaName
				+ "."
				+ tableName
				+ "."
				+ indexName
				+ "  FirstPageId: "
				+ this.firstPage);

		try
		{
			cacheMgr = cacheManager.getCacheManager();
			btreePageFactory pf = new btreePageFactory();
			
			// The control page comes from the cache; its next page, read with the root page
			// factory, is the root of the tree.
			btreeControlPage ctl =
				(btreeControlPage) cacheMgr.getPage(firstPage, 
									new btreeControlPageFactory());

			btreePage rp = (btreePage) ((dpageDataPage) ctl)
							.getNextPage(new btreeRootPageFactory());

			try
			{
				if (detail)
					out.println(ctl);

				// checkNode fills levels, which checkPageChain then reads, so this order is
				// required. Both pages are released in the finally block even if a step throws.
				checkNode(rp, null);
				// check page chain consistency
				checkPageChain(ctl);
			}
			finally
			{
				((cacheCorePage) ctl).releasePage();
				((cacheCorePage) rp).releasePage();
			}
			// Runs after the control and root pages are released; it fetches every page again by
			// id from levels.
			checkHorizontal();
			if (level > 1)
			{
				checkRowPointers();
			}

			// Warnings for empty leaf pages are also added to errors, so they make the result
			// false as well.
			return (errors.size() == 0);
		}
		catch (dbexcpException e)
		{
			// Page access errors from the cache layer are rethrown as SQLException.
			throw e.getSQLException();
		}
	}

	/**
	 * Recursively checks vertical consistency, i.e. for left page, parent 
	 * and child keys in right page   
	 * 	left key  ->      parent key   ->  right key
	 *           k1                 k2                  k3
	 * 	 k1   <=    k2   <=     k3
	 */
	void checkNode(btreePage p, NodeInfo nd)
	{
		// nd is null only on the call for the root, so the step header prints once per check.
		if (nd == null)
			out.println("\n==  STEP 1: CHECKING BTREE VERTICAL CONSISTENCY ==");
		printPage(p);
		boolean isLeaf = p.getLeafPageFlag();
		// update page type count
		if (!isLeaf)
		{
			// counts[0] counts inner pages and counts[1] leaf pages; printSummary reports them.
			counts[0]++;
		}
		else
		{
			counts[1]++;
		}
		// Children are visited left to right, depth first, so each levels[depth] list ends up
		// holding the pages of that depth in key order across the whole tree. The first visit to a
		// depth creates its list.
		collxnVector v = levels[depth];
		if (v == null)
		{
			v = new collxnVector(100);
			levels[depth] = v;
		}
		// entries added by this page start here
		int start = v.size();
		try
		{
			// An empty root returns before anything is recorded at depth 0. An empty end leaf
			// still gets an entry with a null key, so the later checks see it in its level.
			if (p.getNumberOfKeys() == 0)
			{
				// Empty root page is allowed to have no key
				if (p.getRootPageFlag())
					return;
				/* 
				 * Empty leaf page is allowed if it is the end page 
				 * to make the last page marking in page chain
				 */

				if (p.getLeafPageFlag() && p.getEndPageFlag())
				{
					// Arguments are page id, key position 0, no key, no child page, and the parent
					// entry.
					NodeInfo tn =
						new NodeInfo(
							((cacheCorePage) p).getPageId(),
							0,
							null,
							0,
							nd);
					v.addElement(tn);
					return;
				}

				// An empty leaf that is not the end page is labelled a warning and an empty inner
				// page an error, but both go into errors.
				String msg = null;
				if (isLeaf)
					msg =
						"**** WARNING FOUND ( PAGE CONTAINS NO KEYS ):\n    Page: "
							+ ((cacheCorePage) p).getPageId();
				else
				{
					msg =
						"**** ERROR FOUND ( PAGE CONTAINS NO KEYS ):\n    Page: "
							+ ((cacheCorePage) p).getPageId();
				}
				out.println(msg);
				errors.addElement(msg);
				return;
			}
			// k holds the previous key on this page, fkey the first key, and ck the current key.
			btreeKey k = null, fkey = null;
			btreeKey ck = null;
			int nkeys = 0;
			for (int i = 0; i < p.getNumberOfKeys(); i++)
			{
				ck = p.getKey(i);
				if (detail)
					out.println(keyToString(ck));
				if (fkey == null)
					fkey = ck;

				// Keys on a page must not decrease; equal neighbours pass, since only compareTo
				// greater than zero is reported. This entry is an Integer page id rather than a
				// message; printSummary prints either kind.
				if (k != null && k.compareTo(ck) > 0)
				{
					errors.addElement(new Integer(((cacheCorePage) p).getPageId()));
					out.println(
						"**** ERROR FOUND (LEFT KEY ORDERING ERROR IN PAGE):\n"
							+ "    Page: "
							+ ((cacheCorePage) p).getPageId()
							+ "  Pos: "
							+ i
							+ "\n");
				}

				// link high key down to next level
				if (!p.getLeafPageFlag() || i == 0)
				{
					NodeInfo tn =
						new NodeInfo(
							((cacheCorePage) p).getPageId(),
							i,
							ck,
							ck.getPageId(),
							nd);
					v.addElement(tn);
				}
				k = ck;
				nkeys++;
			}
			// From here ck is the last key on the page.
			ck = k;
			// add key counts for leaf pages only, otherwise there are duplicates
			if (isLeaf)
			{

				// counts[2] later sizes the row pointer list in checkRowPointers.
				counts[2] += nkeys;
			}
			// The last key must not be greater than the key of any ancestor entry on the way up; a
			// zero-length last key is exempt. Only a breach of the top entry, whose parent is
			// null, is an error. Deeper breaches only print a warning in detail mode. For example,
			// a leaf ending at 50 under parent key 40 and root key 60 gives only a warning.
			NodeInfo n = nd;
			while (n != null)
			{
				if (ck.compareTo(n.m_ThisKey) > 0 && ck.size() != 0)
				{
					if (n.m_Parent == null)
					{
						String msg =
							"**** ERROR FOUND ( LAST KEY BRANCHING ERROR ):\n"
								+ "    Page: "
								+ ((cacheCorePage) p).getPageId()
								+ "\n"
								+ "    Key in parent page: "
								+ keyToString(n.m_ThisKey)
								+ "\n"
								+ "    This Key          : "
								+ keyToString(ck)
								+ "\n";
						out.println(msg);
						errors.addElement(msg);
					}
					else
					{
						if (detail)
							out.println(
								"WARNING ( LAST KEY BRANCHING WARNING ): "
									+ "    Page: "
									+ ((cacheCorePage) p).getPageId()
									+ "\n");
					}
				}
				n = n.m_Parent;
			}
			// check node and parent key matching
			if (nd != null)
			{
				// The parent entry is looked up in the level above, where checkNode recorded it
				// before descending; the first key of this page must not exceed that entry's key.
				collxnVector pv = levels[depth - 1];
				int pos = pv.indexOf(nd);
				if (pos >= 0)
				{
					NodeInfo pn = (NodeInfo) pv.elementAt(pos);
					if (fkey.compareTo(pn.m_ThisKey) > 0)
					{
						String msg =
							"**** ERROR FOUND ( FIRST KEY BRANCHING ERROR ):\n"
								+ "    Page: "
								+ ((cacheCorePage) p).getPageId()
								+ " Parent Page: "
								+ nd.m_PageId
								+ "\n"
								+ "    Key in parent page: "
								+ keyToString(pn.m_ThisKey)
								+ "\n"
								+ "    This Key          : "
								+ keyToString(fkey)
								+ "\n";
						out.println(msg);
						errors.addElement(msg);
					}
				}
			}

			// Leaves end the recursion; no entries added by a leaf are followed.
			if (isLeaf)
				return;
			// Children record their entries into the next list in levels. The finally block
			// restores depth even if a child throws, so siblings still record at the right level.
			depth++;
			try
			{
				// Only this page's own entries, from start onward, are followed. Children add to
				// the next level, so v does not grow during this loop.
				for (int i = start; i < v.size(); i++)
				{
					NodeInfo tn = (NodeInfo) v.elementAt(i);
					int pid = tn.m_ChildPageId;
					// Each child page is fetched from the cache and released in the finally block
					// after its subtree is checked.
					btreePage cp =
						(btreePage) cacheMgr.getPage(pid, 
											new btreePageFactory());
					try
					{
						checkNode(cp, tn);
					}
					finally
					{
						((cacheCorePage) cp).releasePage();
					}
				}
			}
			finally
			{
				depth--;
			}

		}
		catch (Exception e)
		{
			// A failure on one page is recorded and not rethrown, so the parent's loop goes on
			// with the next sibling.
			String msg =
				"**** ERROR FOUND ( EXCEPTION READING PAGE ):\n"
					+ "    Page: "
					+ ((cacheCorePage) p).getPageId()
					+ "    Exception: "
					+ e
					+ "\n";
			out.println(msg);
			errors.addElement(msg);
			e.printStackTrace();
		}

	}

	/**
	 * Check Each NodeInfo collxnVector for its adjacency in it's page to make sure 
	 * (1) every page has first key not less than last key from prev page.
	 */
	void checkHorizontal()
	{
		// For each level, the last key of each page must be below the first key of the next page
		// in that level.
		out.println("\n==  STEP 3: CHECKING BTREE HORIZONAL CONSISTENCY ==");
		try
		{
			// Levels are scanned from the root downward until the first unfilled slot.
			for (int i = 0; i < levels.length; i++)
			{
				if (levels[i] == null)
					break;
				btreeKey prevKey = null;
				int lastPageId = 0;
				for (int j = 0; j < levels[i].size(); j++)
				{
					NodeInfo nn = (NodeInfo) levels[i].elementAt(j);
					// Consecutive entries for the same page are skipped, because inner pages have
					// one entry per key.
					if (nn.m_PageId == lastPageId)
						continue;
					lastPageId = nn.m_PageId;
					btreePage p =
						(btreePage) cacheMgr.getPage(nn.m_PageId, 
									new btreePageFactory());
					try
					{
						/* The last empty leaf page is end page marker for the 
						 * page chain, i.e. when there are not key entries in level 0 pages
						 */
						if (p.getLeafPageFlag()
							&& p.getEndPageFlag()
							&& p.getNumberOfKeys() == 0)
						{
							return;

						}
						// prevKey carries across pages within one level and is reset for each
						// level. The previous last key must be strictly less than this first key.
						// A zero-length previous key is accepted on inner levels but reported on
						// the leaf level.
						if (prevKey != null)
						{
							btreeKey firstKey = p.getKey(0);
							if (prevKey.compareTo(firstKey) >= 0
								&& prevKey.size() != 0)
							{

								String msg =
									"**** ERROR FOUND ( FIRST KEY ORDERING ERROR WITH LAST KEY IN PREV PAGE ):\n"
										+ "    Page: "
										+ ((cacheCorePage) p).getPageId()
										+ "  Prev Page: "
										+ ((NodeInfo) levels[i].elementAt(
												j - 1)).m_PageId
										+ "\n"
										+ "    PrevKey : "
										+ keyToString(prevKey)
										+ "\n"
										+ "    FirstKey: "
										+ keyToString(firstKey)
										+ "\n";
								out.println(msg);
								errors.addElement(msg);
							}
							else if (
								(prevKey.size() == 0 && p.getLeafPageFlag()))
							{
								String msg =
									"**** ERROR FOUND ( FIRST KEY ORDERING ERROR WITH LAST KEY IN PREV PAGE ):\n"
										+ "    Page: "
										+ ((cacheCorePage) p).getPageId()
										+ "  Prev Page: "
										+ ((NodeInfo) levels[i].elementAt(
												j - 1)).m_PageId
										+ "\n"
										+ "    PrevKey : High Key"
										+ "\n"
										+ "    FirstKey: "
										+ keyToString(firstKey)
										+ "\n";
								out.println(msg);
								errors.addElement(msg);
							}
						}
						// Becomes the comparison key for the next distinct page in this level.
						prevKey = p.getKey(p.getNumberOfKeys() - 1);
					}
					finally
					{
						((cacheCorePage) p).releasePage();
					}
				}
			}
		}
		catch (Exception e)
		{
			out.println(" Exception " + e);
			errors.addElement(" Exception " + e);
			e.printStackTrace();
		}

	}

	/*
	 * check page chain consistency: the page ids ordered by the btree levels
	 * are compared with the page ids reached by following the page chain
	 * from the root page back to the control page
	 */
	void checkPageChain(btreeControlPage c)
	{
		// The page chain is expected to run from the root through each level left to right and
		// back to the control page, in the same order as the distinct pages in levels.
		out.println("\n==  STEP 2: CHECKING BTREE PAGE CHAIN CONSISTENCY ==");
		try
		{
			// Distinct page ids taken level by level, top to bottom. The array grows by 2000 slots
			// before it fills, so at least one trailing zero always stays to end the comparison
			// loop.
			int[] nodeChain = new int[2000];
			int lastPageId = 0;
			int chainCount = 0;
			for (int i = 0;
				i < levels.length && levels[i] != null;
				i++)
			{
				for (int j = 0; j < levels[i].size(); j++)
				{
					NodeInfo nn = (NodeInfo) levels[i].elementAt(j);
					if (nn.m_PageId == lastPageId)
						continue;
					lastPageId = nn.m_PageId;
					if (chainCount + 1 >= nodeChain.length)
					{
						int[] prev = nodeChain;
						nodeChain = new int [prev.length + 2000];
						System.arraycopy(prev, 0, nodeChain, 0, prev.length);
					}

					nodeChain[chainCount++] = lastPageId;

				}
			}

			// create pageChain
			int[] pageChain = new int[nodeChain.length];
			// The walk stops when the next pointer leads back to the control page, so the chain is
			// treated as circular.
			int cpid = ((cacheCorePage) c).getPageId();
			dpageDataPage p = (btreePage) 
							((dpageDataPage) c).getNextPage(
							new btreeRootPageFactory());
			int pgcnt = 0;
			while (((cacheCorePage) p).getPageId() != cpid)
			{
				if (pgcnt + 1 >= pageChain.length)
				{
					int[] prev = pageChain;
					pageChain = new int [prev.length + 2000];
					System.arraycopy(prev, 0, pageChain, 0, prev.length);
				}
				// Each page is recorded and released before the next one is read.
				pageChain[pgcnt++] = ((cacheCorePage) p).getPageId();
				((cacheCorePage) p).releasePage();
			p = p.getNextPage(dataPageFactory);
			}
			((cacheCorePage) p).releasePage();
			// A chain holding only the root is a single-page tree, so there is nothing to compare.
			if (pgcnt == 1)
				return;
			// Positions are compared until both arrays hold zero. For example, a root 5 with
			// leaves 7 and 9 gives nodeChain 5,7,9; a chain of 5,9,7 reports mismatches at
			// positions 1 and 2.
			for (int i = 0; i < pageChain.length; i++)
			{
				if (pageChain[i] == 0 && nodeChain[i] == 0)
					break;
				if (pageChain[i] != nodeChain[i])
				{
					String msg =
						"**** ERROR FOUND ( PAGE CHAIN OREDER NOT MATCH ):\n"
							+ "    Page link : ("
							+ pageChain[i - 1]
							+ ","
							+ pageChain[i]
							+ ")  "
							+ "    Btree link: ("
							+ nodeChain[i - 1]
							+ ","
							+ nodeChain[i]
							+ ")\n";
					out.println(msg);
					errors.addElement(msg);
				}

			}
		}
		catch (Exception e)
		{
			out.println(" Exception " + e);
			errors.addElement(" Exception " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Checks that every leaf key points at an existing table row with matching column values, that
	 * no pointer repeats, and that the key count equals the table row count.
	 */
	void checkRowPointers()
	{
		if (tablePage == 0)
			return; // system table
		out.println("\n==  STEP 4: CHECKING ROW POINTER CONSISTENCY  ==");
		int lvl = 0, nrows = 0, rps = 0;
		// Sized by the number of leaf keys counted during checkNode.
		collxnVector prps = new collxnVector(counts[2]);
		// find the deepest (leaf) level
		for (lvl = 0; lvl < levels.length; lvl++)
		{
			// The slot before the first unfilled level is the deepest, leaf level.
			if (levels[lvl] == null)
			{
				lvl--;
				break;
			}
		}
		try
		{
			// The row holds one field per index column, so getRow fills exactly the values
			// compared below.
			tableRow r = new tableRow();
			for (int i = 0; i < columns.length; i++)
			{
				r.addField(columns[i].m_ColId);
			}
			tableAccess a = new tableAccess(tablePage);
			nrows = a.getNumberOfRows();
			// The leaf level has one entry per leaf page, so each leaf is read once.
			for (int j = 0; j < levels[lvl].size(); j++)
			{
				NodeInfo nn = (NodeInfo) levels[lvl].elementAt(j);
				btreePage p =
					(btreePage) cacheMgr.getPage(nn.m_PageId, 
											new btreePageFactory());
					for (int i = 0; i < p.getNumberOfKeys(); i++)
					{
							rps++;
						btreeKey ck = p.getKey(i);
							// The last element of the key is the row pointer; elements 0 to
							// columns.length-1 are the column values in index order.
							tableRowPointer rp =
							new tableRowPointer(
									ck.getBufferElement(ck.size() - 1));
					// b stays false when getRow throws, so that case is also reported as a missing
					// row.
					boolean b = false;
						try
					{
						b = a.getRow(rp, r);
					}
					catch (Exception ge)
					{
						out.println(
							"**** Exception getting row: "
								+ rp.getPageId()
								+ ":"
								+ rp.getRowNumber());
					}
					if (!b)
					{
						// row not exist
						String msg =
							"**** ERROR FOUND ( ROW POINTER NOT FOUND IN TABLE ):\n"
								+ "    Page: "
									+ ((cacheCorePage) p).getPageId()
								+ "    Slot: "
								+ i
								+ "    RP  : "
								+ rp.getPageId()
								+ ":"
								+ rp.getRowNumber()
								+ "\n";
						out.println(msg);
						errors.addElement(msg);
					}
					// check keys match column values
					for (int cid = 0; cid < columns.length; cid++)
					{

						if (ck.getBufferElement(cid).compareTo(
								r.getFieldValue(columns[cid].m_ColId))
							!= 0)
						{
							String msg =
								"**** ERROR FOUND ( KEY VALUE NOT MATCH IN TABLE ):\n"
									+ "    Page: "
									+ ((cacheCorePage) p).getPageId()
									+ "    Slot: "
									+ i
									+ "    KeyPos: "
									+ cid
									+ "    RP  : "
									+ rp.getPageId()
									+ ":"
									+ rp.getRowNumber()
									+ "\n";
							out.println(msg);
							errors.addElement(msg);
						}
					}
						// Each pointer is searched for among all pointers seen earlier in the leaf
						// level.
						if (prps.indexOf(rp) != -1)
					{
							String msg =
								"**** ERROR FOUND ( DUPLICATE ROW POINTER IN BTREE ):\n"
									+ "    Page: "
									+ ((cacheCorePage) p).getPageId()
									+ "    Slot: "
									+ i
									+ "    RP  : "
									+ rp.getPageId()
									+ ":"
									+ rp.getRowNumber()
									+ "\n";
							out.println(msg);
							errors.addElement(msg);
						}
						prps.addElement(rp);
				}
					((cacheCorePage) p).releasePage();
			}

			a.releaseResources();
		}
		catch (Exception e)
		{
			out.println(" Exception " + e);
			errors.addElement(" Exception " + e);
			e.printStackTrace();
		}

		// rps counts every leaf key read. For example, 100 table rows but 99 leaf keys gives this
		// error.
		if (rps != nrows)
		{
			String msg =
				"**** ERROR FOUND ( NUMBER OF ROWS NOT MATCH IN TABLE ):\n"
					+ "    Rows in btree  : "
					+ rps
					+ "    Rows in table  : "
					+ nrows
					+ "\n";
					
			out.println(msg);
			errors.addElement(msg);
		}
		out.println("    Total Row checked: " + rps);
	}

	/* Print all levels of btree */
	void printLevels()
	{
		// Reads each distinct page once per level and prints every key; depends on levels and
		// cacheMgr from checkIndex.
		out.println("\n==  STEP 5: PRINTING BTREE BY LEVEL  ==");
		int lvl = 0;
		try
		{
			for (lvl = 0; lvl < levels.length; lvl++)
			{
				if (levels[lvl] == null)
					break;
				out.println("Level " + lvl);
				btreePage p = null;
				int lastPageId = 0;
				for (int j = 0; j < levels[lvl].size(); j++)
				{
					NodeInfo nn = (NodeInfo) levels[lvl].elementAt(j);
					if (nn.m_PageId == lastPageId)
						continue;
					lastPageId = nn.m_PageId;
					p =
						(btreePage) cacheMgr.getPage(nn.m_PageId, 
												new btreePageFactory());
					out.println("Page " + nn.m_PageId);
					for (int i = 0; i < p.getNumberOfKeys(); i++)
					{
						btreeKey key = p.getKey(i);
						out.println(
							"PAGE: "
								+ ((cacheCorePage) p).getPageId()
								+ "  Pos: "
								+ i
								+ "  "
								+ keyToString(key));
					}
					((cacheCorePage) p).releasePage();
				}
			}

		}
		catch (Exception e)
		{
			out.println(" Exception " + e);
			e.printStackTrace();
		}
	}

	/* output detail information of index node page */
	void printPage(btreePage p)
	{
		// Writes the header of a page only in detail mode; called for every page checkNode visits.
		if (!detail)
			return;
		String str =
			"\nPageId="
				+ ((cacheCorePage) p).getPageId()
				+ " nxt="
				+ ((dpageDataPage) p).getNextPageId()
				+ " prv="
				+ ((dpageDataPage) p).getPreviousPageId()
				+ " #keys="
				+ p.getNumberOfKeys()
				+ " RootPage="
				+ p.getRootPageFlag()
				+ " LeafPage="
				+ p.getLeafPageFlag()
				+ " EndPage="
				+ p.getEndPageFlag();
		out.println(str + '\n');
	}

	/* summary informatioin */
	void printSummary()
	{
		out.println("\n==  Summary: ==");
		out.println("         middle pages: " + counts[0]);
		out.println("         leaf   pages: " + counts[1]);
		out.println("         total   keys: " + counts[2]);
		// entries are messages or page ids
		Object msg;
		// Entries are message strings, or Integer page ids from the key ordering check inside a
		// page.
		if (errors.size() != 0)
		{
			out.println("  == Errors: ==");
			for (int i = 0; i < errors.size(); i++)
			{
				msg = errors.elementAt(i);
				out.println("    " + msg);
			}
		}
		else
			out.println("\nBtree is consistent." + "\n");
	}

	/**  
	 * Convert the key into a String to print out.
	 */
	String keyToString(btreeKey k) throws dbexcpException
	{
		// Without -toString the key prints itself. Otherwise elements are joined with "|", string
		// columns trimmed and the last element shown with its length as the row pointer. For
		// example, a three-element key on a two-column index prints as column0|column1|pointer.
		// The result is null for an empty key with -toString.
		String keyText = null;
		collxnVector v = k.getKeyVector();
		if (!asString)
			keyText = k.toString();
		else if (v.size() > 0)
		{
			// Element i is formatted with columns[i], so columns must already be loaded and cover
			// every element except the last.
			if (columns[0].m_isString)
				keyText = ((bufferRange) v.elementAt(0)).convertToString().trim();
			else
			{
				keyText =
					((bufferRange) v.elementAt(0))
						.convertToStringWithLength();
			}
			int i = 1;
			while (i < v.size() - 1)
			{
				if (columns[i].m_isString)
					keyText +=
						"|"
							+ ((bufferRange) v.elementAt(i))
								.convertToString()
								.trim();
				else
				{
					keyText +=
						"|"
							+ ((bufferRange) v.elementAt(i))
								.convertToStringWithLength();
				}
				i++;
			}
			// last element is the row pointer
			if (i < v.size())
			{
				keyText +=
					"|"
						+ ((bufferRange) v.elementAt(i))
							.convertToStringWithLength();
			}
		}
		return keyText;
	}

	/*
	 * resolove the index from table name and index name
	 * load index info
	 */
	private void resolveIndex() throws SQLException
	{
		// Fall-through is needed: three tokens fill schema, table and index, two fill table and
		// index, and one fills only the index; more than three set none. Names are upper-cased
		// before comparison.
		StringTokenizer st = new StringTokenizer(indexSpec, ".");
		switch (st.countTokens())
		{
			case 3 :
				schemaName = st.nextToken().toUpperCase();

			case 2 :
				tableName = st.nextToken().toUpperCase();

			case 1 :
				indexName = st.nextToken().toUpperCase();
				break;
		}

		try
		{
			syscatTables tbl = new syscatTables();
			if (schemaName != null) //qualified with schema name
			{
				// With a schema given, the table comes from a direct lookup by schema and name.
				tbl = syscatStatic.getTable(schemaName, tableName);
				if (tbl == null)
					throw new SQLException(
						"Table, "
							+ schemaName
							+ "."
							+ tableName
							+ ", Not Found");

				tableId = tbl.getTableId();
			}
			else if (tableName != null) //only table name
			{
				// With only a table name, all tables are scanned and the first with that name, in
				// any schema, is used.
				syscatCatalog cat = tbl;
				collxnVector v = cat.selectRowArray(0);
				collxnIEnumerator e = v.elements();
				while (e.hasMoreElements())
				{
					tbl = (syscatTables) e.nextElement();
					if (tbl.getTableName().equals(tableName))
					{
						tableId = tbl.getTableId();
						break;
					}
				}
				// tableId stays 0 when no table matched; the message then shows a null schema
				// name.
				if (tableId == 0)
					throw new SQLException(
						"Table, "
							+ schemaName
							+ "."
							+ tableName
							+ ", Not Found");
			}
			// With a known table, the index is looked up by table id and name, which also sets
			// firstPage for the check.
			if (tableId != 0)
			{
				tablePage = tbl.getFirstPage();
				syscatIndexes i =
					syscatStatic.getIndex(
						tableId,
						indexName);
				if (i != null)
				{
					schemaId = i.getIndexSchemaId();
					firstPage = i.getFirstPage();
					indexId = i.getIndexId();
					indexPageSize = i.getIndexPageSize();
					// Only index type 2 sets unique, which fixIndex passes to the unloader.
					unique = i.getIndexType() == 2;
				}
				else
				{
					throw new SQLException(
						"Index, "
							+ schemaName
							+ "."
							+ tableName
							+ "."
							+ indexName
							+ ", Not Found");
				}
			}
			else //only index name is given
			{
				// With only an index name, all indexes are scanned and the first match wins.
				// tablePage stays 0 here, and loadIndexInfo fills it from the table id.
				syscatIndexes i = new syscatIndexes();
				syscatCatalog cat = i;
				collxnVector v = cat.selectRowArray(0);
				collxnIEnumerator e = v.elements();
				while (e.hasMoreElements())
				{
					i = (syscatIndexes) e.nextElement();
					if (i.getIndexName().equals(indexName))
					{
						schemaId = i.getIndexSchemaId();
						tableId = i.getTableId();
						firstPage = i.getFirstPage();
						indexId = i.getIndexId();
						indexPageSize = i.getIndexPageSize();
						unique = i.getIndexType() == 2;
						break;
					}

				}
				// firstPage is still 0 only if no index matched the name.
				if (firstPage == 0)
					throw new SQLException(
						"Index, "
							+ schemaName
							+ "."
							+ tableName
							+ "."
							+ indexName
							+ ", Not Found");
			}
		}
		catch (dbexcpException m)
		{
			throw m.getSQLException();
		}

	}

	/**
	 * Load index info from syscat catalogs
	 *    index id, page size
	 *    index schema name, table name
	 *    table root page id
	 *    columns with datatype for each index columns
	 */
	private void loadIndexInfo() throws SQLException
	{
		// Set when the control page belongs to a system catalog index that has no row in the index
		// catalog.
		boolean nodef = false;
		try
		{
			// A zero tableId means the index was given by control page only, so the index catalog
			// is scanned for that first page.
			if (tableId == 0)
			{ // not given, load up table id, index name from the control page
				syscatIndexes i = new syscatIndexes();
				syscatCatalog cat = i;
				collxnVector v = cat.selectRowArray(0);
				collxnIEnumerator e = v.elements();
				while (e.hasMoreElements())
				{
					i = (syscatIndexes) e.nextElement();
					if (i.getFirstPage() == firstPage)
					{
						indexName = i.getIndexName();
						tableId = i.getTableId();
						indexId = i.getIndexId();
						indexPageSize = i.getIndexPageSize();
						unique = i.getIndexType() == 2;
						break;
					}

				}
				// system catalog index
				if (tableId == 0)
				{
					// The header page's internal page ids for slots 1 to 33 are compared with the
					// control page. A match gives placeholder names and leaves tableId at 0; the
					// header page is released afterwards.
					syscatHeaderPage hp =
						syscatHeaderPageStatic.getSyscatHeaderPage();
					for (int slot = 1; slot < 34; slot++)
					{
						if (firstPage == hp.getSystemCatalogInternalPageId(slot))
						{
							nodef = true;
							tableName = "System";
							schemaName = "Pointbase";
							indexName = Integer.toString(slot);
						}
					}
					((cacheCorePage) hp).releasePage();
				}
				if (tableId == 0 && !nodef)
					throw new SQLException(
						"Index, control page number "
							+ firstPage
							+ ", Not Found");
			}
			// get table name and root page id
			if (tablePage == 0)
			{ // not given, load up tablename
				// Scans tables by id to get the name, data page and schema id. If no table
				// matches, tablePage stays 0 and checkRowPointers skips the table.
				syscatTables tbl = new syscatTables();
				syscatCatalog cat = tbl;
				collxnVector v = cat.selectRowArray(0);
				collxnIEnumerator e = v.elements();
				while (e.hasMoreElements())
				{
					tbl = (syscatTables) e.nextElement();
					if (tbl.getTableId() == tableId)
					{
						tableName = tbl.getTableName();
						tablePage = tbl.getFirstPage();
						schemaId = tbl.getSchemaId();
						break;
					}
				}
			}
			// load up index column-->datatype mapping
			loadColumns();
			// The schema name is looked up here only for fix mode, since fixIndex needs it in the
			// recreate statement.
			if (fixMode)
			{
				syscatSchemata sch = new syscatSchemata();
				syscatCatalog cat = sch;
				collxnVector v = cat.selectRowArray(0);
				collxnIEnumerator e = v.elements();
				while (e.hasMoreElements())
				{
					sch = (syscatSchemata) e.nextElement();
					if (sch.getSchemaId() == schemaId)
					{
						schemaName = sch.getSchemaName();
						break;
					}

				}

			}
		}
		catch (dbexcpException m)
		{
			throw m.getSQLException();
		}
	}

	private void loadColumns() throws dbexcpException
	{
		// Reads the column rows of the table and the key rows of this index, then stores each key
		// column at its catalog position in columns.
		syscatColumns cols = new syscatColumns();
		cols.putTableId(tableId);
		syscatCatalog cc = cols;
		collxnVector vColinfo = cc.selectRowArray(1);
		/* OK now get the columns in the index */
		syscatIndexKeys indKeys = new syscatIndexKeys();
		indKeys.putTableId(tableId);
		indKeys.putIndexId(indexId);
		cc = indKeys;
		collxnVector vKeyinfo = cc.selectRowArray(2);
		collxnIEnumerator en = vKeyinfo.elements();
		columns = new ColInfo[vKeyinfo.size()];
		while (en.hasMoreElements())
		{
			indKeys = (syscatIndexKeys) en.nextElement();
			for (int i = 0; i < vColinfo.size(); i++)
			{
				syscatColumns c = (syscatColumns) vColinfo.elementAt(i);
				if (c.getColumnId() == indKeys.getColumnId())
				{
					// The position from the catalog indexes an array sized by the number of key
					// rows, so positions must run from 0. The second value marks columns whose
					// type family is 1, which keyToString prints trimmed. The third is true for a
					// non-zero sort direction.
					columns[indKeys.getPosition()] =
						new ColInfo(
							indKeys.getColumnId(),
							sqlFamilyType.getFamily(c.getColumnType())
								== 1,
							indKeys.getSortDirection()
								!= 0);
					break;
				}
			}
		}
	}

	private void fixIndex() throws Exception
	{
		// Needs the connection and the names and ids from loadIndexInfo, with schemaName filled
		// because fixMode was set.
		out.println("\n==  FIXING BTREE :  ==");
		/* RECREATE INDEX */
		toolsSQLUnloader u = new toolsSQLUnloader(false);
		u.setUpPreparedStatements(connection);
		String cstr =
			u.unloadIndexCreate(
				null,
				null,
				schemaName,
				tableName,
				tableId,
				indexName,
				indexId,
				unique,
				indexPageSize);

		// remove last ";"
		cstr = cstr.substring(0, cstr.lastIndexOf(';'));
		out.println(
			"        Recreating index using the following sql: " + cstr);
		cindexCommand cComm = (cindexCommand) (new compileMain(cstr)).compile();
		// The compiled statement must be a cindexCommand, or the cast fails; the fix flag is set
		// before it runs.
		cComm.setFixFlag();
		cComm.execute();
		// The connection has auto-commit off, so this commit plus the forced checkpoint make the
		// rebuild durable.
		connection.commit();
		ckpointManager.getCheckPointManager().checkPoint(true);
		out.println("        Recreating index done.");
	}

	private void parseArgs(String[] args)
		throws Exception
	{
		try
		{
			// printUsage always throws, so an empty argument list stops here; otherwise args[0] is
			// the database name.
			if (args.length < 1)
				printUsage();
			dbName = args[0];
			for (int i = 1; i < args.length;)
			{
				// Options are lower-cased, so -toString and -tostring both match.
				String cmd = args[i].toLowerCase();
				// A token without a dash is ignored only as the last argument; anywhere else it
				// triggers usage. For example, "db -n X extra" ignores extra, while "db extra -d"
				// fails.
				if (!cmd.startsWith("-"))
				{
					i++;
					if (i < args.length)
						printUsage();
					continue;
				}
				if (cmd.equals("-n"))
				{
					// Options with a value take the next token, and the loop's i++ then moves past
					// it; a missing value throws ArrayIndexOutOfBoundsException.
					indexSpec = args[++i];
				}
				else if (cmd.equals("-p"))
				{
					firstPage = new Integer(args[++i]).intValue();
				}
				else if (cmd.equals("-all"))
				{
					checkAll = true;
				}
				else if (cmd.equals("-d"))
					detail = true;
				else if (cmd.equals("-tostring"))
					asString = true;
				else if (cmd.equals("-level"))
				{
					i++;
					level = new Integer(args[i]).intValue();
				}
				else if (cmd.equals("-fix"))
				{
					fixMode = true;
				} /*Forcing to fix even if no broken index in fix mode */
				else if (cmd.equals("-force"))
				{
					force = true;
				}
				else if (cmd.equals("-userid"))
				{
					i++;
					userId = args[i];
				}
				else if (cmd.equals("-password"))
				{
					i++;
					password = args[i];
				}
				else
					printUsage();
				i++;
			} // end for

			// Unless -all is given, either -p or -n must be present.
			if (!checkAll)
				if (firstPage == 0 && indexSpec == null)
					printUsage();

			// Callers that supply a connection, such as init and fix, skip connect.
			if (connection == null)
				connect(); //connect needs password etc...
		}
		catch (Exception ze)
		{
			throw ze;
		}
	}

	void connect() throws Exception
	{
		// The driver class is loaded by name before the connection is opened with the parsed user
		// id and password.
		String driver = "com.taldevex.jdbc.jdbcUniversalDriver";
		String url = "jdbc:pointbase:" + dbName;
		Class.forName(driver);

		connection = DriverManager.getConnection(url, userId, password);
		out.println("Connected");
		// Auto-commit is turned off, so changes count only after fixIndex commits them.
		connection.setAutoCommit(false);
	}

	void ensureOutput() throws Exception
	{
		// A PrintWriter does not throw on write errors, so a writer over a closed stream silently
		// discards all report text.
		if (out == null)
		{
			out = new PrintWriter(new ByteArrayOutputStream(10));
			out.close();
		}
	}

	private void printUsage() throws Exception
	{
		System.out.println(
			"Syntax: com.taldevex.util.utilCheckIndex dbname "
				+ "{-n [schemaName.][tableName.]indexName | -p controlPageId} [-d] [-toString] [-level n] "
				+ "[-userid userid] [-password password]\n"
				+ "          dbname            : name of database\n"
				+ "          -all              : check all indexes\n"
				+ "          -n name           : name of index \n"
				+ "          -p controlPageId  : control page number of index\n"
				+ "          -d                : print detail infomation\n"
				+ "          -toString         : output keys as string\n"
				+ "          -level n          : checking level\n"
				+ "                              n : 1 - btree checking only\n"
				+ "                                  2 - btree checking and table row checking "
				+ "         -userid userName    : name of user\n"
				+ "          -password password: password\n");

		// The empty exception stops the caller; the usage text has already gone to System.out.
		throw new Exception();
	}

}
