/*
 * Column names of the accessinfo table in query order; AccessInfoStore reads indexes 1 to 3 by
 * this order.
 */
package com.DordaLix.util;

import android.provider.BaseColumns;

public final class AccessInfoColumns implements BaseColumns {
	public static final String columns[] = { "_id", "USERID", "ACCESS_TOKEN", "ACCESS_SECRET" };
}
