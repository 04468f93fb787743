/*
 * Inflates the application menu layout into this LinearLayout and forwards clicks on its three
 * buttons to the hosting context, which must implement MenuItemsClickListener. A toggle button
 * shows or hides the button container, and its checked state means collapsed. Every toggle through
 * toggleMenu is reported to an optional OnMenuStateListener.
 */
package com.ik.weatherbooklib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import unnamed.ResourceIds;

/**
 * View with the base application menu.
 * 
 */

public class MenuView extends LinearLayout {

	public MenuView(Context context) {
		super(context);
		createDefaultView(context);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createDefaultView(context);
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createDefaultView(context);
	}

	/**
	 * Main method for definition default view
	 * @param context - context that implements MenuItemsClickListener
	 */
	private void createDefaultView(Context context) {
		// All three constructors reach this check, so inflating the view from XML fails the same
		// way.
		if (!(context instanceof MenuItemsClickListener)) {
			throw new RuntimeException("Can't create MenuView. Your activity must implements MenuItemsClickListener!");
		}
		
		buttonListener = (MenuItemsClickListener)context;

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout parameters on the layout's root element are not
		// applied.
		View root = li.inflate(ResourceIds.LayoutIds.view_menu, null);

		this.addView(root);

		menuToggle = (ToggleButton) root
				.findViewById(ResourceIds.ViewIds.base_menu_switcher);
		menuToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
		
		root.findViewById(ResourceIds.ViewIds.base_menu_citylist).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonListener.citySearch(v);
			}
		});
		
		root.findViewById(ResourceIds.ViewIds.base_menu_settings).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonListener.openSettings(v);
			}
		});
		
		root.findViewById(ResourceIds.ViewIds.base_menu_statistic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonListener.openStatistic(v);
			}
		});
	}

	private ToggleButton menuToggle;
	private MenuItemsClickListener buttonListener;

	private void toggleMenu() {
		View menuView = findViewById(ResourceIds.ViewIds.base_menu_buttons);
		// Checked hides the buttons as INVISIBLE, which keeps their space in the layout.
		int visibility = menuToggle.isChecked() ? View.INVISIBLE
				: View.VISIBLE;
		menuView.setVisibility(visibility);
		
		if (listener != null) {
			listener.onStateChanged();
		}
	}

	/**
	 * True while the buttons are hidden.
	 */
	public boolean isCollapsed() {
		return menuToggle.isChecked();
	}

	private OnMenuStateListener listener;

	public void setMenuStateListener(OnMenuStateListener l) {
		listener = l;
	}

	public void toggle(){
		// toggle() only flips the checked state without firing the click listener, so the
		// visibility update is run explicitly.
		menuToggle.toggle();
		toggleMenu();
	}
	
	public interface MenuItemsClickListener {
		void openSettings(View v);
		void citySearch(View v);
		void openStatistic(View v);
	}
	
	public interface OnMenuStateListener {
		public void onStateChanged();
	}
}
