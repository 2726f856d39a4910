/*
 * Parallel arrays, one entry per drawing package, where index i means the same package in each:
 * billing product ids, resource-name prefixes, and two drawables per package. Open reads SKUS and
 * ResPrefix by the same index.
 */
package com.bradezo.howtodraw.inapp;

public class Packages2Buy {
		
	
	// Identify prduct to buy in Google Play - must match in Google Play
	public static final String SKUS[] = {
		"birds_drawing", "animals1_drawing", "animals2_drawing", "animals3_drawing",
		"peoples1_drawing", "peoples2_drawing", "halloween1_drawing", "christmas1_drawing", 
		"christmas2_drawing", "valentine1_drawing", "easter1_drawing"
		
	};
	
	/**
	 * loadResource appends 1, 2, ... to these, so "bird" finds bird1 and "animal1_" finds
	 * animal1_1.
	 */
	public static final String ResPrefix[] = {		
		"bird","animal1_","animal2_","animal3_","people1_",
		"people2_","halloween1_","christmas1_","christmas2_","valentine1_","easter1_"					
	};
	
	/**
	 * One drawable per package, in SKUS order.
	 */
	public static final int ResImages[] = {
		R.drawable.birds, R.drawable.animal1, R.drawable.animal2, R.drawable.animal3,
		R.drawable.people1, R.drawable.people2, R.drawable.halloween1, R.drawable.christmas1, 
		R.drawable.christmas2, R.drawable.valentine1, R.drawable.easter1
	};
	
	/**
	 * Matching "_buy" drawables, again in SKUS order, eleven like the other arrays.
	 */
	public static final int ResImagesBuy[] = {
		R.drawable.birds_buy,R.drawable.animal1_buy,R.drawable.animal2_buy,R.drawable.animal3_buy,R.drawable.people1_buy,
		R.drawable.people2_buy,R.drawable.halloween1_buy,R.drawable.christmas1_buy,R.drawable.christmas2_buy,
		R.drawable.valentine1_buy, R.drawable.easter1_buy	
	};	
	
}
