/*
 * Shows a two-page pager for upcoming items and requests, with two header labels that act as tabs
 * and a filter button. onCreateView binds the views and calls initView. initView fills a greeting
 * from stored preferences, installs the adapter and a page listener, sets the filter button state
 * and sends one analytics screen hit. The adapter records each page fragment it attaches in its
 * fragments array, and the page listener and the fetch helpers reach the child fragments through
 * that array to reset their paging and reload. Tapping a label moves the pager, and selecting a
 * page clicks the matching label, so both paths end with the same label highlighted.
 */
package com.valririo.fregment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.activity.FilterSearchActivity;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

public class VisitFragment extends Fragment {

	/**
	 * Root view inflated in onCreateView and returned to the fragment manager.
	 */
	View				view;

	/**
	 * Shared by the page listener, the fetch helpers and onActivityResult, which reach the child
	 * pages through adapter.fragments.
	 */
	ViewPagerAdapter	adapter;
	@BindView(R.id.tvProName)
	TextView			tvProName;

	// TOP TAB
	@BindView(R.id.llUpContainer)
	LinearLayout		llUpContainer;
	@BindView(R.id.tvUpcomingLbl)
	TextView			tvUpcomingLbl;
	@BindView(R.id.viewIndiUpComing)
	View				viewIndiUpComing;

	@BindView(R.id.llReqContainer)
	LinearLayout		llReqContainer;
	@BindView(R.id.tvRequestsLbl)
	TextView			tvRequestsLbl;
	@BindView(R.id.viewIndRequest)
	View				viewIndRequest;

	// View PAGER
	@BindView(R.id.viewPager)
	ViewPager			viewPager;

	// FILTER BUTTON
	@BindView(R.id.tvFilter)
	TextView			tvFilter;

	@BindView(R.id.tvChangeFilter)
	TextView			tvChangeFilter;

