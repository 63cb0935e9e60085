/*
 * Classifies numeric error codes into a handling choice: getHandleErrorMethod maps any int to
 * either RetryCancel or Cancel, using one switch of exact cases and then range checks as a
 * fallback. Codes sit in three bands: 10000–10005 for library-level failures, 20100–20599 for HTTP
 * status bands, and 30001–30091 for curl failures. The class keeps no state and every member is
 * static, so the lookup has no required call order.
 */
package com.selneza.android.atom;

public class AtomErrorCodes {
	
	/**
	 * The two outcomes a code can map to. getHandleErrorMethod returns one of these for every int
	 * and never null, so callers can switch on the result without a null branch.
	 */
	public static enum HandleErrorMethod
	{
		RetryCancel,
		Cancel
	} 
	
	/**
	 * Library-level codes take 10000 to 10005 but are declared out of numeric order, so check
	 * values rather than position before adding one. A repeated value used as a case label below
	 * would not compile.
	 */
	public static final int ATOM_CURL_INIT_FAILED = 10003;
	public static final int ATOM_CURL_EXCEPTION = 10004;
	public static final int ATOM_CURL_UNKNOWN_EXCEPTION = 10005;
	public static final int ATOM_UNABLE_TO_GET_TEXTURE_FROM_CACHE = 10000;
	public static final int ATOM_UNABLE_TO_CREATE_TEXTURE_FROM_DATA = 10001;
	public static final int ATOM_PARAMETERS_CAN_NOT_BE_NULL_OR_EMPTY = 10002;
	/**
	 * The four bands are the HTTP 1xx, 3xx, 4xx and 5xx classes offset by 20000, inclusive at both
	 * ends. Nothing covers 20200–20299, so a code there matches no range and gets the final
	 * RetryCancel.
	 */
	public static final int HTTP_INFORMATIONAL_START = 20100;
	public static final int HTTP_INFORMATIONAL_END = 20199;
	public static final int HTTP_REDIRECTION_START = 20300;
	public static final int HTTP_REDIRECTION_END = 20399;
	public static final int HTTP_BAD_REQUEST_START = 20400;
	public static final int HTTP_BAD_REQUEST_END = 20499;
	public static final int HTTP_SERVER_ERROR_START = 20500;
	public static final int HTTP_SERVER_ERROR_END = 20599;
	
