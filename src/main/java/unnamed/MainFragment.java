/*
 * Hosts the six library pages in a ViewPager with a TabLayout, and ties the activity's drawer
 * toggle to this fragment's toolbar. The pager and the last created instance are static, so
 * MainTabListener and other callers can switch pages without a reference; showFirstPage and
 * getInstance create an instance when none exists. refresh asks each page the adapter has recorded
 * a tag for to reload itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;

public final class MainFragment extends RefreshableFragment {
	private MainPagerAdapter pagerAdapter;
	/**
	 * Static and set only in onCreateView, so it is null until a view exists and points at the
	 * newest view after recreation.
	 */
	static ViewPager pager;
	public static int pageLimit = 5;
	private static MainFragment instance;

	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();
		instance = fragment;
		return fragment;
	}
	public static MainFragment showFirstPage() {
		if (instance == null) {
			instance = new MainFragment();
		}
		if (pager != null) {
			// Before any view exists only the instance is ensured, and no page changes.
			pager.setCurrentItem(0);
		}
		return instance;
	}
	public static MainFragment getInstance() {
		if (instance == null) {
			instance = new MainFragment();
		}
		return instance;
	}

    public final void onResume() {
        super.onResume();
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity) this.getActivity()).refreshNavigation();
        }
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.pagerAdapter = new MainPagerAdapter(this, this.getChildFragmentManager());
	}

	@SuppressLint("NewApi")
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_main, group, false);
		pager = (ViewPager) view.findViewById(R.id.pager);

		// With six pages, a limit of 6 keeps every loaded page alive, so swiping does not destroy
		// pages and refresh can reach each one once it has been instantiated.
		pager.setOffscreenPageLimit(6);
		pager.setAdapter(this.pagerAdapter);
		// The cast comes before the null check, so a host that is not MainActivity throws here.
		MainActivity activity = (MainActivity) this.getActivity();
		if (activity != null) {
			TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
			tabLayout.setupWithViewPager(pager);
			for (int i = 0; i < tabLayout.getTabCount(); i++) {
				TabLayout.Tab item = tabLayout.getTabAt(i);
				MainPagerAdapter adapter = this.pagerAdapter;
				// Each tab gets a custom view whose TextView and tag hold the upper-cased page
				// title; MainTabListener restyles that TextView later.
				View tabView = LayoutInflater.from(adapter.owner.getActivity()).inflate(R.layout.layout_tab_custom, null);
				TextView tabTitle = (TextView) tabView.findViewById(R.id.tv_title_tab);
				String title = adapter.getPageTitle(i).toString();
				tabTitle.setText(title);
				tabView.setTag(title);
				item.setCustomView(tabView);
			    // Only the first tab is styled as selected here, to match the pager's starting
			    // page 0.
			    if(i==0){
			        View viewcustom = item.getCustomView();
                    TextView tv_tabs_title = (TextView) viewcustom.findViewById(R.id.tv_title_tab);
                    tv_tabs_title.setTextColor(activity.getResources().getColor(R.color.white));
                        tv_tabs_title.setBackground(activity.getResources().getDrawable(R.drawable.background_item_tab_layout));


                }
			}
			tabLayout.setOnTabSelectedListener(new MainTabListener(this, activity));

			Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
			DrawerLayout drawerLayout = activity.drawerLayout;
			activity.setSupportActionBar(toolbar);
			ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
			drawerLayout.setDrawerListener(drawerToggle);
			// syncState matches the drawer indicator to the drawer's current open or closed state.
			drawerToggle.syncState();
		}

		return view;
	}

	public final void refresh() {
		int count = this.pagerAdapter.getCount();

		for(int i = 0; i < count; ++i) {
			MainPagerAdapter adapter = this.pagerAdapter;
			String tag = adapter.pageTags.get(i);
			// Pages never instantiated have no recorded tag and are skipped. The cast needs every
			// page to extend RefreshableFragment, which all six cases of getItem meet.
			RefreshableFragment fragment = (RefreshableFragment) (tag == null ? null : adapter.owner.getChildFragmentManager().findFragmentByTag(tag));
			if(fragment != null) {
				Log.d("frag1", fragment.getClass().getCanonicalName());
				fragment.refresh();
			}
		}

	}

	public static int getCurrentPage() {
		// Needs onCreateView to have run, since pager is null before that.
		return pager.getCurrentItem();
	}


}
