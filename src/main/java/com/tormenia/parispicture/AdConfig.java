/*
 * Plain holder that Gson fills from the JSON string stored under the "syrian" preference. The
 * labor and multicast screens read its string and long fields directly after parsing.
 */
package com.tormenia.parispicture;

public class AdConfig {
	public String beaches;
	public String yadavesvara;
	public String envelope11;
	public String envelope12;
	public String envelope21;
	public String envelope22;
	public String envelope31;
	public String envelope32;
	public String envelope41;
	public String envelope42;
	public long inhibitors;
	public long deducted;
	public long adhd;
	public long stages;	
	public long ajitesh;
	public String polynesia;
	public String mapquest;
}
