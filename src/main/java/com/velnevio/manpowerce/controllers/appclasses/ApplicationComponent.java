package com.velnevio.manpowerce.controllers.appclasses;

/**
 * <h1> Interface Name: ApplicationComponent </h1> 
 * <p>
 * ApplicationComponent interface is used to 
 * get screen title and resource id of particular screen.
 * for example when user at the home screen we will get title of home screen by using this interface.
 * 
 * </p>
 */
public interface ApplicationComponent {
	
	 /**
	  * Layout resource inflated as this screen's root view.
	  */
	 int getApplicationContainer();
	 
	 /**
	  * A string resource id, not literal text.
	  */
	 int getScreenTitle();
	 
	 boolean isSearchVisible();
	 
	 String actionBarTitle();
}
