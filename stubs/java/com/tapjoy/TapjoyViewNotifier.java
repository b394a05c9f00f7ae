package com.tapjoy;

/**
 * Stand-in for Tapjoy's TapjoyViewNotifier callback: the offer wall's opening and closing.
 */
public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);
	void viewDidOpen(int viewType);
	void viewWillClose(int viewType);
	void viewDidClose(int viewType);
}
