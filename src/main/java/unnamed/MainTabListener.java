/*
 * Restyles MainFragment's custom tab views when the selection changes, and moves the shared pager.
 * Selecting a tab gives its title white text on the tab background drawable, switches
 * MainFragment.pager to that position, then notifies the activity. Unselecting restores the
 * unselected color on a transparent background, and reselecting does nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;

final class MainTabListener implements TabLayout.OnTabSelectedListener {
	private MainActivity activity;

	MainTabListener(MainFragment fragment, MainActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onTabUnselected(TabLayout.Tab tab) {
		// Needs the custom view that MainFragment.onCreateView sets on each tab; a tab without one
		// would throw NullPointerException here.
		View view = tab.getCustomView();
		TextView tv_tabs_title = (TextView) view.findViewById(R.id.tv_title_tab);
		tv_tabs_title.setTextColor(activity.getResources().getColor(R.color.item_tablayout_unselect));
		tv_tabs_title.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
	}

	@SuppressLint("NewApi")
	public final void onTabSelected(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		TextView tv_tabs_title = (TextView) view.findViewById(R.id.tv_title_tab);
		tv_tabs_title.setTextColor(activity.getResources().getColor(R.color.white));
		tv_tabs_title.setBackground(activity.getResources().getDrawable(R.drawable.background_item_tab_layout));

		// Keeps the shared pager on the tapped tab's position.
		MainFragment.pager.setCurrentItem(tab.getPosition());
		activity.onPageSelected();
	}

	public final void onTabReselected(TabLayout.Tab tab) {
	}
}
