/*
 * Gathers int codes for the packet type and subtype fields. The positive subtypes run from 1 to 35
 * with no repeats, and -1 marks a test message. Negative values from -100 to -104 are error
 * subtypes. The groups share one running count rather than each having its own range.
 */
package com.eldanex.base.tcp;

public class TcpConstants {

	// packet type = 1 webmessage
	public static final int		PACKET_TYPE_WEBMESSAGE = 1;
	// packet type = 2 guagua player
	public static final int		PACKET_TYPE_GUAGUA_PLAYER = 2;
	
	// wwwcomm
	public static final int     WEBMESSAGE_SUBTYPE_TEST = -1;
	/**
	 * The WWW user codes 1 to 3 start the shared positive sequence, which the later groups
	 * continue without reusing any value.
	 */
	public static final int     WEBMESSAGE_SUBTYPE_WWW_USER_REG_GID = 1;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_USER_REG_MULTI_GID = 2;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_USER_SET_PASSWORD = 3;

	// vas
	public static final int     WEBMESSAGE_SUBTYPE_VAS_REMOVE_CACHE = 4;
	/**
	 * The VAS codes pick up where the WWW group stops, with 4 to 9 here.
	 */
	public static final int     WEBMESSAGE_SUBTYPE_VAS_AGENT_REMOVE_CACHE = 5;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_WEBGAME_ADD_AWARD_MONEY = 6;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_WEBGAME_ADD_AWARD_GOODS = 7;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_MONEY = 8;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_USER_MONEY_OUT = 9;
	
	/**
	 * Values 10 to 21 mix WWW recommend, VAS and Texas webgame codes, so a code's group is known
	 * only from its name, not from its range.
	 */
	public static final int     WEBMESSAGE_SUBTYPE_WWW_RECOMMEND_REG_GET_DATA_BY_REC_UID = 10;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_RECOMMEND_REG_GET_DATA_BY_ID_FROM_UNION = 11;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_RECOMMEND_REG_GET_DATA_IF_DONE = 12;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_RECOMMEND_REG_GET_DATA_BY_ID_FROM_INVITE = 13;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_GOODS_BY_UIDS_AND_BASE_GOODS_ID = 14;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ADD_MONEY = 15;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_RECOMMEND_REG_GET_INVALID_DATA_BY_ID_FROM_INVITE = 16;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_MONEY_RMB_IN_TOTAL_BY_UIDS = 17;
	public static final int     WEBMESSAGE_SUBTYPE_WEBGAME_TEXAS_ONLINE_USER_COUNT = 18;
	public static final int     WEBMESSAGE_SUBTYPE_WEBGAME_TEXAS_GET_USER_CHIP = 19;
	public static final int     WEBMESSAGE_SUBTYPE_WEBGAME_TEXAS_ADD_USER_CHIP = 20;
	public static final int     WEBMESSAGE_SUBTYPE_WEBGAME_TEXAS_ADD_USER_RECV_GIFT = 21;
	
	// download
	public static final int		WEBMESSAGE_SUBTYPE_DOWNLOAD_GET_FILE_LIST = 22;
	/**
	 * The download codes 22 and 23 follow straight on from 21.
	 */
	public static final int		WEBMESSAGE_SUBTYPE_DOWNLOAD_AND_EXTRACT_SUCCESS = 23;
	
	
	// user online time
	public static final int		WEBMESSAGE_SUBTYPE_GUAGUA_PLAYER_GET_USER_ONLINE_TIME = 24;
	public static final int		WEBMESSAGE_SUBTYPE_GUAGUA_PLAYER_GET_TOP_ONLINE_TIME_USER = 25;
	
	// for recommend reg counter
	public static final int     WEBMESSAGE_SUBTYPE_WWW_RECOMMEND_REG_GET_SECOND_LOGIN_COUNT_BY_COMMENDER_ID_FROM_UNION = 26;
	
	/**
	 * Codes 27 to 35 all belong to VAS and continue the count from 26 with no gaps.
	 */
	public static final int     WEBMESSAGE_SUBTYPE_VAS_SYSTEM_BUGLE= 27;
	
	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_GOODS= 28;
	
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ADD_USER_GOODS= 29;
	
	public static final int     WEBMESSAGE_SUBTYPE_VAS_REMOVE_USER_GOODS= 30;

	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_GAME_DATA = 31;
 
	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_GOODS_BY_BASE_GOODS_ID = 32;
	
	public static final int     WEBMESSAGE_SUBTYPE_VAS_GET_USER_GAME_GUA_CRADS_NUM= 33;
	
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ADD_USER_GAME_GUA_CRAD= 34;
	
	public static final int     WEBMESSAGE_SUBTYPE_VAS_DELETE_USER_GAME_GUA_CRAD= 35;
	

	// return webmessage
	public static final int     WEBMESSAGE_SUBTYPE_WWW_ERROR_USER_REG_GID = -101;
	/**
	 * The values -101 to -103 equal VAS_ERROR_PARAM, VAS_ERROR_OUT_TRANSID_NOTFOUND and
	 * VAS_ERROR_DB_FAILED. One switch therefore cannot hold both sets as case labels, and the
	 * sender's group decides which meaning applies.
	 */
	public static final int     WEBMESSAGE_SUBTYPE_WWW_ERROR_USER_REG_MULTI_GID = -102;
	public static final int     WEBMESSAGE_SUBTYPE_WWW_ERROR_USER_SET_PASSWORD = -103;

	/**
	 * The VAS error range is -100 to -104; -100 and -104 have no WWW constant with the same value.
	 */
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ERROR_UNKNOW = -100;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ERROR_PARAM = -101;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ERROR_OUT_TRANSID_NOTFOUND = -102;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ERROR_DB_FAILED = -103;
	public static final int     WEBMESSAGE_SUBTYPE_VAS_ERROR_BUY_GOODS_FAILED = -104;
}