	/**
	 * Each curl code is 30000 plus the libcurl CURLE_ number of the same name. For example,
	 * CURLE_COULDNT_CONNECT is 7, giving 30007. Every one of these constants has its own case in
	 * the switch. A new value added here without a case falls through to RetryCancel.
	 */
	public static final int CURL_UNSUPPORTED_PROTOCOL = 30001;
	public static final int CURL_FAILED_INIT  = 30002;
	public static final int CURL_URL_MALFORMAT = 30003;
	public static final int CURL_NOT_BUILT_IN = 30004;
	public static final int CURL_COULDNT_RESOLVE_PROXY = 30005;
	public static final int CURL_COULDNT_RESOLVE_HOST = 30006;
	public static final int CURL_COULDNT_CONNECT = 30007;
	public static final int CURL_FTP_WEIRD_SERVER_REPLY = 30008;
	public static final int CURL_REMOTE_ACCESS_DENIED = 30009;
	public static final int CURL_FTP_ACCEPT_FAILED = 30010;
	public static final int CURL_FTP_WEIRD_PASS_REPLY = 30011;
	public static final int CURL_FTP_ACCEPT_TIMEOUT = 30012;
	public static final int CURL_FTP_WEIRD_PASV_REPLY = 30013;
	public static final int CURL_FTP_WEIRD_227_FORMAT = 30014;
	public static final int CURL_FTP_CANT_GET_HOST = 30015;
	public static final int CURL_HTTP2 = 30016;
	public static final int CURL_FTP_COULDNT_SET_TYPE = 30017;
	public static final int CURL_PARTIAL_FILE = 30018;
	public static final int CURL_FTP_COULDNT_RETR_FILE = 30019;
	/**
	 * Obsolete slots keep the curl numbering contiguous so each constant still lines up with its
	 * libcurl number.
	 */
	public static final int CURL_OBSOLETE20 = 30020;  
	public static final int CURL_QUOTE_ERROR = 30021;
	public static final int CURL_HTTP_RETURNED_ERROR = 30022;
	public static final int CURL_WRITE_ERROR = 30023;
	public static final int CURL_OBSOLETE24 = 30024;
	public static final int CURL_UPLOAD_FAILED = 30025;
	public static final int CURL_READ_ERROR = 30026;
	public static final int CURL_OUT_OF_MEMORY = 30027;
	public static final int CURL_OPERATION_TIMEDOUT = 30028;
	public static final int CURL_OBSOLETE29 = 30029;
	public static final int CURL_FTP_PORT_FAILED = 30030; 
	public static final int CURL_FTP_COULDNT_USE_REST = 30031; 
	public static final int CURL_OBSOLETE32 = 30032;
	public static final int CURL_RANGE_ERROR = 30033;
	public static final int CURL_HTTP_POST_ERROR = 30034;
	public static final int CURL_SSL_CONNECT_ERROR = 30035;
	public static final int CURL_BAD_DOWNLOAD_RESUME = 30036;
	public static final int CURL_FILE_COULDNT_READ_FILE = 30037;
	public static final int CURL_LDAP_CANNOT_BIND = 30038;
	public static final int CURL_LDAP_SEARCH_FAILED = 30039;
	public static final int CURL_OBSOLETE40 = 30040;
	public static final int CURL_FUNCTION_NOT_FOUND = 30041;
	public static final int CURL_ABORTED_BY_CALLBACK = 30042;
	public static final int CURL_BAD_FUNCTION_ARGUMENT = 30043;
	public static final int CURL_OBSOLETE44 = 30044;
	public static final int CURL_INTERFACE_FAILED = 30045;
	public static final int CURL_OBSOLETE46 = 30046;
	public static final int CURL_TOO_MANY_REDIRECTS = 30047;
	public static final int CURL_UNKNOWN_OPTION = 30048;
	public static final int CURL_TELNET_OPTION_SYNTAX = 30049;
	public static final int CURL_OBSOLETE50 = 30050;
	public static final int CURL_PEER_FAILED_VERIFICATION = 30051;
	public static final int CURL_GOT_NOTHING = 30052;
	public static final int CURL_SSL_ENGINE_NOTFOUND = 30053;
	public static final int CURL_SSL_ENGINE_SETFAILED = 30054;
	public static final int CURL_SEND_ERROR = 30055;
	public static final int CURL_RECV_ERROR = 30056;
	public static final int CURL_OBSOLETE57 = 30057;
	public static final int CURL_SSL_CERTPROBLEM = 30058;
	public static final int CURL_SSL_CIPHER = 30059;
	public static final int CURL_SSL_CACERT = 30060;
	public static final int CURL_BAD_CONTENT_ENCODING = 30061;
	public static final int CURL_LDAP_INVALID_URL = 30062;
	public static final int CURL_FILESIZE_EXCEEDED = 30063;
	public static final int CURL_USE_SSL_FAILED = 30064;
	public static final int CURL_SEND_FAIL_REWIND = 30065;
	public static final int CURL_SSL_ENGINE_INITFAILED = 30066;
	public static final int CURL_LOGIN_DENIED = 30067;
	public static final int CURL_TFTP_NOTFOUND = 30068;
	public static final int CURL_TFTP_PERM = 30069;
	public static final int CURL_REMOTE_DISK_FULL = 30070;
	public static final int CURL_TFTP_ILLEGAL = 30071;
	public static final int CURL_TFTP_UNKNOWNID = 30072;
	public static final int CURL_REMOTE_FILE_EXISTS = 30073;
	public static final int CURL_TFTP_NOSUCHUSER = 30074;
	public static final int CURL_CONV_FAILED = 30075;
	public static final int CURL_CONV_REQD = 30076;
	public static final int CURL_SSL_CACERT_BADFILE = 30077;
	public static final int CURL_REMOTE_FILE_NOT_FOUND = 30078;  
	public static final int CURL_SSH = 30079;  
	public static final int CURL_SSL_SHUTDOWN_FAILED = 30080;  
	public static final int CURL_AGAIN = 30081;
	public static final int CURL_SSL_CRL_BADFILE  = 30082;
	public static final int CURL_SSL_ISSUER_ERROR = 30083;
	public static final int CURL_FTP_PRET_FAILED = 30084;
	public static final int CURL_RTSP_CSEQ_ERROR = 30085;
	public static final int CURL_RTSP_SESSION_ERROR = 30086;
	public static final int CURL_FTP_BAD_FILE_LIST = 30087;
	public static final int CURL_CHUNK_FAILED = 30088;
	public static final int CURL_NO_CONNECTION_AVAILABLE = 30089;
	public static final int CURL_SSL_PINNEDPUBKEYNOTMATCH = 30090;
	public static final int CURL_SSL_INVALIDCERTSTATUS = 30091;
		
	
	/**
	 * Picks the handling choice in three tiers: first an exact case for each named library and
	 * curl constant, then the four HTTP bands, then RetryCancel for anything else. For example,
	 * 30006 (CURL_COULDNT_RESOLVE_HOST) returns Cancel while 30007 (CURL_COULDNT_CONNECT) returns
	 * RetryCancel. Zero, negative and unknown codes all return RetryCancel rather than throwing.
	 */
	public static HandleErrorMethod getHandleErrorMethod (int errorCode) 
	{
		// The constants are static final ints with literal values, which makes them compile-time
		// constants usable as case labels. Every branch returns, so no case falls through into the
		// next.
		switch (errorCode) {
		case ATOM_UNABLE_TO_GET_TEXTURE_FROM_CACHE:
			return HandleErrorMethod.RetryCancel;
		case ATOM_UNABLE_TO_CREATE_TEXTURE_FROM_DATA:
			return HandleErrorMethod.RetryCancel;
		// This is the only library-level code (10000–10005) that returns Cancel; the other five
		// return RetryCancel.
		case ATOM_PARAMETERS_CAN_NOT_BE_NULL_OR_EMPTY:
			return HandleErrorMethod.Cancel;
		case ATOM_CURL_INIT_FAILED:
			return HandleErrorMethod.RetryCancel;
		case ATOM_CURL_EXCEPTION:
			return HandleErrorMethod.RetryCancel;
		case ATOM_CURL_UNKNOWN_EXCEPTION:
			return HandleErrorMethod.RetryCancel;
		// Curl cases run in ascending order from 30001 to 30091, one per constant, so the switch
		// covers every curl constant declared above.
		case CURL_UNSUPPORTED_PROTOCOL:
			return HandleErrorMethod.Cancel;
		case CURL_FAILED_INIT:
			return HandleErrorMethod.RetryCancel;
		case CURL_URL_MALFORMAT:
			return HandleErrorMethod.Cancel;
		case CURL_NOT_BUILT_IN:
			return HandleErrorMethod.Cancel;
		case CURL_COULDNT_RESOLVE_PROXY:
			return HandleErrorMethod.Cancel;
		case CURL_COULDNT_RESOLVE_HOST:
			return HandleErrorMethod.Cancel;
		case CURL_COULDNT_CONNECT:
			return HandleErrorMethod.RetryCancel;
		case CURL_FTP_WEIRD_SERVER_REPLY:
			return HandleErrorMethod.Cancel;
		case CURL_REMOTE_ACCESS_DENIED:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_ACCEPT_FAILED:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_WEIRD_PASS_REPLY:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_ACCEPT_TIMEOUT:
			return HandleErrorMethod.RetryCancel;
		case CURL_FTP_WEIRD_PASV_REPLY:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_WEIRD_227_FORMAT:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_CANT_GET_HOST:
			return HandleErrorMethod.Cancel;
		case CURL_HTTP2:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_COULDNT_SET_TYPE:
			return HandleErrorMethod.Cancel;
		case CURL_PARTIAL_FILE:
			return HandleErrorMethod.RetryCancel;
		case CURL_FTP_COULDNT_RETR_FILE:
			return HandleErrorMethod.Cancel;
		// All nine obsolete codes (30020, 30024, 30029, 30032, 30040, 30044, 30046, 30050 and
		// 30057) return Cancel.
		case CURL_OBSOLETE20:
			return HandleErrorMethod.Cancel;
		case CURL_QUOTE_ERROR:
			return HandleErrorMethod.Cancel;
		case CURL_HTTP_RETURNED_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_WRITE_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_OBSOLETE24:
			return HandleErrorMethod.Cancel;
		case CURL_UPLOAD_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_READ_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_OUT_OF_MEMORY:
			return HandleErrorMethod.RetryCancel;
		case CURL_OPERATION_TIMEDOUT:
			return HandleErrorMethod.RetryCancel;
		case CURL_OBSOLETE29:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_PORT_FAILED:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_COULDNT_USE_REST:
			return HandleErrorMethod.Cancel;
		case CURL_OBSOLETE32:
			return HandleErrorMethod.Cancel;
		case CURL_RANGE_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_HTTP_POST_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_CONNECT_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_BAD_DOWNLOAD_RESUME:
			return HandleErrorMethod.RetryCancel;
		case CURL_FILE_COULDNT_READ_FILE:
			return HandleErrorMethod.RetryCancel;
		case CURL_LDAP_CANNOT_BIND:
			return HandleErrorMethod.Cancel;
		case CURL_LDAP_SEARCH_FAILED:
			return HandleErrorMethod.Cancel;
		case CURL_OBSOLETE40:
			return HandleErrorMethod.Cancel;
		case CURL_FUNCTION_NOT_FOUND:
			return HandleErrorMethod.Cancel;
		case CURL_ABORTED_BY_CALLBACK:
			return HandleErrorMethod.RetryCancel;
		case CURL_BAD_FUNCTION_ARGUMENT:
			return HandleErrorMethod.Cancel;
		case CURL_OBSOLETE44:
			return HandleErrorMethod.Cancel;
		case CURL_INTERFACE_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_OBSOLETE46:
			return HandleErrorMethod.Cancel;
		case CURL_TOO_MANY_REDIRECTS:
			return HandleErrorMethod.RetryCancel;
		case CURL_UNKNOWN_OPTION:
			return HandleErrorMethod.Cancel;
		case CURL_TELNET_OPTION_SYNTAX:
			return HandleErrorMethod.Cancel;
		case CURL_OBSOLETE50:
			return HandleErrorMethod.Cancel;
		case CURL_PEER_FAILED_VERIFICATION:
			return HandleErrorMethod.Cancel;
		case CURL_GOT_NOTHING:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_ENGINE_NOTFOUND:
			return HandleErrorMethod.Cancel;
		case CURL_SSL_ENGINE_SETFAILED:
			return HandleErrorMethod.Cancel;
		case CURL_SEND_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_RECV_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_OBSOLETE57:
			return HandleErrorMethod.Cancel;
		case CURL_SSL_CERTPROBLEM:
			return HandleErrorMethod.Cancel;
		case CURL_SSL_CIPHER:
			return HandleErrorMethod.Cancel;
		case CURL_SSL_CACERT:
			return HandleErrorMethod.Cancel;
		case CURL_BAD_CONTENT_ENCODING:
			return HandleErrorMethod.RetryCancel;
		case CURL_LDAP_INVALID_URL:
			return HandleErrorMethod.Cancel;
		case CURL_FILESIZE_EXCEEDED:
			return HandleErrorMethod.RetryCancel;
		case CURL_USE_SSL_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_SEND_FAIL_REWIND:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_ENGINE_INITFAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_LOGIN_DENIED:
			return HandleErrorMethod.Cancel;
		case CURL_TFTP_NOTFOUND:
			return HandleErrorMethod.Cancel;
		case CURL_TFTP_PERM:
			return HandleErrorMethod.Cancel;
		case CURL_REMOTE_DISK_FULL:
			return HandleErrorMethod.RetryCancel;
		case CURL_TFTP_ILLEGAL:
			return HandleErrorMethod.Cancel;
		case CURL_TFTP_UNKNOWNID:
			return HandleErrorMethod.Cancel;
		case CURL_REMOTE_FILE_EXISTS:
			return HandleErrorMethod.RetryCancel;
		case CURL_TFTP_NOSUCHUSER:
			return HandleErrorMethod.Cancel;
		case CURL_CONV_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_CONV_REQD:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_CACERT_BADFILE:
			return HandleErrorMethod.Cancel;
		case CURL_REMOTE_FILE_NOT_FOUND:
			return HandleErrorMethod.Cancel;  
		case CURL_SSH:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_SHUTDOWN_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_AGAIN:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_CRL_BADFILE:
			return HandleErrorMethod.Cancel;
		case CURL_SSL_ISSUER_ERROR:
			return HandleErrorMethod.Cancel;
		case CURL_FTP_PRET_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_RTSP_CSEQ_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_RTSP_SESSION_ERROR:
			return HandleErrorMethod.RetryCancel;
		case CURL_FTP_BAD_FILE_LIST:
			return HandleErrorMethod.RetryCancel;
		case CURL_CHUNK_FAILED:
			return HandleErrorMethod.RetryCancel;
		case CURL_NO_CONNECTION_AVAILABLE:
			return HandleErrorMethod.RetryCancel;
		case CURL_SSL_PINNEDPUBKEYNOTMATCH:
			return HandleErrorMethod.Cancel;
		case CURL_SSL_INVALIDCERTSTATUS:
			return HandleErrorMethod.Cancel;
		// Reached only by codes with no exact case. The bounds below are literals equal to the
		// HTTP_*_START and HTTP_*_END constants, so changing those constants alone does not change
		// this classification.
		default:
			// The informational, redirection and bad-request bands return Cancel, and only the
			// server-error band returns RetryCancel. For example, 20404 gives Cancel and 20503
			// gives RetryCancel. Because the checks are inclusive, 20599 is in the server band
			// while 20600 is in none.
			if (errorCode >= 20100 && errorCode <= 20199)
				return HandleErrorMethod.Cancel;
			else if (errorCode >= 20300 && errorCode <= 20399)
				return HandleErrorMethod.Cancel;
			else if (errorCode >= 20400 && errorCode <= 20499)
				return HandleErrorMethod.Cancel;
			else if (errorCode >= 20500 && errorCode <= 20599)
				return HandleErrorMethod.RetryCancel;	
			// The catch-all for codes outside every case and band, such as 20250, 20600, 0 or -1.
			// Each of these returns RetryCancel.
			return HandleErrorMethod.RetryCancel;
		}
	}
}
