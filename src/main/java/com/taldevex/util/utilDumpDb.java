/*
 * Checks the page structure of a database and reports what it finds. main parses the command line,
 * connects through JDBC or opens the database directly, and then check walks every page chain it
 * can reach: each file's free-list header chain, the system catalog header and catalog B-trees,
 * and the chains of each table and index listed in the catalog. Each chain is followed forward and
 * then backward, and every page visited is counted in a per-file bitmap. printReport then flags
 * pages seen zero times as missing and pages seen more than once as duplicate. Summary lines
 * collect in outputLines while detail goes to out, and check reads the error counters last to pick
 * its return code.
 */
package com.taldevex.util;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeControlPageFactory;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreePageFactory;
import com.taldevex.btree.btreeRootPageFactory;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToIntHashtable;
import com.taldevex.database.databaseManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.spmgrFreeListHeaderPage;
import com.taldevex.spmgr.spmgrFreeListHeaderPageFactory;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageFactory;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableControlPage;
import com.taldevex.table.tableControlPageFactory;
import com.taldevex.table.tableRowHeaderPage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One instance holds the state of a single run; initState resets it, so check can be called again
 * on the same object.
 */
public class utilDumpDb {
	private String databaseName;
	/**
	 * Summary lines such as subtotals, printed by printReport only when printable output is
	 * requested.
	 */
	private ArrayList outputLines;
	/**
	 * File ids in the order they were first seen; an id's index here is also its index in
	 * pageBitmaps and maxPageNums.
	 */
	private ArrayList fileIds;
	/**
	 * One int array per file, indexed by page number, holding how many times each page was visited
	 * during the chain scans.
	 */
	private ArrayList pageBitmaps;
	/**
	 * Highest page number visited per file, which bounds the range printReport checks; initState
	 * sizes it to 64 entries.
	 */
	private int[] maxPageNums;
	/**
	 * Starting length of each file's visit array, and also the initial capacity of the analysis
	 * hashtables.
	 */
	private final int maxBitmapSize = 1000000;
	/**
	 * Amount a visit array grows by, repeatedly, until a page number fits.
	 */
	private final int bitmapGrowStep = 200000;
	/**
	 * Detail output for the chain scans; -d sets it to System.out, otherwise ensureOutputWriter
	 * sets it.
	 */
	private PrintWriter out;
	/**
	 * When true, the scanners read linked pages straight from the database file through
	 * readPageFromFile instead of through the cache. parseArgsAndConnect turns it on and -p turns
	 * it off.
	 */
	private boolean readByPageId = false;
	/**
	 * Page id given with -p; when non-zero, check examines only that table's chains and returns 0
	 * without a report.
	 */
	private int controlPageId;
	/**
	 * Set by -analysis; makes printReport collect missing and duplicate pages and print them as
	 * chains.
	 */
	private boolean analysisMode = false;
	/**
	 * Bit 1 is set when a forward chain and its backward chain hold different page counts, and bit
	 * 2 when a chain loops; check returns 3 whenever any bit is set.
	 */
	private int linkErrors = 0;
	/**
	 * These two are counted by printReport from the visit bitmaps, so they stay zero until the
	 * report runs.
	 */
	private int missingPages = 0;
	private int duplicatePages = 0;

