/*
 * Computes the straight-line distance between two coordinates with Location.distanceBetween,
 * scales it by the multiplier that unitindex picks, and returns it rounded half-even to two
 * decimals as a string.
 */
package com.privodex.map;

import android.location.Location;

import java.math.BigDecimal;

public class DistanceCalculation {
	private static final double[] multipliers = { 1, 1.0936133, 0.001,
			0.000621371192 };

	private int unitindex = 2;

	public String calcGeoDistance(final double cur_lat,
			final double cur_long, double lat, double lon) {
		double distance = 0D;
		try {
			final float results[] = new float[3];
			Location.distanceBetween(cur_lat, cur_long, lat, lon, results);
			distance = results[0];
		} catch (Exception ex) {
		}
		// unitindex 2 picks 0.001, so 1234.5678 m becomes 1.2345678 and the method returns "1.23".
		// If distanceBetween threw, distance stays 0.
		distance *= multipliers[unitindex];
		return RoundDecimal(distance, 2) + "";
	}

	public double RoundDecimal(double d, int decimalPlace){
	    
	     // rounds half-even to the given number of decimal places
	    BigDecimal bd = new BigDecimal(d);
	    bd = bd.setScale(decimalPlace,BigDecimal.ROUND_HALF_EVEN);
	     
	    return bd.doubleValue();
	}
}
