package com.ixberia.iom_learning_lib.events.sync;

/*
 * Fires to tell the user about the progress of downloading resources.
 */
public class SyncDownloadResources {
	/**
	 * Number of resources downloaded so far, out of total; total may be zero, so guard any ratio
	 * against division by zero.
	 */
	public final int count;
	public final int total;

	public SyncDownloadResources(int count, int total) {
		this.count = count;
		this.total = total;
	}
}
