/*
 * JUnit tests that fix the exact strings QueryParamUtils produces: relative or absolute dates,
 * "|"-joined parameter arrays, and query strings built from a query-store path plus a positional
 * parameter array. Each test calls a static method and compares its output with a literal.
 */
package org.wso2.mashup.webapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class QueryParamUtilsTest {

	/**
	 * Filler for array slots whose values the expected output shows as ignored.
	 */
	private static final String UNUSED = "!!@#$$#@";

	/**
	 * Month abbreviations such as "Jan" follow the default locale, so English is set before each
	 * test to keep the expectations machine-independent.
	 */
	@Before
	public void setLocale() {
		Locale.setDefault(Locale.ENGLISH);
	}

	private static Date minutesAgo(long minutes) {
		// Converts minutes to milliseconds; 135 minutes gives 8,100,000 ms.
		return new Date(System.currentTimeMillis() - minutes * 60000);
	}

	@Test
	public void friendlyDateWithinADay() {
		assertEquals("20m ago", QueryParamUtils.friendlyDate(minutesAgo(20)));
		// 135 minutes shows as "2h 15m", but 430 minutes below is expected as "7h", so minutes are
		// dropped once the hours grow.
		assertEquals("2h 15m ago", QueryParamUtils.friendlyDate(minutesAgo(135)));
		assertEquals("7h ago", QueryParamUtils.friendlyDate(minutesAgo(7 * 60 + 10)));
	}

	@Test
	public void friendlyDateOlderThanADay() {
		Date other = new GregorianCalendar(2009, Calendar.JANUARY, 16, 12, 0).getTime();
		assertEquals("16 Jan 2009", QueryParamUtils.friendlyDate(other));

		Calendar now = Calendar.getInstance();
		// Skips the rest on January 1 and 2, so January 1 is more than a day ago and a relative
		// form is not expected.
		assumeTrue(now.get(Calendar.DAY_OF_YEAR) > 2);
		Date sameYear = new GregorianCalendar(now.get(Calendar.YEAR), Calendar.JANUARY, 1).getTime();
		// A date in the current year is expected without its year.
		assertEquals("01 Jan", QueryParamUtils.friendlyDate(sameYear));
	}

	@Test
	public void paramsToStringJoinsAndKeepsNullPlaces() {
		// A null element leaves an empty slot between separators; a null array gives "".
		assertEquals("a||b", QueryParamUtils.paramsToString(new String[] { "a", null, "b" }));
		assertEquals("", QueryParamUtils.paramsToString(null));
	}

	@Test
	public void paramsFromQueryListings() {
		String[] user = { "system" };
		assertEquals("query=mashups", QueryParamUtils.paramsFromQuery("/querystore/allmashups", null));
		assertEquals("query=mashups&scope=system",
				QueryParamUtils.paramsFromQuery("/querystore/mymashups", user));
		assertEquals("query=toprated", QueryParamUtils.paramsFromQuery("/querystore/topmashups", null));
		assertEquals("query=toprated&scope=system",
				QueryParamUtils.paramsFromQuery("/querystore/mytopmashups", user));
		assertEquals("", QueryParamUtils.paramsFromQuery("/querystore/unknown", user));
	}

	@Test
	public void paramsFromQueryActivity() {
		String path = "/querystore/activity";
		// Input order is mashup, activity, scope, period, while the output puts scope first.
		assertEquals("query=activity&scope=system&onmashup=html report works&activity=comment&period=7",
				QueryParamUtils.paramsFromQuery(path,
						new String[] { "html report works", "comment", "system", "7" }));
		// Empty and null entries are left out.
		assertEquals("query=activity&activity=comment&period=7",
				QueryParamUtils.paramsFromQuery(path, new String[] { "", "comment", null, "7" }));
	}

	@Test
	public void paramsFromQueryComments() {
		// "%%" alone means no filter, so no "for" part appears.
		assertEquals("query=comments",
				QueryParamUtils.paramsFromQuery("/querystore/comments", new String[] { "%%" }));
		assertEquals("query=comments&for=html",
				QueryParamUtils.paramsFromQuery("/querystore/comments", new String[] { "html" }));
		assertEquals("query=comments&scope=system",
				QueryParamUtils.paramsFromQuery("/querystore/mycomments", new String[] { "%%", "system" }));
	}

	@Test
	public void paramsFromQuerySearch() {
		String path = "/querystore/searchCustom";
		// Surrounding "%" signs are stripped, and the slot (title, description, tags) picks the
		// flag.
		assertEquals("query=mashups&for=a2&titles=true",
				QueryParamUtils.paramsFromQuery(path, new String[] { "%%a2%", UNUSED, UNUSED }));
		assertEquals("query=mashups&for=a5&descriptions=true",
				QueryParamUtils.paramsFromQuery(path, new String[] { UNUSED, "%a5%", UNUSED }));
		assertEquals("query=mashups&for=a2&titles=true",
				QueryParamUtils.paramsFromQuery(path, new String[] { "a2", UNUSED, UNUSED }));
		assertEquals("query=mashups&for=a5&descriptions=true",
				QueryParamUtils.paramsFromQuery(path, new String[] { UNUSED, "a5", UNUSED }));
		assertEquals("query=mashups&for=a6&tags=true",
				QueryParamUtils.paramsFromQuery(path, new String[] { UNUSED, UNUSED, "a6" }));
		assertEquals("query=mashups",
				QueryParamUtils.paramsFromQuery(path, new String[] { UNUSED, UNUSED, UNUSED }));
		// The fourth slot supplies the scope.
		assertEquals("query=mashups&scope=system&for=a3&titles=true",
				QueryParamUtils.paramsFromQuery("/querystore/searchMyCustom",
						new String[] { "%%a3%", UNUSED, UNUSED, "system" }));
	}
}
