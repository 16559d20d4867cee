/*
 * Stacks a tab bar, a divider and a hidden popup area, and keeps tab i and popup i at the same
 * child index in their containers. current holds the index of the open tab, or -1 when none is
 * open. openMenu and closeMenu are the only methods that change it, and between them they keep at
 * most one popup showing and one tab highlighted.
 */
package cn.syraren.jg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;

import java.util.List;

/**
 * A row of filter tabs; a tap on a tab opens its popup view below the row (a second tap closes it).
 * setTabText names the open tab after a choice, closeMenu hides the popup.
 */
public class DropDownMenu extends LinearLayout {
	private LinearLayout tabBar;
	private View bottomLine;
	private FrameLayout popupContainer;
	private int current = -1;

	public DropDownMenu(Context context) {
		this(context, null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabBar = new LinearLayout(context);
		tabBar.setOrientation(HORIZONTAL);
		tabBar.setBackgroundColor(getResources().getColor(R.color.white));
		addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(context, 40)));
		bottomLine = new View(context);
		bottomLine.setBackgroundColor(getResources().getColor(R.color.t_b));
		addView(bottomLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		popupContainer = new FrameLayout(context);
		popupContainer.setBackgroundColor(getResources().getColor(R.color.white));
		// The popup area stays hidden until a tab opens, so a closed menu takes only the height of
		// the tab bar and divider.
		popupContainer.setVisibility(GONE);
		addView(popupContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** One tab per header; popupViews.get(i) opens under tab i. */
	public void setDropDownMenu(List<String> headers, List<View> popupViews) {
		// popupViews must hold at least as many views as there are headers. Each call appends, so
		// tab and popup indexes stay paired only if every call passes lists of equal size.
		for (int i = 0; i < headers.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(headers.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColor(R.color.text_main));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the open tab closes it; tapping any other tab switches straight to
					// that tab's popup.
					if (current == index) {
						closeMenu();
					} else {
						openMenu(index);
					}
				}
			});
			tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			View popup = popupViews.get(i);
			// Popups start hidden; openMenu shows them one at a time inside the shared container.
			popup.setVisibility(GONE);
			popupContainer.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void openMenu(int index) {
		// Closing first resets every popup and every tab colour, so switching from tab 0 to tab 2
		// leaves only tab 2 highlighted.
		closeMenu();
		current = index;
		((TextView) tabBar.getChildAt(index)).setTextColor(getResources().getColor(R.color.t_a));
		popupContainer.getChildAt(index).setVisibility(VISIBLE);
		popupContainer.setVisibility(VISIBLE);
	}

	/** Names the open tab (the filter just chosen). */
	public void setTabText(String text) {
		// With no tab open the call is ignored, so when both follow a choice it must come before
		// closeMenu.
		if (current >= 0) {
			((TextView) tabBar.getChildAt(current)).setText(text);
		}
	}

	public void closeMenu() {
		// Walks the popup count and uses the same index in the tab bar, which relies on both
		// containers having the same number of children.
		for (int i = 0; i < popupContainer.getChildCount(); i++) {
			popupContainer.getChildAt(i).setVisibility(GONE);
			((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_main));
		}
		popupContainer.setVisibility(GONE);
		current = -1;
	}

	/** Shows or hides the line under the tabs. */
	public void setBottom(boolean show) {
		bottomLine.setVisibility(show ? VISIBLE : GONE);
	}
}
