package com.obvofen.database;

/**
 * Pairs a package name with its SHA-256 signature string as read from a lookup table.
 */
public class AppSignature
{
	// Fields
	private String packageName;
	private String sha256;

	/**
	 * 
	 * @param p package name
	 * @param s signature
	 */
	public AppSignature(String p, String s)
	{
		packageName = p;
		sha256 = s;
	}
}
