package com.elvodex.billing;

/**
 * Thrown when a value cannot be unobfuscated with the current key.
 */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
