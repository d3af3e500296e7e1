package com.ixberia.iom_learning_lib.events.sync;

import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;

public class SyncEndEvent {

	private final int statusCodeUser;
	private final int statusCodeTraining;
	private final int statusCodeLearningCardResults;
	private final int statusCodeFinalExamResults;

	/**
	 * The constructor takes learning card results before training, unlike the field order; callers
	 * must pass arguments in this order or the codes are silently swapped.
	 */
	public SyncEndEvent(int statusCodeUser, int statusCodeLearningCardResults, int statusCodeTraining,
						int statusCodeFinalExamResults) {
		this.statusCodeLearningCardResults = statusCodeLearningCardResults;
		this.statusCodeTraining = statusCodeTraining;
		this.statusCodeUser = statusCodeUser;
		this.statusCodeFinalExamResults = statusCodeFinalExamResults;
	}

	/**
	 * Determines whether the status codes of the synchronization process encountered problems or not.
	 * 
	 * @return True, if the status codes return the success (0) value.
	 */
	public boolean isFullSuccess() {
	    // Any non-zero code from any of the four processes makes this false; there is no
	    // partial-success distinction here.
	    return isOK(getStatusCodeLearningCardResults())
				&& isOK(getStatusCodeTraining())
				&& isOK(getStatusCodeUser())
				&& isOK(getStatusCodeFinalExamResults());
	}

	/**
	 * Returns the status code of the LearningCardResults synchronization process.
	 *
	 * @return The status code of the LearningCardResults synchronization process.
	 */
	public int getStatusCodeLearningCardResults() {
		return statusCodeLearningCardResults;
	}

	/**
	 * Returns the status code of the Training synchronization process.
	 *
	 * @return The status code of the Training synchronization process.
	 */
	public int getStatusCodeTraining() {
		return statusCodeTraining;
	}

	/**
	 * Returns the status code of the User synchronization process.
	 *
	 * @return The status code of the User synchronization process.
	 */
	public int getStatusCodeUser() {
		return statusCodeUser;
	}

	/**
	 * Returns the status code of the FinalExamResults synchronization process.
	 *
	 * @return The status code  FinalExamResults synchronization process.
	 */
	public int getStatusCodeFinalExamResults() {
		return statusCodeFinalExamResults;
	}

	/**
	 * Determines whether a status code represents problems or not.
	 *
	 * @param statusCode The status code that will be examined.
	 * @return True, if the status code encountered no problem (0 value).
	 */
	private static boolean isOK(int statusCode) {
		// Only exactly 0 counts as success; negative values and HTTP-style codes such as 200 are
		// treated as failures.
		return statusCode == ReturnConstants.OK;
	}
}
