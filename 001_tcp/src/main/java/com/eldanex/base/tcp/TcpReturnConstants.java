/*
 * Holds int return codes for tribe search and user operations; some names share a value.
 */
package com.eldanex.base.tcp;

public class TcpReturnConstants {
	
	// tribesearch
	// return package return code
	public static final int TRIBE_SEARCH_SUCCESS = 1;

	public static final int TRIBE_SEARCH_NO_RESULT = 0x76;

	// error return package return code
	public static final int TRIBE_SEARCH_DB_ERROR = 0xC9;

	/**
	 * In decimal, 0x76 is 118, 0xC9 is 201 and 0x12D is 301.
	 */
	public static final int TRIBE_SEARCH_XML_PARSER = 0x12D;

	// ts return code
	public static final int ERR_TS_RETURN_SUCCESS = 0x0;

	/**
	 * This has the same value 0 as ERR_TS_RETURN_SUCCESS, so the two cannot both be switch case
	 * labels.
	 */
	public static final int ERROR_COMMON_UNKNOWN = 0x0;

	public static final int INFO_SUCCESS = 1;

	public static final int ERROR_USER_REG_ID_ALREADYEXISTS = -10;

	public static final int ERROR_USER_ID_NOTFOUND = -11;

	public static final int ERROR_USER_REG_NAME_ALREADYEXISTS = -12;

	public static final int ERROR_USER_NAME_NOTFOUND = -13;

	/**
	 * This has the same value -13 as ERROR_USER_NAME_NOTFOUND.
	 */
	public static final int ERROR_USER_SET_PWD = -13;
}
