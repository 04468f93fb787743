/*
 * Free-edition WBook that stores itself in a static field when constructed; setupDependencies
 * selects the FREE edition with its callback, appends the package name to the market URL and turns
 * on demo mode.
 */
package com.ik.weatherbookfree;

import com.ik.weatherbooklib.WBook;

import unnamed.Edition;
import unnamed.FreeEditionCallback;

public class WBookFree extends WBook {

	private static WBookFree instance;
	
	public WBookFree() {
		super();
		instance = this;
	}

	@Override
	public void setupDependencies() {
		Edition.setCurrent(Edition.FREE, new FreeEditionCallback());
		appendToMarketUrl(getPackageName());
		setDemo(true);
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
