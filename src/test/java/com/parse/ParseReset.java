package com.parse;

/** Test side: clears Parse's static state, which outlives a test in the same JVM. */
public class ParseReset {

	public static void destroy() {
		Parse.destroy();
	}
}
