package com.evvonia.utility;

/**
 * Chooses which getter getFromSharedPreference uses and which boxed type it returns.
 */
public enum VariableType {

	/**
	 * Type for Float values
	 * */
	FLOAT,
	/**
	 * Type for Integer values
	 * */
	INTEGER,
	/**
	 * Type for Long values
	 * */
	LONG,
	/**
	 * Type for String values
	 * */
	STRING,
	/**
	 * Type for Boolean
	 * */
	BOOLEAN
}
