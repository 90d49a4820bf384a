// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.backup;

import com.taldevex.dbexcp.dbexcpException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The header at the start of a backup's .rfd file. In the stand-in it is five ints, written
 * with DataOutputStream.writeInt: the signature shared by a base backup and its log backups, the
 * backup sequence number (0 for the base backup), the first and last log number the backup
 * holds, and the last system catalog id.
 */
public class backupLogHeader
{
	private int signature;
	private int seqNo;
	private int firstLogNo;
	private int lastLogNo;
	private int lastSCBId;

	/**
	 * Reads the header from the start of the stream and leaves the stream just after it, where
	 * the page records begin.
	 */
	public void synchronizeRFDFile(int position, InputStream in, Object ref) throws dbexcpException
	{
		DataInputStream din = new DataInputStream(in);
		try {
			signature = din.readInt();
			seqNo = din.readInt();
			firstLogNo = din.readInt();
			lastLogNo = din.readInt();
			lastSCBId = din.readInt();
		} catch (IOException e) {
			throw new dbexcpException(75000, "backup header cannot be read: " + e);
		}
	}

	public int getSignature()
	{
		return signature;
	}

	public int getSeqNo()
	{
		return seqNo;
	}

	public int getFirstLogNo()
	{
		return firstLogNo;
	}

	public int getLastLogNo()
	{
		return lastLogNo;
	}

	public int getLastSCBId()
	{
		return lastSCBId;
	}
}
