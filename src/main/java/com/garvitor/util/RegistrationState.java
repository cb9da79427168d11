package com.garvitor.util;

/**
 * The last registration result; IntegerValue is the status the app shows: 0 progress, 1 success,
 * 2 cleared, 3 failed (as PjWatcherService posts them), -1 before any.
 */
public enum RegistrationState {
	None(-1),
	Progress(0),
	Sucess(1),
	Cleared(2),
	Failed(3);

	private final int value;

	RegistrationState(int value) {
		this.value = value;
	}

	/**
	 * Use this, not ordinal(): None has ordinal 0 but value -1.
	 */
	public int IntegerValue() {
		return value;
	}
}