	public static void main(String[] args) {
		try {
			// Runs a full check with the report printed to the console.
			utilDumpDb checker = new utilDumpDb();
			Connection conn = checker.parseArgsAndConnect(args);
			checker.check(true);
			// A null connection comes back when the database was opened directly, so there is
			// nothing to close.
			if (conn != null)
				conn.close();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the check without printing the report to the console; the return codes are those of
	 * check(boolean).
	 */
	public int check() throws SQLException {
		return check(false);
	}

	/**
	 * Returns 3 for link errors, 2 for duplicate pages, 1 for missing pages and 0 otherwise,
	 * testing them in that order so the most serious wins. Any exception is printed and rethrown
	 * as an SQLException.
	 */
	public int check(boolean printableOutput) throws SQLException {
		try {
			// Resets counters, bitmaps and output lines left by any earlier run before scanning.
			initState();
			// Single-table mode skips the report, so missing and duplicate pages are never counted
			// and 0 is returned.
			if (controlPageId != 0) {
				checkTable(controlPageId);
				return 0;
			} else {
				int total;
				// The total adds one page per database file and one more page to the subtotals,
				// which run in this order and each add a summary line. For example, 2 files with
				// subtotals 5, 40, 100 and 20 give 2 + 1 + 5 + 40 + 100 + 20 = 168.
				total = fileIdMapManager.getFileIdMapManager().getNumberOfDatabaseFiles() + 1 +
					checkFreeListHeaders() +
					checkSystemCatalog() +
					checkTables() +
					checkIndexes();
				out.flush();

				addOutputLine("TOTAL of PAGES in DB: " + total);
				// printReport must run before the tests below, since it is what fills
				// duplicatePages and missingPages.
				printReport(printableOutput);
			}
			if (linkErrors != 0) {
				return 3;
			} else if (duplicatePages != 0) {
				return 2;
			} else if (missingPages != 0) {
				return 1;
			} else {
				// return success
				return 0;
			}
		} 
		catch (dbexcpException dbException) {
			System.out.println(dbException + "   " + dbException.getSQLMessage());
			dbException.printStackTrace();
			throw new SQLException(dbException + "   " + dbException.getSQLMessage());
		}
		catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLException(e.toString());
		}
	}

	/**
	 * Walks each catalog table whose table type and organisation type are both other than 2. It
	 * scans the control page chain and, when present, the extend and LOB chains, and returns the
	 * page count summed over those chains.
	 */
	private int checkTables() throws dbexcpException {
		out.println("[CHECKING TABLES]");
		tableControlPage rowPage;
		int numPages = 0;
		int numTables = 0;
		cacheIPageFactory rowPageFact;

		rowPageFact = new dpageDataPageFactory();
		syscatCatalog tempCatalog = new syscatTables();
		tempCatalog.start();
		while (tempCatalog.next()) {
			if (((syscatTables)tempCatalog).getTableType() != 2 && ((syscatTables)tempCatalog).getTableOrgType() != 2) {
				++numTables;
				out.println("table: " + ((syscatTables)tempCatalog).getSchemaId() + "/" + ((syscatTables)tempCatalog).getTableName() + "  firstPage: " + formatPageId(((syscatTables)tempCatalog).getFirstPage()));
				// A first page of 0 gets only a blank line, and nothing is fetched or scanned.
				if (((syscatTables)tempCatalog).getFirstPage()==0) { 
					out.println();
				} else {
					rowPage = (tableControlPage) cacheManager.getCacheManager().getPage(((syscatTables)tempCatalog).getFirstPage(), new tableControlPageFactory());   
					out.println("    Start: " + formatPageId(rowPage.getPageId()) + "    rows: " + rowPage.getNumberOfRows());
					// Each scan also runs the backward check and marks every page in the visit
					// bitmaps.
					numPages += scanForwardChain((dpageDataPage) rowPage, rowPageFact);
					int tempId;
					if ((tempId = rowPage.getFirstExtendPageId()) != 0) {
						out.println("    Extend Page Start: " + formatPageId(tempId));
						numPages += scanForwardChain((dpageDataPage) cacheManager.getCacheManager().getPage(tempId, rowPageFact), rowPageFact);
					}
					if ((tempId = rowPage.getFirstLobPageId()) != 0) {
						out.println("    Lob Page Start: " + formatPageId(tempId));
						numPages += scanForwardChain((dpageDataPage) cacheManager.getCacheManager().getPage(tempId, rowPageFact), rowPageFact);
					}
				}
			}
		}
		addOutputLine("SUBTOTAL of TABLES: " + numTables + "    pages: " + numPages);
		return numPages;
	}

	/**
	 * Does the same walk for indexes: each catalog index with a table id above 1000 and a non-zero
	 * first page has its chain scanned from the B-tree control page.
	 */
	private int checkIndexes() throws dbexcpException {
		out.println("[CHECKING INDEXES]");
		btreeControlPage controlPage;
		int numPages = 0;
		int numIndexes = 0;
		cacheIPageFactory indexPageFact;

		indexPageFact = new dpageDataPageFactory();
		syscatCatalog tempCatalog = new syscatIndexes();
		tempCatalog.start();
		while (tempCatalog.next()) {
			// Rows with a table id of 1000 or less are neither counted nor scanned here.
			if (((syscatIndexes)tempCatalog).getTableId() <= 1000)
				continue;
			++numIndexes;
			out.println("index: " + ((syscatIndexes)tempCatalog).getIndexSchemaId() + 
					"/" + ((syscatIndexes)tempCatalog).getIndexName() + "  firstPage: " + formatPageId(((syscatIndexes)tempCatalog).getFirstPage()));
			if (((syscatIndexes)tempCatalog).getFirstPage()==0) {
				out.println();
			} else {
				controlPage = (btreeControlPage) cacheManager.getCacheManager().getPage(((syscatIndexes)tempCatalog).getFirstPage(), new btreeControlPageFactory());
				out.println("    Start: " + formatPageId(controlPage.getPageId()));
				numPages += scanForwardChain((dpageDataPage) controlPage, indexPageFact);
			}
		}
		addOutputLine("SUBTOTAL of INDEXES: " + numIndexes + "    pages: " + numPages);
		return numPages;
	}

	/**
	 * Scans the free-list header chain of each database file, starting at the page id that the
	 * file map builds for group 2.
	 */
	private int checkFreeListHeaders() throws dbexcpException {
		int fileId = 0;
		int flhPageId;
		int numPages = 0;
		int fileCount;
		cacheIPageFactory flhPageFact;

		flhPageFact = new dpageDataPageFactory();
		// Read and check all FLH pools
		fileCount = 0;
		spmgrFreeListHeaderPage flhPage;
		collxnIEnumerator mapEnum = fileIdMapManager.getFileIdMapManager().getAllFileIdMapsEnum(false);
		while (mapEnum.hasMoreElements()) {
			fileCount++;
			fileIdMap fileMap = (fileIdMap) mapEnum.nextElement();
			fileId = fileMap.getFileId();
			flhPageId = fileMap.constructPSGroupPageIdFor(2);
			flhPage = (spmgrFreeListHeaderPage) cacheManager.getCacheManager().getPage(flhPageId, new spmgrFreeListHeaderPageFactory());
			out.println("FLHPage for file(" + fileId + "): " + formatPageId(flhPage.getPageId()));
			numPages += scanForwardChain(flhPage, flhPageFact);
		}
		addOutputLine("SUBTOTAL of FLH:   pages: " + numPages);
		// The summary line shows only the chain pages, but the returned count adds two pages for
		// each file after the first. For example, 3 files with 12 chain pages return 12 + 4 = 16.
		numPages += (fileCount - 1)*2;
		return numPages;
	}

	/**
	 * The catalog header is always read from page 3; its own chain is scanned first, then each
	 * catalog B-tree.
	 */
	private int checkSystemCatalog() throws dbexcpException {
		int numPages = 0;
		cacheIPageFactory allPageFact;

		allPageFact = new dpageDataPageFactory();
		syscatHeaderPage hdrPage;
		hdrPage = (syscatHeaderPage) cacheManager.getCacheManager().getPage(3, new syscatHeaderPageFactory());
		out.println("SCBPage: " + formatPageId(hdrPage.getPageId()));
		numPages += scanForwardChain(hdrPage, allPageFact);
		numPages += checkSyscatPages(hdrPage);

		addOutputLine("SUBTOTAL of SCB:   pages: " + numPages);
		return numPages;
	}

	/**
	 * Handles catalog entries 1 to 33. For each entry, the B-tree control page id comes from the
	 * header and the page after it is taken as the root. The index rows are counted, and the chain
	 * is scanned from the root.
	 */
	private int checkSyscatPages(syscatHeaderPage hdrPage) throws dbexcpException {
		out.println("SYSCAT:");
		dpageDataPage rootPage;
		btreeControlPage internalPage;
		int rowCount;
		int numPages = 0;
		cacheIPageFactory allPageFact;

		new btreePageFactory();
		for (int i = 1; i < 34; ++i) {
			int internalPageId = hdrPage.getSystemCatalogInternalPageId(i);
			internalPage = (btreeControlPage) cacheManager.getCacheManager().getPage(internalPageId, new btreeControlPageFactory());
			rootPage = ((dpageDataPage) internalPage).getNextPage(new btreeRootPageFactory());
			// The row count comes from enumerating every entry; it is printed only and is not
			// compared with anything.
			rowCount = countIndexRows(internalPageId);
			out.println("  [" + i + "]: " + formatPageId(internalPage.getPageId()) + "    rows: " + rowCount + "    root: " + formatPageId(rootPage.getPageId()));
			out.println("        pages: " + internalPage.getPages() + "    leaf pages: " + internalPage.getLeafPages());
			allPageFact = new dpageDataPageFactory();
			numPages += scanForwardChain(rootPage, allPageFact);
			out.flush();
			// The control page was fetched through the cache, so it is released once its entry has
			// been reported.
			internalPage.releasePage();
		}
		return numPages;
	}

	/**
	 * Used for -p: prints one table's chains with row header details, without contributing to any
	 * total or report.
	 */
	private void checkTable(int pageId) throws dbexcpException {
		out.println("[CHECKING TABLE " + pageId + "]");
		int numPages = 0;
		int tempId;
		tableControlPage tempPage;
		cacheIPageFactory rowPageFact;

		rowPageFact = new dpageDataPageFactory();
		syscatTables tempCatalog = new syscatTables();
		tempCatalog.start();
		while (tempCatalog.next() && tempCatalog.getFirstPage() != pageId);
		out.println("table: " + tempCatalog.getSchemaId() + "/" + tempCatalog.getTableName() + "  firstPage: " + formatPageId(tempCatalog.getFirstPage()));
		tempCatalog.releaseResources();
		tempPage = (tableControlPage) cacheManager.getCacheManager().getPage(pageId, new tableControlPageFactory());
		out.println("    Start: " + formatPageId(tempPage.getPageId()) + "    rows: " + tempPage.getNumberOfRows());
		numPages += scanForwardChain((dpageDataPage) tempPage, rowPageFact);
		if ((tempId = tempPage.getFirstExtendPageId()) != 0) {
			out.println("    Extend Page Start: " + formatPageId(tempId));
			numPages += scanForwardChain((dpageDataPage) cacheManager.getCacheManager().getPage(tempId, rowPageFact), rowPageFact);
		}
		if ((tempId = tempPage.getFirstLobPageId()) != 0) {
			out.println("    Lob Page Start: " + formatPageId(tempId));
			numPages += scanForwardChain((dpageDataPage) cacheManager.getCacheManager().getPage(tempId, rowPageFact), rowPageFact);
		}
		out.flush();
	}

	//-----------------------------------------------------------------------------
	// These are the primary chain scanners.  They use a hash table to catch
	// chain loops.  Whenever one of these finds a chain which is looping, it tells
	// the caller by setting an appropriate bit in the 'linkErrors' instance
	// variable.
	//-----------------------------------------------------------------------------
	private int scanForwardChain(dpageDataPage thisPage, cacheIPageFactory pageFact) throws dbexcpException {
		// pagesSeen catches a page reached twice within this one chain, while registerPageVisit
		// counts visits across the whole run.
		collxnIntToIntHashtable pagesSeen = null;
		int firstPageId;
		int pageId;
		int pagesThisRow = 0;
		dpageDataPage nextPage = null;

		nextPage = thisPage;
		out.print("    next:\n");
		
		pagesSeen = null;
		// The table is sized at twice the page count recorded in a table or B-tree control page,
		// or at 10000 for any other starting page.
		if (nextPage instanceof tableControlPage)
			pagesSeen = new collxnIntToIntHashtable(((tableControlPage)nextPage).getNumberOfPages()*2);
		else
			if (nextPage instanceof btreeControlPage)
				pagesSeen = new collxnIntToIntHashtable(((btreeControlPage)nextPage).getPages()*2);
			else
				pagesSeen = new collxnIntToIntHashtable(10000);
		
		// The starting id is kept because a chain that links back to its first page is complete,
		// and the backward scan restarts from it.
		firstPageId = ((cacheCorePage) nextPage).getPageId();
		pagesThisRow = 0;
		try {
			out.print("\n        ");
			while (nextPage != null) {
				pageId = ((cacheCorePage) nextPage).getPageId();
				// Do some page hit checks to catch loops and infinite reuse.  Skip to the
				// next chain if this looks like an infinite loop.
				if (!registerPageVisit(pageId)) {
					// The sixth visit to one page anywhere in the run abandons this chain with its
					// count so far; the backward scan is skipped and linkErrors is left unchanged.
					out.println("ERROR... skip");
					return pagesThisRow;
				}
				StringBuffer sb = new StringBuffer(20);
				sb.append(formatPageId(pageId));
				// When checking a single table, show the row count and extent range of
				// row header pages.
				if (controlPageId != 0 && ((cacheCorePage) nextPage).getInternalPageType() == 10) {
					sb.append("(r:" + ((tableRowHeaderPage) (Object) nextPage).getNumberOfRows());
					if (((tableRowHeaderPage) (Object) nextPage).getFirstExtentPageId() != 0)
						sb.append(" e:" + ((tableRowHeaderPage) (Object) nextPage).getFirstExtentPageId() + "-" + ((tableRowHeaderPage) (Object) nextPage).getLastExtentPageId() + ")");
					else
						sb.append(")");
					sb.append(" ");
					out.print(sb.toString());
				} else {
					// Other entries are padded and cut to exactly ten characters, so ten per line
					// stay aligned.
					sb.append("          ");
					out.print(sb.substring(0, 10));
				}
				++pagesThisRow;
				dpageDataPage tempPage = nextPage;

				// With readByPageId, the next page is read from the file by its stored next id;
				// otherwise it comes through the cache.
				if (readByPageId) {
					nextPage = (dpageDataPage)readPageFromFile(tempPage.getNextPageId(), pageFact);
				} else {
					nextPage = tempPage.getNextPage(pageFact);
				}
				// The current page is released only after its next link has been followed.
				tempPage.releasePage();
				if (((cacheCorePage) nextPage).getPageId() == firstPageId)
					// It terminated with a link back to the starting page of this chain.
					break;
				// A line break follows every tenth page.
				if ((pagesThisRow % 10) == 0)
					out.print("\n        ");
				// A page already recorded means the chain came back to a page other than its
				// start, so bit 2 of linkErrors is set and the scan stops.
				if (pagesSeen.get(pageId) != collxnIntToIntHashtable.NOT_FOUND) {
					out.print("ERROR....  -- page chain looping");
					linkErrors |= 2;
					break;
				}
				else
					pagesSeen.put(pageId, pageId);
			}
			((cacheCorePage) nextPage).releasePage();
		} catch (dbexcpException e) {
			// A read failure ends the forward scan with the count so far, and the backward scan
			// and comparison still run.
			out.println(e);
		}
		out.println(" [END]\n    SubTotal Pages: " + pagesThisRow + "\n");
		// The first page is fetched again through the cache because the forward loop released it.
		// A sound circular chain counts the same pages both ways, for example 7 forward and 7
		// backward; any difference sets bit 1.
		int backwardPagesThisRow = scanBackwardChain((dpageDataPage)cacheManager.getCacheManager().getPage(firstPageId, pageFact), pageFact);
		if (backwardPagesThisRow != pagesThisRow) {
			out.println("***** Error: forward and backward page link not match, FCnt: " + pagesThisRow + "  BCnt: " + backwardPagesThisRow);
			linkErrors |= 1;
		}
		return pagesThisRow;
	}

	/**
	 * Mirrors the forward scan by following previous links. It never calls registerPageVisit, so
	 * each chain adds to the visit bitmaps only once, and it is not cut off by the visit limit.
	 */
	private int scanBackwardChain(dpageDataPage thisPage, cacheIPageFactory pageFact) throws dbexcpException {
		collxnIntToIntHashtable pagesSeen = null;
		int firstPageId;
		int pageId;
		int pagesThisRow = 0;
		dpageDataPage nextPage = null;

		nextPage = thisPage;
		out.print("    prev:\n");
		
		pagesSeen = null;
		if (nextPage instanceof tableControlPage)
			pagesSeen = new collxnIntToIntHashtable(((tableControlPage)nextPage).getNumberOfPages()*2);
		else
			if (nextPage instanceof btreeControlPage)
				pagesSeen = new collxnIntToIntHashtable(((btreeControlPage)nextPage).getPages()*2);
			else
				pagesSeen = new collxnIntToIntHashtable(10000);
		
		firstPageId = ((cacheCorePage) nextPage).getPageId();
		pagesThisRow = 0;
		try {
			out.print("\n        ");
			while (nextPage != null) {
				pageId = ((cacheCorePage) nextPage).getPageId();
				StringBuffer sb = new StringBuffer(20);
				sb.append(formatPageId(pageId));
				sb.append("          ");
				out.print(sb.substring(0, 10));
				++pagesThisRow;
				dpageDataPage tempPage = nextPage;

				if (readByPageId) {
					nextPage = (dpageDataPage)readPageFromFile(tempPage.getPreviousPageId(), pageFact);
				} else {
					nextPage = tempPage.getPreviousPage(pageFact);
				}
				tempPage.releasePage();
				if (((cacheCorePage) nextPage).getPageId() == firstPageId)
					break;
				if ((pagesThisRow % 10) == 0)
					out.print("\n        ");
				// Loop detection works as in the forward scan and sets the same bit.
				if (pagesSeen.get(pageId) != collxnIntToIntHashtable.NOT_FOUND) {
					out.print("ERROR....  -- page chain looping");
					linkErrors |= 2;
					break;
				} else
					pagesSeen.put(pageId, pageId);
			}
			((cacheCorePage) nextPage).releasePage();
		} catch (dbexcpException e) {
			out.println(e);
		}
		out.println(" [END]\n    SubTotal Pages: " + pagesThisRow + "\n");
		return pagesThisRow;
	}

	private void addOutputLine(String line) {
		outputLines.add(line);
	}

	/**
	 * Adds one visit to the page in its file's bitmap and returns false once the page has been
	 * visited more than five times, so the sixth visit gets false. A file id seen for the first
	 * time gets a new zeroed array of maxBitmapSize entries.
	 */
	boolean registerPageVisit(int pageId) {
		int fileId = getFileId(pageId);
		int fileIndex;
		int[] fileMap = null;
		int pageMap;
		int pageNum = getPageNumber(pageId);

		// Check that the file ID has been accounted for.
		if ((fileIndex = fileIds.indexOf(new Integer(fileId))) == -1) {
			fileMap = new int[maxBitmapSize];
			pageBitmaps.add(fileMap);
			fileIds.add(new Integer(fileId));
			// A new file takes the next index, which keeps fileIds, pageBitmaps and maxPageNums
			// aligned.
			fileIndex = pageBitmaps.size() - 1;
		} else
			fileMap = (int[])pageBitmaps.get(fileIndex);

		// Keep a running max for the page number.
		if (pageNum > maxPageNums[fileIndex])
			maxPageNums[fileIndex] = pageNum;

		// Check that the page number fits in a bitmap.
		if (pageNum >= fileMap.length) {
			// For example, page number 1,050,000 in a 1,000,000 entry array grows it once by
			// 200000 to 1,200,000; the old counts are copied and the list entry is replaced.
			int newSize = fileMap.length;
			while (newSize <= pageNum)
				newSize += bitmapGrowStep;
			int[] newBitmap = new int[newSize];
			System.arraycopy(fileMap, 0, newBitmap, 0, fileMap.length);
			fileMap = newBitmap;
			pageBitmaps.set(fileIndex, fileMap);
		}

		// Update the page map.
		pageMap = fileMap[pageNum];
		fileMap[pageNum] = ++pageMap;
		// pageMap holds the count including this visit.
		return (pageMap > 5)?false:true;
	}

  /**
   * Counts index entries by walking an enumeration over the B-tree and then releasing its
   * resources; the entries themselves are not examined.
   */
  int countIndexRows(int bTreeId) throws dbexcpException {
	collxnIEnumerator enumeration;
    int numberOfIndexRows = 0;
    btreeIndex tempIndex = new btreeIndex(bTreeId);
    enumeration = tempIndex.elements(null);
    while(enumeration.hasMoreElements()) {
      enumeration.nextElement();
      ++numberOfIndexRows;
    }
	enumeration.releaseResources();
	enumeration = null;
    tempIndex = null;
    
    return numberOfIndexRows;
  }

	/**
	 * Must run before any scan: it gives each run fresh counters and lists and a maxPageNums array
	 * of 64 zeroed entries.
	 */
	void initState() throws Exception {
		linkErrors = 0;
		missingPages = 0;
		duplicatePages = 0;
		outputLines = new ArrayList();
		maxPageNums = new int[64];
		pageBitmaps = new ArrayList();
		fileIds = new ArrayList();

		ensureOutputWriter();
	}

	// Ensure that we have a non-null PrintWriter.
	void ensureOutputWriter() throws Exception {
		if (out == null) {
			// Without -d, a writer is opened on a file name that does not exist yet, trying null,
			// then null0, null1 and so on, and then the writer is closed and the file deleted. A
			// PrintWriter on a closed stream records an error instead of throwing, so detail text
			// is then dropped.
			String fileName = "null";
			File file = new File(fileName);
			int fileSuffix = 0;
			while (file.exists()) {
				file = new File(fileName + fileSuffix++);
			}
			out = new PrintWriter(new FileWriter(file));
			out.close();
			file.delete();
		}
	}

	/**
	 * Prints the summary lines when asked, then checks every page number from 4 to the highest
	 * seen in each file: a count of exactly 1 is correct, and pages 0 to 3 are never checked.
	 */
	void printReport(boolean printableOutput) {
		Object[] outputSnapshot = outputLines.toArray();

		if (printableOutput)
			for (int i = 0; i < outputLines.size(); i++)
				System.out.println(outputSnapshot[i]);

		Hashtable missingLinks = null;
		Hashtable duplicateLinks = null;

		if (analysisMode) {
			// Analysis keys rebuild the full page id from file id and page number, the reverse of
			// getFileId and getPageNumber; page 10 of file 3 gives 3 << 20 | 10 = 3145738.
			missingLinks = new Hashtable(maxBitmapSize);
			duplicateLinks = new Hashtable(maxBitmapSize);
		}
		int[] fileMap;
		int maxPage, fileId;
		int totalErrorPages = 0;

		for (int m = 0; m < pageBitmaps.size(); m++) {
			fileMap = (int[])pageBitmaps.get(m);
			maxPage = maxPageNums[m];
			fileId = ((Integer)fileIds.get(m)).intValue();
			if (printableOutput)
				System.out.print("FileId " + String.valueOf(fileId) + "   Max Page Num: " + maxPage + "    Missing or Dup Pages: ");
			for (int i = 4; i <= maxPage; i++) {
				if (fileMap[i] != 1) {
					if (printableOutput) {
						System.out.print(i + "[" + fileMap[i] + "]  ");
						// totalErrorPages is tested before it grows, so a line break comes before
						// the first entry and then after every tenth.
						if ((totalErrorPages % 10) == 0)
							System.out.println();
					}
					++totalErrorPages;
					// A page never visited counts as missing, and one visited two or more times
					// counts as duplicate.
					if (fileMap[i] == 0) {
						++missingPages;
						if (analysisMode)
							missingLinks.put(new Integer((fileId << 20) | i), new Integer((fileId << 20) | i));
					} else {
						++duplicatePages;
						if (analysisMode)
							duplicateLinks.put(new Integer((fileId << 20) | i), new Integer((fileId << 20) | i));
					}
				}
			}
			if (printableOutput)
				System.out.println("[END]");
		}
		if (printableOutput) {
			if (missingPages == 0 && duplicatePages == 0 && linkErrors == 0)
				System.out.println("\nDatabase " + databaseName + " is consistent.\n");
			 else {
				System.out.println("\nDatabase " + databaseName + " is not consistent, total error pages: " + totalErrorPages + "\n");
				// The cases follow the two linkErrors bits: 1 for a count mismatch, 2 for a loop
				// and 3 for both.
				switch (linkErrors) {
					case 1:
						System.out.println("   Forward link doesn't match backward link, use -d for detail\n");
						break;
					case 2:
						System.out.println("   Page Chain looping, use -d for detail\n");
						break;
					case 3:
						System.out.println("   Forward link doesn't match backward link, use -d for detail\n");
						System.out.println("   Page Chain looping, use -d for detail\n");
						break;
					default:
						break;
				}
			}
		}
		// The chain listing goes to out, so it is visible only with -d.
		if (analysisMode)
			reportLinkAnomalies(missingLinks, duplicateLinks);
	}

	/**
	 * The low 20 bits of a page id are the page number within its file, which allows up to
	 * 1,048,576 pages per file.
	 */
	private int getPageNumber(int pageId) {
		return pageId & 0xfffff;
	}

	/**
	 * The bits above the low 20 hold the file id.
	 */
	private int getFileId(int pageId) {
		return pageId >> 20;
	}

	// Format page id for printing.  Keep the file number mojo hidden except in multi-file
	// databases.
	private String formatPageId(int pageId) {
		// Page 10 of file 0 prints as 10, and page id 3145738 prints as 3.10.
		if (getFileId(pageId) == 0)
			return String.valueOf(pageId);
		else
			return	String.valueOf(getFileId(pageId)) + "." + String.valueOf(getPageNumber(pageId));
	}

	//--------------------------------------------------------------------
	// Connect to the DB. Return a java.sql.Connection
	//--------------------------------------------------------------------
	private Connection parseArgsAndConnect(String[] args) throws Exception {
		// Parses the database name and options and prepares the detail writer, then either opens
		// the database directly or connects through JDBC. Option names are compared
		// case-insensitively, and an option that takes a value consumes the next argument.
		Connection con;
		String argument;
		boolean doRecovery = true;
		boolean doCheckPoint = false;
		boolean suppressZero = false;
		String userName = "pbpublic";
		String password = "pbpublic";

		try {
			// Direct file reads are the default; -p switches back to reading through the cache.
			readByPageId = true;
			if (args.length < 1) {
				System.out.println("Syntax: dumpDb dbname [-d] [-p controlPageId] [-userid userid] [-password password]");
				System.exit(1);
			}
			databaseName = args[0];
			// Parse the command line args.
			int i = 1;
			while (i < args.length) {
				argument = args[i].toLowerCase();
				if (argument.startsWith("-")) {
					if (argument.equals("-d"))
						out = new PrintWriter(System.out);
					else if (argument.equals("-p")) {
						// The next argument must be an integer page id; a missing or non-numeric
						// value raises an exception out of this method.
						controlPageId = Integer.parseInt(args[++i]);
						readByPageId = false;
					} else if (argument.equals("-norecovery"))
						doRecovery = false;
					else if (argument.equals("-start"))
						doCheckPoint = true;
					else if (argument.equals("-userid"))
						userName = args[++i];
					else if (argument.equals("-password"))
						password = args[++i];
					else if (argument.equals("-analysis"))
						analysisMode = true;
					else if (argument.equals("-allowpagezerochecks"))
						suppressZero = true;
				}
				// Arguments that do not start with a dash, and unknown options, are ignored.
				i++;
			}
			// Ensure we have a PrintWriter.
			ensureOutputWriter();

			String connectionUrl = "jdbc:pointbase:" + databaseName;
			String jdbcDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
			// Unless -allowpagezerochecks was given, database.suppressPageZeroChecks=true is added
			// to the URL.
			if (!suppressZero)
				connectionUrl += ";database.suppressPageZeroChecks=true";

			// With -norecovery or -start, open the database directly instead of
			// connecting through JDBC.
			if ((!doRecovery) || doCheckPoint) {
				// Opens with recovery unless -norecovery was given and registers a session. It
				// takes a checkpoint for -start and flushes all buffers, then returns null because
				// no JDBC connection exists.
				databaseManager.openDatabase(databaseName, doRecovery);
				sessionManager.getSessionManager().addSession(databaseName);
				if (doCheckPoint)
					ckpointManager.getCheckPointManager().checkPoint(true);
				((cacheManager)sessionManager.getCurrentDatabase()).writeAllBuffers();
				return null;
			}
			// Load the PB jdbc driver class and make a connection.
			Class.forName(jdbcDriver);
			con = DriverManager.getConnection(connectionUrl, userName, password);
			out.println("Connected");
			// Auto-commit is turned off, and dirty buffers are then flushed so pages read straight
			// from the file match what the cache held.
			con.setAutoCommit(false);
			/* flush any dirty Buffers after connecting */
			((cacheManager)sessionManager.getCurrentDatabase()).writeAllBuffers();
		} catch (Exception e) {
			throw e;
		}
		return con;
	}

	//--------------------------------------------------------------------
	// This method is used by the chain scanners when they read pages
	// directly from the database file instead of through the cache.
	//--------------------------------------------------------------------
	private cacheCorePage readPageFromFile(int pageId, cacheIPageFactory pageFact) throws dbexcpException {
		// The factory builds an empty page object for the id, and the database file holding that
		// id fills it. The scanners can then release it like a page fetched through the cache.
		cacheCorePage thisPage = pageFact.makePage(pageId);
		try {
			// Read the page from disk.
			sessionManager.getCurrentDatabase().getDatabaseFile(pageId).readPage(thisPage);
			// Set the reference count to 1.
			thisPage.setRefCount(1);
		} catch (IOException e) {
			// An IOException is printed and turned into a dbexcpException naming the page, which
			// the chain scanners catch to end their loop.
			System.out.println(e);
			throw new dbexcpException(
					0,
					"IOException ON Page " + pageId,
					"ZZZ00", 99999);
		}
		return thisPage;
	}

	//-----------------------------------------------------------------------------
	// The next group of methods is only used when -analysis is specified.  They
	// make an attempt to generate the non-referenced (orphan) page links and
	// more-than-one referenced pages.  This is done by linking the pointers in the
	// hash tables which represent "orphans" and "dups" and forming chains out of
	// the pointers.
	//-----------------------------------------------------------------------------
	private void reportLinkAnomalies(Hashtable missingLinks, Hashtable duplicateLinks) {
		// Duplicates are printed before missing pages, and a database exception while following
		// links is printed and ends the analysis.
		try {
			if (duplicateLinks.size() != 0) {
				out.println("\nMore Referenced Page Links --");
				printPageChains(duplicateLinks);
				out.flush();
			}
			if (missingLinks.size() != 0) {
				out.println("\nNon Referenced Page Links --");
				printPageChains(missingLinks);
				out.flush();
			}
		} catch (dbexcpException dbe) {
			out.println("Got exception: " + dbe);
		}
	}

	/**
	 * Groups the page ids in the table into chains along their previous and next links. Each pass
	 * picks any remaining id and walks backward while the previous page is still in the table. It
	 * then walks forward, printing and removing each page, until the next link leaves the table or
	 * returns to the start. Every pass removes at least its start page, so the outer loop empties
	 * the table.
	 */
	private void printPageChains(Hashtable missingLinks) throws dbexcpException {
		int startPageId;
		String startStr;
		int chainStartId;
		int nextPageId;
		dpageDataPage thisPage;
		cacheIPageFactory rowPageFact;

		rowPageFact = new dpageDataPageFactory();
		dpageDataPage startPage = null;
		// A fresh enumeration is taken on each pass because entries are removed inside the loop.
		while (missingLinks.elements().hasMoreElements()) {
			// start to follow the links from this missing page.
			startPageId = ((Integer)missingLinks.elements().nextElement()).intValue();
			startPage = (dpageDataPage) cacheManager.getCacheManager().getPage(startPageId, rowPageFact);
			int firstPage = ((cacheCorePage) startPage).getPageId();
			while (true) {
				if (missingLinks.get(new Integer(startPage.getPreviousPageId())) == null) {
					chainStartId = ((cacheCorePage) startPage).getPageId();
					// Square brackets show a link that leaves the set, and parentheses show a
					// chain that closes on itself.
					startStr = "[" + startPage.getPreviousPageId() + "]";
					((cacheCorePage) startPage).releasePage();
					break;
				} else {
					// Move the start page backward until we encounter a page
					// which has no previous page entry in missingLinks.
					nextPageId = startPage.getPreviousPageId();
					// Reaching the first page again means the backward walk went round a cycle, so
					// the chain is taken to start at that page.
					if (nextPageId == firstPage) {
						chainStartId = firstPage;
						startStr = "(" + nextPageId + ")";
						((cacheCorePage) startPage).releasePage();
						break;
					} else {
						((cacheCorePage) startPage).releasePage();
						startPage = (dpageDataPage) cacheManager.getCacheManager().getPage(nextPageId, rowPageFact);
					}
				}
			}
			// Report the entire missing page chain starting at the chain start and following
			// the "next" links.
			int newLine = 15;
			int count = 1;	
			out.print("\nStart: " + startStr);
			thisPage = (dpageDataPage) cacheManager.getCacheManager().getPage(chainStartId, rowPageFact);
			while (true) {
				out.print(((cacheCorePage) thisPage).getPageId() + " ");
				count++;
				// The first line holds up to 15 ids after Start, and each later line holds up to
				// 16, because count restarts at 0.
				if (count > newLine) {
					out.print("\n       ");
					count = 0;
				}
				// Remove this page from the hashtable as we've got it in our chain now.
				missingLinks.remove(new Integer(((cacheCorePage) thisPage).getPageId()));
				// Terminate the scan if there are no more missing pages to scan
				if (missingLinks.get(new Integer(thisPage.getNextPageId())) == null) {
					out.print("[" + thisPage.getNextPageId() + "]");
					((cacheCorePage) thisPage).releasePage();
					break;
				} else {
					// Move forward until we encounter a page
					// which has no next page entry in missingLinks.
					nextPageId = thisPage.getNextPageId();
					if (nextPageId == chainStartId) {
						((cacheCorePage) thisPage).releasePage();
						out.print("(" + nextPageId + ")");
						break;
					} else {
						((cacheCorePage) thisPage).releasePage();
						thisPage = (dpageDataPage) cacheManager.getCacheManager().getPage(nextPageId, rowPageFact);
					}
				}
			}
		}
	}
}
