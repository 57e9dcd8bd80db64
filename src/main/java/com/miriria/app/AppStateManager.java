/*
 * Holds app-wide state in one lazily created instance: a three-thread pool, a cache map, an item
 * list, an intent listener map and a settings table. Callers get it through getInstance and read
 * or change the public fields directly.
 */
package com.miriria.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppStateManager {
	public ExecutorService executor = Executors.newFixedThreadPool(3);
	public Map cache = new HashMap();
	private static AppStateManager instance = null;
	public List items = null;
	public Map intentListeners = new HashMap();

	private AppStateManager() {

	}

	/**
	 * Builds the instance on the first call and returns that same one afterwards.
	 */
	public static AppStateManager getInstance() {
		if (instance == null) {
			instance = new AppStateManager();
		}
		return instance;

	}

	/**
	 * Eight rows of three ints, each starting as 1, 30, 0.
	 */
	public int[][] settings = { { 1, 30, 0 }, { 1, 30, 0 }, { 1, 30, 0 },
			{ 1, 30, 0 }, { 1, 30, 0 }, { 1, 30, 0 }, { 1, 30, 0 }, { 1, 30, 0 } };

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Only the first value of rows 0 to 4 is restored; rows 5 to 7, the other columns, cache and
	 * intentListeners keep their values.
	 */
	public void reset() {
		settings[0][0] = 1;
		settings[1][0] = 1;
		settings[2][0] = 1;
		settings[3][0] = 1;
		settings[4][0] = 1;
		items = null;
	}

	public Map getIntentListeners() {
		return intentListeners;
	}

}
