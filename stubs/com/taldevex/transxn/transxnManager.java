// Stand-in for the database engine: the transaction manager. HSQLDB runs the transactions; the
// stand-in offers no XA data source, so no XA transaction is ever open.
package com.taldevex.transxn;

import com.taldevex.i18n.i18nManager;

public class transxnManager
{
	private static transxnManager manager = new transxnManager();

	public static transxnManager getTxnManager()
	{
		return manager;
	}

	/** Starts the in-process transaction; HSQLDB starts its transactions itself. */
	public void startTransaction()
	{
	}

	/** The XA transactions that are open, as text. */
	public Object getXAManager()
	{
		return i18nManager.getString("com.taldevex.resource.resourceEngine", "NoXATransactions");
	}
}
