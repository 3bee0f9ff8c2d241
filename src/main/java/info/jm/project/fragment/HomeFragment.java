/*
 * Runs the home screen: a ViewPager of ListeHiraFragment pages with tabs, one page per name from
 * FihiranaUtils.getAllFilesAssets, plus a search mode that swaps the tabs for a RecyclerView of
 * database results. Through SearchHomeInterfaceListener, callSearchQuery switches to search mode
 * and fills the results, and callSearchClosed switches back. Selecting a page records its title in
 * the application and its index in the static HomeActivity.CURRENT_TAB_POSITION. If the
 * application's stored count for that page differs from the database count, the page's refresh
 * task is started. Tapping a search result opens a ContentHiraFragment in a frame chosen by the
 * tablet flag.
 */
package info.jm.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.jm.project.HomeActivity;
import info.jm.project.R;
import info.jm.project.adapter.AdapterHira;
import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.extended.ZoomOutPageTransformer;
import info.jm.project.listener.RecyclerTouchListener;
import info.jm.project.listener.SearchHomeInterfaceListener;
import info.jm.project.model.Hira;
import info.jm.project.utils.FihiranaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HomeFragment extends Fragment implements SearchHomeInterfaceListener {

    /**
     * Set in onAttach and null before then, so the code that uses it checks for null first.
     */
    HomeActivity _mActivity;
    /**
     * Comes from newInstance or, failing that, from the activity in onAttach. It is returned by
     * the overridden getContext.
     */
    Context context;

    View rootView;
    @BindView(R.id.idHomeTabs)
    TabLayout tabLayout;
    @BindView(R.id.idHomeViewpager)
    ViewPager viewPager;
    @BindView(R.id.idHomeLayout)
    LinearLayout homeLayout;
    @BindView(R.id.idHomeSearchLayout)
    RelativeLayout homeSearchLayout;
    @BindView(R.id.idTvSearchResult)
    TextView mSearchTvResult;
    @BindView(R.id.idImgSearchEmpty)
    ImageView mSearchImgEmpty;
    @BindView(R.id.idRecyclerSearch)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.idHomeFragment_loading)
    FrameLayout framelayoutLoading;

    private FihiranaApplication customApplication;
    private AdapterHira adapterHira;
    private ArrayList<Hira> mListHira = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private DatabaseHandler db;

    public static HomeFragment newInstance(Context context) {
        HomeFragment fragment = new HomeFragment();
        fragment.setContext(context);
        return fragment;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns the stored field instead of the host, so it is null until newInstance or onAttach
     * has set it.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu callbacks, such as onCreateOptionsMenu
        // below.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept and reused. Both initializers run only on the first call, so
        // the pages the child manager holds and the listeners are set up once on the same views.
        boolean firstView = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }

        // This runs on every call, so a new DatabaseHandler is made even when the stored view is
        // reused.
        customApplication = (FihiranaApplication) context.getApplicationContext();
        db = new DatabaseHandler(context);

        // Binding runs on every call; because rootView is reused, the fields point to the same
        // views again.
        ButterKnife.bind(this, rootView);

        if (firstView) {
            initializeUI();
            initializeUISearch();
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this._mActivity = (HomeActivity) activity;
        // The activity is used only when newInstance gave no context.
        if(_mActivity != null && context == null){
            context = _mActivity;
        }
    }

    public void initializeUI() {

        // Starts in tab mode, with the search layout hidden.
        setSearchView(false);

        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // Sets the title from the tab that is selected after setup, because the listener below
        // only fires on later changes.
        customApplication.setCurrentTitle(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                customApplication.setCurrentTitle(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The result text starts hidden and the empty image visible. The adapter starts on mListHira,
     * which is empty until a search runs.
     */
    public void initializeUISearch() {
        mSearchTvResult.setVisibility(View.GONE);
        mSearchImgEmpty.setVisibility(View.VISIBLE);
        adapterHira = new AdapterHira(context);
        adapterHira.updateData(mListHira);
        mSearchRecyclerView.setAdapter(adapterHira);
        mSearchRecyclerView.setHasFixedSize(true);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        mSearchRecyclerView.setLayoutAnimation(controller);
        OverScrollDecoratorHelper.setUpOverScroll(mSearchRecyclerView,OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        adapterHira.notifyDataSetChanged();

        mSearchRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, mSearchRecyclerView, new HomeActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A position outside mListHira throws, and the exception is swallowed, so hira
                // stays null and the tap is ignored.
                Hira hira = null;
                try{
                    hira = mListHira.get(position);
                }catch (Exception e){

                }

                if(hira != null){
                    ContentHiraFragment contentHiraFragment = ContentHiraFragment.newInstance(hira);
                    if(_mActivity != null){
                        // On tablets the activity's detail fragment is updated and
                        // frame_contentDetails is replaced, but only when that fragment exists. On
                        // phones content_frame is replaced.
                        if(customApplication.isTablet()){
                            if(_mActivity.contentHiraFragmentTablet != null) {
                                _mActivity.contentHiraFragmentTablet.setCurrentHira(hira);
                                _mActivity.contentHiraFragmentTablet.setNameListe(hira.getName_list());
                                _mActivity.replaceFragment(contentHiraFragment, R.id.frame_contentDetails);
                            }
                        }else{
                            _mActivity.replaceFragment(contentHiraFragment, R.id.content_frame);
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(_mActivity != null) {
            _mActivity.customizeToolbar(true);
            // Each resume switches the toolbar to its home form and asks the activity to
            // initialise its current Hira.
            _mActivity.initializeCurrentHira();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The pages live in the child fragment manager. Starting at the static CURRENT_TAB_POSITION
     * reopens the tab that was last selected.
     */
    private void setupViewPager(ViewPager viewPager) {
        final List<ListeHiraFragment> listeHiraFragment = getListFragments();

        adapter = new ViewPagerAdapter(getChildFragmentManager(),listeHiraFragment);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(HomeActivity.CURRENT_TAB_POSITION);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            // Runs onPageSelected once for the page first shown, on the first scroll callback that
            // reports zero offset.
            Boolean first = true;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(first && positionOffset == 0 && positionOffsetPixels == 0){
                    onPageSelected(position);
                    first = false;
                }
            }
            @Override
            public void onPageSelected(int position) {
                if(_mActivity != null) {
                    // The static index is written before the lookup below, which reads it back to
                    // find the list name.
                    HomeActivity.CURRENT_TAB_POSITION = position;
                    //check if size hira is updated in page selected
                    HashMap<String, Integer> listeSizeHira = customApplication.getSizeHira();
                    // getSizeHira maps each list name to a stored count; when it returns null the
                    // check is skipped.
                    if(listeSizeHira != null){
                        String nameListeSelected = FihiranaUtils.getNameListByPosition(_mActivity,HomeActivity.CURRENT_TAB_POSITION);
                        int totalHiraInDbForThisTab = listeSizeHira.get(nameListeSelected);
                        int totalHiraInDatabase = db.getNumberHiraWithNameTab(nameListeSelected);
                        // For example, a stored count of 120 against 125 rows in the database
                        // shows the loading overlay and starts the UpdateListHiraAuto of that
                        // page; equal counts do nothing.
                        if(totalHiraInDbForThisTab != totalHiraInDatabase){
                            showOrHideLoading(true);
                            // The task is an inner class of the page fragment, so it is created
                            // from that page's instance with `.new`.
                            ListeHiraFragment.UpdateListHiraAuto updateListHiraAuto = listeHiraFragment.get(position).new UpdateListHiraAuto();
                            updateListHiraAuto.execute();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The order of the names decides the tab positions that CURRENT_TAB_POSITION and callOrderBy
     * refer to.
     */
    private List<ListeHiraFragment> getListFragments() {
        List<ListeHiraFragment> f = new ArrayList<>();

        for(String fichier : FihiranaUtils.getAllFilesAssets(getContext())){
            ListeHiraFragment fa = ListeHiraFragment.newInstance(getContext(),fichier);
            f.add(fa);
        }

        return f;
    }

    /**
     * The floating button is toggled opposite to the overlay. Any exception from it, such as when
     * _mActivity is still null, is swallowed so the overlay change still happens.
     */
    public void showOrHideLoading(boolean show){
        if(show){
            framelayoutLoading.setVisibility(View.VISIBLE);
            try{
                _mActivity.floatingModeButton.setVisibility(View.GONE);
            }catch (Exception e){

            }
        }else{
            framelayoutLoading.setVisibility(View.GONE);
            try{
                _mActivity.floatingModeButton.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }
        }
    }

    /**
     * Re-orders the list of the page at position. Setting the adapter again and returning
     * POSITION_NONE from getItemPosition make the pager drop and re-add its pages, so the new
     * order shows, and setCurrentItem keeps the same tab.
     */
    public void callOrderBy(DatabaseHandler.ORDER_BY order_by, int position) {
        ListeHiraFragment listeHiraFragmentCurrent = adapter.getItem(position);
        listeHiraFragmentCurrent.updateListOrderBy(order_by);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        adapter.notifyDataSetChanged();
    }

    public void setSearchView(boolean isSearch) {
        if (isSearch) {
            homeLayout.setVisibility(View.GONE);
            homeSearchLayout.setVisibility(View.VISIBLE);
        } else {
            homeLayout.setVisibility(View.VISIBLE);
            homeSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void callSearchQuery(String query) {
        setSearchView(true);
        ArrayList<Hira> listeHiraFilter = new ArrayList<>();
        // An empty query skips the database and gives an empty list.
        if(!query.isEmpty())
            listeHiraFilter = db.getAllHiraSearchWithoutNameTab(query);

        // mListHira is replaced so that tap positions in the click handler match the rows the
        // adapter shows.
        mListHira = listeHiraFilter;
        updateResultText(listeHiraFilter.size(), query);

        adapterHira.setSearchText(query);
        adapterHira.updateData(listeHiraFilter);
        adapterHira.notifyDataSetChanged();
    }

    @Override
    public void callSearchClosed() {
        setSearchView(false);
    }

    /**
     * There are three cases. With 3 results the text reads the search_result string followed by "
     * (3)". With no results and a non-empty query the no-result text and the empty image both
     * show. With an empty query only the image shows.
     */
    public void updateResultText(int nbResult, String search) {
        if (nbResult != 0) {
            mSearchTvResult.setVisibility(View.VISIBLE);
            mSearchImgEmpty.setVisibility(View.GONE);
            String result = context.getResources().getString(R.string.search_result) + " (" + nbResult + ")";
            String wordToSpan = context.getResources().getString(R.string.search_result);
            SpannableString spanText = new SpannableString(result);
            // The two spans split the text at the end of the label, and both use the same color.
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textDetailContentColor)), 0, wordToSpan.length(), 0);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textDetailContentColor)), wordToSpan.length(), result.length(), 0);
            mSearchTvResult.setText(spanText);
        }else{
            if(!search.isEmpty()){
                mSearchTvResult.setVisibility(View.VISIBLE);
                mSearchImgEmpty.setVisibility(View.VISIBLE);
                mSearchTvResult.setText(context.getResources().getString(R.string.search_no_result));
            }else{
                mSearchTvResult.setVisibility(View.GONE);
                mSearchImgEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds a fixed list of page instances; getItem returns these existing fragments instead of
     * making new ones.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<ListeHiraFragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager, List<ListeHiraFragment> mFragmentList) {
            super(manager);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public ListeHiraFragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is taken from the page fragment itself.
            return getItem(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged in callOrderBy
            // makes the pager rebuild them.
            return POSITION_NONE;
        }

        public void setOnSelectedView(TabLayout tabLayout, int position) {

        }
        public void setOnUnselectedView(TabLayout tabLayout, int position) {

        }
    }
}
