package com.bradaza.cywjavalib;

/**
 * Receives the result of a PerformSelectorInBackground task.
 */
public interface ResultListner {
	void onResultsSucceeded(String result);
}
