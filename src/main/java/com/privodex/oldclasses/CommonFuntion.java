package com.privodex.oldclasses;

import java.util.HashMap;
import java.util.Map;

public class CommonFuntion {

	/** The parameters of a Flurry navigation event: which screen and what was chosen there. */
	public static Map<String, String> getnavigationvalues(String screen, String selected) {
		Map<String, String> values = new HashMap<String, String>();
		// One entry per call, e.g. ("Settings", "Push") gives {Settings=Push}.
		values.put(screen, selected);
		return values;
	}
}