	/**
	 * Request code for the filter screen; onActivityResult acts only when it gets this value back.
	 */
	static final int	RESULT_FILTER_SEARCH	= 1122;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_visit, container, false);

		try {
			// Binding must come before initView, which reads the bound fields; if either throws,
			// the exception is printed and the view is still returned.
			ButterKnife.bind(this, view);
			initView();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void initView ()
	{
		try {
			tvProName.setText("Welcome, " + PreferenceManager.getValue(Constants.PREF_PRO_NAME));

			// The child fragment manager nests both pages under this fragment, so their lifecycle
			// follows it.
			adapter = new ViewPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(adapter);
			// ViewPager raises any limit below 1 to 1, so with two pages both stay instantiated
			// and both array slots stay filled.
			viewPager.setOffscreenPageLimit(-1);

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled (int i, float v, int i1)
				{

				}

				@Override
				public void onPageSelected (int i)
				{
					try {
						// Slots are filled only by instantiateItem, so a page that has not been
						// created yet gives null here, hence the instanceof checks.
						Fragment fragment = adapter.fragments[i];

						if (i == 0) {
							// Runs OnClickUpComing to recolour the labels; its setCurrentItem(0)
							// targets the page that is already selected.
							llUpContainer.performClick();

							if (fragment != null && fragment instanceof UpcomingFragment) {
								((UpcomingFragment) fragment).isInitUpcomingTimer = true;
								// Reloads from the first page each time the Upcoming page becomes
								// selected.
								callAPIUpcomingTabData();
							}
						}
						else if (i == 1) {
							((UpcomingFragment) adapter.fragments[0]).stopUpcomingDataTimer();
							// When page 1 is selected, the upcoming fragment's timer is stopped
							// first, then the Requests label is highlighted and its data is
							// reloaded.
							llReqContainer.performClick();

							if (fragment != null && fragment instanceof RequestsFragment) {
								callAPIRequestTabData();
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrollStateChanged (int i)
				{
				}
			});

			// Filter button visibility
			setFilterButtonVisibility();

			//Google Analytics
			Tracker t = PreferenceManager.getDefaultTracker();
			// Auto activity tracking is off, so only the explicit hit below is sent for this
			// screen.
			t.enableAutoActivityTracking(false);
			t.setScreenName("");
			t.setPage(getString(R.string.tracker_bottom_visit_tab));
			t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
			// Sent once per initView call, which is once per onCreateView.
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setFilterButtonVisibility ()
	{
		try {
			// Either stored date is enough; for example, a from date with an empty to date shows
			// Change Filter and hides Filter. Exactly one of the two buttons is visible.
			if (!Utils.isEmpty(PreferenceManager.getValue(Constants.PREF_FILTER_FROM_DATE)) || !Utils.isEmpty(PreferenceManager.getValue(Constants.PREF_FILTER_TO_DATE))) {
				tvFilter.setVisibility(View.GONE);
				tvChangeFilter.setVisibility(View.VISIBLE);
			}
			else {
				tvFilter.setVisibility(View.VISIBLE);
				tvChangeFilter.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callAPIUpcomingTabData ()
	{
		// PAGE is reset to 0 before the fetch so the list restarts at the first page; if page 0 is
		// not instantiated yet, the exception is caught and printed.
		try {
			((UpcomingFragment) adapter.fragments[0]).PAGE = 0;
			((UpcomingFragment) adapter.fragments[0]).getUpComingData();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callAPIRequestTabData ()
	{
		// Same reset-then-fetch sequence as the upcoming helper, applied to slot 1.
		try {
			((RequestsFragment) adapter.fragments[1]).PAGE = 0;
			((RequestsFragment) adapter.fragments[1]).getRequestData();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.llUpContainer)
	public void OnClickUpComing ()
	{
		try {
			tvUpcomingLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_blue));
			tvRequestsLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_top_tab_disable));
			viewIndiUpComing.setVisibility(View.VISIBLE);
			viewIndRequest.setVisibility(View.INVISIBLE);
			// When the page actually changes, this triggers onPageSelected, which reloads that
			// page's data.
			viewPager.setCurrentItem(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.llReqContainer)
	public void OnClickRequest ()
	{
		try {
			tvUpcomingLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_top_tab_disable));
			tvRequestsLbl.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_blue));
			viewIndiUpComing.setVisibility(View.INVISIBLE);
			viewIndRequest.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.tvFilter, R.id.tvChangeFilter })
	public void OnClickFilter ()
	{
		try {
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult with the same request code.
			startActivityForResult(new Intent(getActivity(), FilterSearchActivity.class), RESULT_FILTER_SEARCH);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult (final int requestCode, final int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Debug.e("call VisitFragment", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
			Debug.e("call VisitFragment", "onActivityResult CurrentItem:" + viewPager.getCurrentItem());
			// Both a RESULT_OK and the filter request code are needed; a cancelled filter screen
			// leaves the buttons and data unchanged.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == RESULT_FILTER_SEARCH) {
					// The Handler is created on the calling thread's looper, and the refresh runs
					// 500 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run ()
						{
							// Re-reads the stored filter dates to pick which filter button shows.
							setFilterButtonVisibility();
							if (viewPager.getCurrentItem() == 0) {
								Debug.e("call VisitFragment", "UpComing click");
								callAPIUpcomingTabData();
							}
							else if (viewPager.getCurrentItem() == 1) {
								Debug.e("call VisitFragment", "Request click");
							}
						}
					}, 500);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed two-page adapter; the tabTitles length sets both the page count and the size of the
	 * fragments array.
	 */
	static class ViewPagerAdapter extends FragmentPagerAdapter {
		// Tab Titles
		String	tabTitles[]	= new String[] { "Upcoming", "Requests" };
		/**
		 * Holds the instance actually attached at each position, which can be a restored fragment
		 * rather than the one getItem built.
		 */
		public Fragment[] fragments = new Fragment[tabTitles.length];
		Context	context;

		public ViewPagerAdapter (FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		// Returns total number of pages
		@Override
		public int getCount ()
		{
			return tabTitles.length;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem (int position)
		{
			// Called only when the manager holds no fragment for the position, and it builds a
			// fresh instance each time.
			switch (position) {
				case 0: // Fragment # 0 - UPCOMING
					return new UpcomingFragment();
				case 1: // Fragment # 1 - REQUESTS
					return new RequestsFragment();
				default:
					return null;
			}
		}

		@Override
		public Object instantiateItem (ViewGroup container, int position)
		{
			// super returns the manager's existing fragment or a new one from getItem; storing it
			// keeps the array pointing at the live page.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments[position] = fragment;
			return fragment;
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle (int position)
		{
			// Positions beyond 1 throw ArrayIndexOutOfBoundsException.
			return tabTitles[position];
		}
	}
}
