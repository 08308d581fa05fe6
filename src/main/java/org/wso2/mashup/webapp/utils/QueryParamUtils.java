package org.wso2.mashup.webapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * This class contains utility methods to process / convert parameters passed to
 * QueryStore
 */
public class QueryParamUtils {

	/**
	 * Durations in milliseconds: 60000, 3600000 and 86400000.
	 */
	private static long ONEMINUTE = 1000 * 60;
	private static long ONEHOUR = ONEMINUTE * 60;
	private static long ONEDAY = ONEHOUR * 24;

	// generates a friendly date string for the given date
	public static String friendlyDate(Date dateToParse) {

		Calendar now = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.setTime(dateToParse);
		String value = "";

		// Within 24 hrs. Show minutes and hours, ex. 20m, 2h 15m ago
		if ((now.getTimeInMillis() - date.getTimeInMillis()) < ONEDAY) {

			long hours = 0;

			// Strictly greater, so exactly one hour gives hours 0 and renders as "60m ago".
			if ((now.getTimeInMillis() - date.getTimeInMillis()) > ONEHOUR) {
				hours = (now.getTimeInMillis() - date.getTimeInMillis())
						/ ONEHOUR;
				value += hours + "h ";
			}

			// less than 6 hrs, also show minutes TODO: 6h limit hardcoded !
			if (hours < 6) {
				// Total minutes minus whole hours, e.g. 135 minutes gives 2 and 15, so "2h 15m
				// ago". From 6 to 23 hours, only "Nh ago" is shown.
				long minutes = (now.getTimeInMillis() - date.getTimeInMillis())
						/ ONEMINUTE;
				value += minutes - (hours * 60) + "m ";
			}

			value += "ago";

		} else {

			// More than 24 hrs. In the same year, just show month and day, ex.
			// 16 Jan. If not, show year as well ex. 16 Jan 2009

			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM");

			value = formatter.format(dateToParse);

			// Different year, display year too
			if (date.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
				formatter = new SimpleDateFormat("yyyy");
				value += " " + formatter.format(dateToParse);
			}
		}

		return value;

	}

	/**
	 * Joins with "|" and keeps positions: {"a", null, "b"} gives "a||b", and a null array gives
	 * "".
	 */
	public static String paramsToString(String[] params) {
		StringBuffer buffer = new StringBuffer();
		if (params != null) {
			for (int k = 0; k < params.length; k++) {
				if (k != 0) {
					buffer.append("|");
				}
				if (params[k] != null) {
					buffer.append(params[k]);
				}
			}
		}
		return buffer.toString();
	}

	// return the QueryString for passing to the mashup
	public static String paramsFromQuery(String path, String[] params) {

		String queryString = "";

		// path must be non-null. An unknown path returns "".
		if (path.equals("/querystore/allmashups")) {
			// Home page : browse / latest
			queryString = "query=mashups";
		} else if (path.equals("/querystore/mymashups")) {
			// user page : browse / by mashups on user
			queryString = "query=mashups&scope=" + params[0];
		} else if (path.equals("/querystore/topmashups")) {
			// Home page : browse / top rated
			queryString = "query=toprated";
		} else if (path.equals("/querystore/mytopmashups")) {
			// user page : browse / top rated by user
			queryString = "query=toprated&scope=" + params[0];
		} else if (path.equals("/querystore/activity")) {
			// Home page : browse / activity
			// on=3000%comment%html report works&onmashup=&scope=&period=7

			queryString = "query=activity";

			// Requires at least four params; params[1] and params[3] are appended as-is, even when
			// null or empty.
			if (params[2] != null && !params[2].equals("")) {
				// scope present. Activity by a user
				queryString += "&scope=" + params[2];

			}

			if (params[0] != null && !params[0].equals("")) {
				// onmashup present. Activity on a mashup
				queryString += "&onmashup=" + params[0];
			}

			queryString += "&activity=" + params[1] + "&period=" + params[3];

		} else if (path.equals("/querystore/comments")
				|| path.equals("/querystore/mycomments")) {
			// /querystore/comments
			// html report works%%
			// /querystore/mycomments
			// html report works%%system
			queryString = "query=comments";

			if (path.equals("/querystore/mycomments")) {
				// if this is a list of user's comments
				// add param for scope
				queryString += "&scope=" + params[1];
			}
			// params[0] must be non-null; "%%" means no search term.
			if (!params[0].equals("%%")) {
				// if there is no search term, don't add param
				queryString += "&for=" + params[0];
			}
		} else if (path.equals("/querystore/searchCustom")
				|| path.equals("/querystore/searchMyCustom")) {
			// a2%!!@#$$#@%!!@#$$#@%!!@#$$#@%system

			// /querystore/searchCustom
			// a2%!!@#$$#@%!!@#$$#@%!!@#$$#@
			//
			// /querystore/searchMyCustom
			// a3%!!@#$$#@%!!@#$$#@%!!@#$$#@%system
			//
			// /querystore/searchCustom
			// !!@#$$#@%!!@#$$#@%a6%!!@#$$#@
			//
			// /querystore/searchCustom
			// a4%%a4
			//
			// /querystore/searchCustom
			// !!@#$$#@%a5%!!@#$$#@%!!@#$$#@
			queryString = "query=mashups";

			if (path.equals("/querystore/searchMyCustom")) {
				queryString += "&scope=" + params[3];
			}

			// add the 'for' param for the keyword
			if (!params[0].equals("!!@#$$#@")) {
				// Takes the third %-separated field of params[0], or a plain keyword as given.
				String[] fields = params[0].split("\\%");
				queryString += "&for=" + (fields.length > 2 ? fields[2] : params[0]);

			} else if (!params[1].equals("!!@#$$#@")) {
				// Takes the second %-separated field of params[1], or a plain keyword as given.
				String[] fields = params[1].split("\\%");
				queryString += "&for=" + (fields.length > 1 ? fields[1] : params[1]);

			} else if (!params[2].equals("!!@#$$#@")) {
				queryString += "&for=" + params[2];
			}

			// add params for the boolean titles, descriptions and tags
			if (!params[0].equals("!!@#$$#@")) {
				queryString += "&titles=true";
			}

			if (!params[1].equals("!!@#$$#@")) {
				queryString += "&descriptions=true";
			}

			if (!params[2].equals("!!@#$$#@")) {
				queryString += "&tags=true";
			}

		}

		return queryString;
	}
}
