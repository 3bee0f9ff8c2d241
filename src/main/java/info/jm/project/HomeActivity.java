/*
 * Hosts the song list and a song's content in one activity, and switches between a phone layout
 * and a tablet layout based on a boolean resource. onCreate resets the static selection, reads an
 * optional JSON-encoded Hira from the launching intent, binds the views and calls initializeUI. On
 * phones that adds HomeFragment to the single frame, with a ContentHiraFragment replaced over it;
 * on tablets the two sit side by side. The public static fields hold the tab, the page, the name
 * list, the search flag and the full-width flag, and stay set across the relaunch that
 * refreshActivityMode performs after a night-mode or configuration change. Search text goes from
 * the SearchView through the onQueryText callbacks to the listener set by setSearchListener, which
 * is the HomeFragment.
 */
package info.jm.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.fragment.AproposFragment;
import info.jm.project.fragment.ContentHiraFragment;
import info.jm.project.fragment.HomeFragment;
import info.jm.project.listener.SearchHomeInterfaceListener;
import info.jm.project.model.Hira;
import info.jm.project.utils.FihiranaUtils;

public class HomeActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Set in onCreate only when the application's current title maps to a known tab; otherwise it
     * keeps the value left by an earlier instance. It chooses the name list for the tablet's
     * fallback Hira and is passed to HomeFragment when the sort order changes.
     */
    public static int CURRENT_TAB_POSITION;
    /**
     * Reset to empty by initializeCurrentHira; refreshActivityMode uses it together with
     * CURRENT_PAGE to find the Hira to reopen after a relaunch.
     */
    public static String CURRENT_NAMELIST="";
    /**
     * Zero means no page is selected, so refreshActivityMode passes no Hira to the relaunched
     * activity.
     */
    public static int CURRENT_PAGE;
    /**
     * Filled by getBundleArg from the intent extra, and by initializeUI's tablet fallback; null
     * means no song was requested.
     */
    public static Hira current_hira=null;
    /**
     * Assigned only on the tablet path of initializeUI, so it stays null on phones.
     */
    public ContentHiraFragment contentHiraFragmentTablet;
    private HomeFragment homeFragment;
    /**
     * Negative x offset for the tablet sort popup, so the popup opens to the left of its button.
     * getPopupSort overwrites it each time before it is used.
     */
    public static int POPUP_WIDTH=400;
    private ActionBar actionBar;
    private FihiranaApplication customApplication;
    /**
     * isSearchAction tracks whether the search toolbar is showing and decides what back does;
     * isFullWidth is the current tablet pane state; isPopupAction, when true, stops the sort popup
     * from closing itself.
     */
    public static boolean isSearchAction, isFullWidth, isPopupAction;
    public DatabaseHandler db;

    /**
     * Anchor for the night-mode Snackbar.
     */
    @BindView(R.id.idHomeCoordinatorLayout) CoordinatorLayout coordinatorLayout;
    @Nullable @BindView(R.id.frame_contentList) FrameLayout frameContentList;
    @Nullable @BindView(R.id.frame_contentDetails) FrameLayout frameContentDetails;
    @Nullable @BindView(R.id.idDetailToolbar) Toolbar detailToolbar;
    @Nullable @BindView(R.id.idHomeToolbar) Toolbar homeToolbar;
    @Nullable @BindView(R.id.idHomeTabletToolbar) Toolbar tabletToolbar;
    @Nullable @BindView(R.id.content_frame) FrameLayout frameContent;
    @Nullable @BindView(R.id.idHomeLayoutToolbar) LinearLayout layoutToolbarHome;
    @Nullable @BindView(R.id.idHomeToolbarSearch) LinearLayout layoutToolbarSearch;
    @Nullable @BindView(R.id.idHomeTabletToolbarLeft) LinearLayout layoutTabletToolbarLeft;
    @Nullable @BindView(R.id.idHomeTabletToolbarDetail) public RelativeLayout layoutTabletToolbarDetail;
    @Nullable @BindView(R.id.idHomeMobileSearchButton) ImageButton imgMobileBtnSearch;
    @Nullable @BindView(R.id.idHomeTabletSearchButton) ImageButton imgTabletBtnSearch;
    @Nullable @BindView(R.id.idHomeTabletSortButton) ImageButton imgTabletBtnSort;
    @Nullable @BindView(R.id.idHomeTabletBtnFullWidth) ImageButton imgBtnFullWidth;
    @Nullable @BindView(R.id.idHomeMobileSortButton) ImageButton imgMobileBtnSort;
    @Nullable @BindView(R.id.idHomeBtnRetourSearch) ImageButton imgBtnRetourSearch;
    @Nullable @BindView(R.id.idHomeSearchView) SearchView idHomeSearchView;
    @Nullable @BindView(R.id.idHomeIcone) ImageButton imgBtnIcone;

    /**
     * Opens the day/night/auto choice; it is hidden while search is open.
     */
    @BindView(R.id.idHomeFabButton) public FloatingActionButton floatingModeButton;
    /**
     * Overlay and spinner shown while a new night mode is applied before the relaunch.
     */
    @BindView(R.id.idHomeFrame_loading) FrameLayout frameLoading;
    @BindView(R.id.idHomeAvi) AVLoadingIndicatorView loadingAnimation;
    @BindView(R.id.idHomeRootview) RelativeLayout homeRootview;

    private FragmentManager fragmentManager;
    private SearchHomeInterfaceListener homeInterfaceListener;

    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    static {
        // Runs once at class load, before any layout is inflated, so vector drawables referenced
        // from resources load through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Cast to the custom Application, which holds state that outlives this activity: tablet
        // flag, sort order, search keyword, current Hira and the checked mode button.
        customApplication=(FihiranaApplication) getApplicationContext();

        // The layout must be set before ButterKnife.bind below, or no views would be found.
        setContentView(R.layout.activity_home);
        db=new DatabaseHandler(this);
        // Clears the statics left by a previous instance before getBundleArg reads the intent, so
        // only a Hira passed in the extra counts as a requested song.
        initializeCurrentHira();
        getBundleArg();
        ButterKnife.bind(this);
        // A result of -1 means the title matched no tab, and the previous static position is kept.
        int currentTabPos=FihiranaUtils.getPositionByNameList(HomeActivity.this, customApplication.getCurrentTitle());
        if (currentTabPos!=-1) CURRENT_TAB_POSITION=currentTabPos;

        // initializeUI and customizeToolbar read customApplication.isTablet(), which is only
        // updated below, so on this call they see the value the application object already holds.
        initializeUI();

        if (getResources().getBoolean(R.bool.portrait_only)){
            customApplication.setTablet(false);
            // Phones are locked to portrait, except on API 26, where the request is skipped.
            if (Build.VERSION.SDK_INT !=Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else{
            customApplication.setTablet(true);
            // Tablets follow the sensor and may rotate; rotations that reach
            // onConfigurationChanged relaunch the activity.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Rather than adjusting views in place, the activity relaunches itself, and the current
        // page is carried over in the intent.
        refreshActivityMode();
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Gson returns null for a null string, so a launch without the extra leaves current_hira null.
     */
    public void getBundleArg(){
        Gson gson=new Gson();
        String hiraStrJson=getIntent().getStringExtra(FihiranaUtils.EXTRA_HIRA);
        current_hira=gson.fromJson(hiraStrJson,Hira.class);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    public void initializeUI(){
        final int FRAME_LISTNAME_TABLET=R.id.frame_contentList;
        final int FRAME_CONTENT_MOBILE=R.id.content_frame;
        final int FRAME_CONTENT_TABLET=R.id.frame_contentDetails;

        // HomeFragment is registered as the search listener before customizeToolbar attaches the
        // SearchView, so query callbacks always have a target.
        homeFragment=HomeFragment.newInstance(this);

        this.setSearchListener(homeFragment);
        customizeToolbar(true);

        // The list screen is shown when no Hira was requested or on a tablet. A phone with a
        // requested Hira goes straight to its content.
        if(current_hira==null||customApplication.isTablet()){
            // Only the single-pane layout has content_frame.
            if (this.frameContent!=null){
                addFragment(homeFragment, FRAME_CONTENT_MOBILE); //mobile or portail mode
            }else{
                //tablet mode
                addFragment(homeFragment, FRAME_LISTNAME_TABLET); //portion listname part
                // Tablet fallback order: the Hira in the intent, then the application's current
                // Hira, then the first Hira of the current tab's name list in the current sort
                // order.
                if (current_hira==null){
                    Log.e("","current hira null");
                    if (customApplication.getCurrentHira()!=null){
                        current_hira=customApplication.getCurrentHira();
                    }else{
                        current_hira=db.getFirstHiraByNameList(
                                FihiranaUtils.getNameListByPosition(HomeActivity.this, CURRENT_TAB_POSITION),
                                customApplication.getSortList());
                    }
                }else{
                    Log.e("","current hira not null, title= "+current_hira.getTitle());
                }
                // Kept in a public field so other code can reach the detail pane.
                contentHiraFragmentTablet=ContentHiraFragment.newInstance(current_hira);
                addFragment(contentHiraFragmentTablet, FRAME_CONTENT_TABLET);
            }

        } else{
            //mobile mode and there is hira
            addFragment(homeFragment, FRAME_CONTENT_MOBILE);
            // The list is added first and the content is then replaced over it on the back stack,
            // so back pops to the list.
            replaceFragment(ContentHiraFragment.newInstance(current_hira), FRAME_CONTENT_MOBILE);
        }
        floatingModeButton.setOnClickListener(actionFabButton);
    }

    /**
     * Clears the selection statics; it also runs on each phone back press, so a relaunch after
     * leaving a song does not reopen it.
     */
    public void initializeCurrentHira(){
        current_hira=null;
        CURRENT_PAGE=0;
        CURRENT_NAMELIST="";
    }

    /**
     * Builds a full-width Snackbar holding three radio buttons: day, night and auto. Picking a
     * different mode shows the loading overlay, then after 2000 ms sets AppCompat's default night
     * mode and relaunches the activity.
     */
    public View.OnClickListener actionFabButton=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_LONG);
            View snackView = getLayoutInflater().inflate(R.layout.view_snackbar, null);
            RadioGroup radioGroup=snackView.findViewById(R.id.idSnackRadioGroup);
            final RadioButton idSnackModeDay=snackView.findViewById(R.id.idSnackModeDay);
            final RadioButton idSnackModeNight=snackView.findViewById(R.id.idSnackModeNight);
            final RadioButton idSnackModeAuto=snackView.findViewById(R.id.idSnackModeAuto);
            int viewId=customApplication.getCheckedButton();
            // A stored id other than 1 is looked up in the group and checked if found. The
            // night-mode check that follows then overrides it for any of the three known modes.
            if (viewId!=1){
                try{
                    RadioButton radioButton = radioGroup.findViewById(viewId);
                    if (radioButton!=null) radioButton.setChecked(true);
                } catch(Exception ignored){}
            }

            // Captured when the Snackbar opens; each choice is compared against it to decide
            // between relaunching and just dismissing.
            final int modeType=AppCompatDelegate.getDefaultNightMode();
            if (modeType== AppCompatDelegate.MODE_NIGHT_NO){
                idSnackModeDay.setChecked(true);
            }else if (modeType==AppCompatDelegate.MODE_NIGHT_YES){
                idSnackModeNight.setChecked(true);
            }else if (modeType==AppCompatDelegate.MODE_NIGHT_AUTO){
                idSnackModeAuto.setChecked(true);
            }
            // The listener is attached after the initial setChecked calls, so restoring the
            // current state does not trigger a mode change.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    //set loading anim
                    frameLoading.setVisibility(View.VISIBLE);
                    loadingAnimation.setVisibility(View.VISIBLE);

                    switch (i) {
                        case R.id.idSnackModeAuto:
                            // The other two buttons are disabled so a second choice can't be
                            // queued during the 2000 ms delay.
                            idSnackModeDay.setEnabled(false);
                            idSnackModeNight.setEnabled(false);
                            customApplication.setButtonChecked(radioGroup.getCheckedRadioButtonId());
                            // Choosing the mode already active skips the relaunch and only
                            // dismisses the Snackbar.
                            if(modeType!=AppCompatDelegate.MODE_NIGHT_AUTO){
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //rechargement mode
                                        AppCompatDelegate .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                                        refreshActivityMode();
                                    }
                                }, 2000);
                            }else{
                                snackbar.dismiss();
                            }
                            break;
                        case R.id.idSnackModeDay:
                            idSnackModeNight.setEnabled(false);
                            idSnackModeAuto.setEnabled(false);
                            customApplication.setButtonChecked(radioGroup.getCheckedRadioButtonId());
                            if(modeType!=AppCompatDelegate.MODE_NIGHT_NO){
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //rechargement mode
                                        AppCompatDelegate .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                        refreshActivityMode();
                                    }
                                }, 2000);
                            }else{
                                //rien
                                snackbar.dismiss();
                            }
                            break;
                        case R.id.idSnackModeNight:
                            idSnackModeAuto.setEnabled(false);
                            idSnackModeDay.setEnabled(false);
                            customApplication.setButtonChecked(radioGroup.getCheckedRadioButtonId());
                            if(modeType!=AppCompatDelegate.MODE_NIGHT_YES){
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //rechargement mode
                                        AppCompatDelegate .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                        refreshActivityMode();
                                    }
                                }, 2000);
                            }else{
                                snackbar.dismiss();
                            }
                            break;
                    }
                }
            });
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // The custom view is inserted at index 0, ahead of the Snackbar's own text and action
            // views; padding is removed and the width is set to match the parent.
            snackbarLayout.addView(snackView, 0);
            snackbar.getView().setPadding(0, 0, 0, 0);

            snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
    };

    @Override
    public void onBackPressed() {
        // On phones, back clears the selection, then either pops the content screen, closes
        // search, or leaves the activity. On tablets it closes search, or else calls
        // finishAffinity.
        if (!customApplication.isTablet()){
            //on mobile
            initializeCurrentHira();
            // fragmentManager was assigned by addFragment during initializeUI, so it is set by the
            // time back is pressed.
            if (fragmentManager.getBackStackEntryCount()>0){
                clearBackStack();
                // Returning from a content screen reopens search if it was open before, with the
                // stored keyword.
                if (isSearchAction) closeOrShowSearchView(true);
            } else{
                if (isSearchAction){
                    closeOrShowSearchView(false);
                }else{
                    super.onBackPressed();
                    // An empty transaction that only carries the slide-out animation.
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                            .commit();
                }
            }
        } else{
            //on tablet
            if (isSearchAction){
                closeOrShowSearchView(false);
            } else{
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity.
                this.finishAffinity();
            }
        }
    }

    public void setSearchListener(SearchHomeInterfaceListener listener){
        homeInterfaceListener =listener;
    }

    /**
     * The back stack is emptied before the replace, so after this call it holds only the new
     * entry. Phones get a slide-in animation; tablets swap without one.
     */
    public void replaceFragment(Fragment fragment, int frame) {
        fragmentManager=getSupportFragmentManager();
        clearBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!customApplication.isTablet()){
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }

        transaction
                .replace(frame, fragment)
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public void addFragment(Fragment fragment, int frame){
        // Added without a back stack entry, so back never removes it. This also sets
        // fragmentManager, which showApropos and clearBackStack use.
        fragmentManager=getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .add(frame, fragment)
                .commit();
    }

    private void clearBackStack() {
        // popBackStackImmediate pops synchronously, so the count re-read on each pass reflects the
        // pop just done.
        while (fragmentManager.getBackStackEntryCount() != 0) {
            try {
                fragmentManager.popBackStackImmediate();
            }catch (Exception e){}
        }
    }


    /**
     * On tablets, sets the tablet toolbar as the action bar and wires the search, sort and
     * full-width buttons. On phones, isMainView picks between the home toolbar, with its search
     * and sort buttons, and the detail toolbar, which gets no button wiring. The search back
     * arrow, the SearchView styling and the About icon are then set up in both cases.
     */
    public void customizeToolbar(boolean isMainView){
        if (customApplication.isTablet()){
            //customize toolbar tablet mode
            if (tabletToolbar!=null){
                tabletToolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(tabletToolbar);

                actionBar =getSupportActionBar();
                if (actionBar!=null){
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
            imgTabletBtnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeOrShowSearchView(true);
                }
            });

            imgTabletBtnSort.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view){
                    // getPopupSort is called first, so POPUP_WIDTH already holds the new width.
                    // For example, a 120 px dimension plus a 300 px left toolbar gives 420, and
                    // the popup opens 420 px left of the button's left edge.
                    final PopupWindow popupWindow = getPopupSort();
                    popupWindow.showAsDropDown(imgTabletBtnSort, -POPUP_WIDTH,0);

                    // After 5000 ms the popup closes itself, unless isPopupAction has been set or
                    // the user has already closed it.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run(){      
                            if (!isPopupAction){
                                if (popupWindow.isShowing()) popupWindow.dismiss();
                            }
                        }
                    }, 5000);
                }
            });
            imgBtnFullWidth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFullWidthTabletScreen(!isFullWidth, false);
                }
            });


        }else{
            //customize toolbar for mobile/portrail/phone mode
            if (isMainView){
                // The try block covers layouts where these @Nullable toolbars are missing.
                try{
                    detailToolbar.setVisibility(View.GONE);
                    homeToolbar.setVisibility(View.VISIBLE);
                    setSupportActionBar(homeToolbar);
                    actionBar =getSupportActionBar();
                    if (actionBar!=null){
                        actionBar.setDisplayShowHomeEnabled(false);
                        actionBar.setDisplayShowTitleEnabled(false);
                    }
                } catch(Exception ignored){}

                imgMobileBtnSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOrShowSearchView(true);
                    }
                });

                imgMobileBtnSort.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        final PopupWindow popupWindow = getPopupSort();
                        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                        popupWindow.showAsDropDown(imgMobileBtnSort,0,0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPopupAction) {
                                    if (popupWindow.isShowing()) popupWindow.dismiss();
                                }
                            }
                        }, 5000);
                    }
                });
            }else{
                try{
                    detailToolbar.setVisibility(View.VISIBLE);
                    homeToolbar.setVisibility(View.GONE);
                    setSupportActionBar(detailToolbar);
                    actionBar =getSupportActionBar();
                    if (actionBar!=null){
                        actionBar.setDisplayShowHomeEnabled(false);
                        actionBar.setDisplayShowTitleEnabled(false);
                    }
                } catch(Exception ignored){}
            }
        }

        //common adaptation
        if (imgBtnRetourSearch!=null){
            imgBtnRetourSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeOrShowSearchView(false);
                }
            });
        }

        if (idHomeSearchView!=null){
            // search_src_text and search_close_btn are the AppCompat SearchView's internal ids for
            // its text field and clear button.
            EditText searchText = idHomeSearchView.findViewById(R.id.search_src_text);
            searchText.setTypeface(null,Typeface.BOLD);
            // This activity receives the text callbacks and forwards them to
            // homeInterfaceListener.
            idHomeSearchView.setOnQueryTextListener(this);
            ImageView searchViewCloseButton=idHomeSearchView.findViewById(R.id.search_close_btn);
            searchViewCloseButton.setImageResource(R.drawable.ic_close);
        }
        imgBtnIcone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show A propos here
                showApropos();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Both text callbacks store the keyword in the application, so closeOrShowSearchView can
        // restore it when search is reopened.
        homeInterfaceListener.callSearchQuery(newText);
        customApplication.setKeywordSearch(newText);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        customApplication.setKeywordSearch(newText);
        homeInterfaceListener.callSearchQuery(newText);
        return true;
    }

    /**
     * true hides the keyboard and false shows it. getCurrentFocus() can be null, and the resulting
     * exception is swallowed, so the call then does nothing.
     */
    public void hideOrShowKeyboard(boolean isKeyboardCurrentlyVisible){
        if(isKeyboardCurrentlyVisible){
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            try{ imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);}catch(Exception ignored){}
        }else{
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            try{imm.showSoftInput(getCurrentFocus(),InputMethodManager.SHOW_IMPLICIT);} catch(Exception ignored){}
        }

    }

    public void showApropos(){
        AproposFragment aproposFragment=new AproposFragment();
        // Relies on fragmentManager having been set by addFragment.
        aproposFragment.show(fragmentManager, "DialogTag");
    }

    /**
     * Swaps the home toolbar for the search toolbar and hides the FAB while search is open. On
     * open, it refills the stored keyword, notifies the listener, and raises the keyboard only
     * when the keyword is empty. On close, it tells the listener that search closed and hides the
     * keyboard.
     */
    public void closeOrShowSearchView(boolean showSearchView){
        isSearchAction=showSearchView;
        showFloatingButton(!isSearchAction);

        if (showSearchView){
            layoutToolbarHome.setVisibility(View.GONE);
            layoutToolbarSearch.setVisibility(View.VISIBLE);
            idHomeSearchView.requestFocus();
            idHomeSearchView.onActionViewExpanded();
            // With submit set to true, setQuery also fires the query callbacks, so the listener
            // may get the same text more than once, including the explicit call below.
            idHomeSearchView.setQuery(customApplication.getKeywordSearch(), true);
            homeInterfaceListener.callSearchQuery(customApplication.getKeywordSearch());
            if (customApplication.getKeywordSearch().isEmpty()) hideOrShowKeyboard(false);
        }else{
            layoutToolbarHome.setVisibility(View.VISIBLE);
            layoutToolbarSearch.setVisibility(View.GONE);
            homeInterfaceListener.callSearchClosed();
            hideOrShowKeyboard(true);
        }
    }

    public void showFloatingButton(boolean show){
        if (show) floatingModeButton.setVisibility(View.VISIBLE);
        else floatingModeButton.setVisibility(View.GONE);
    }

    /**
     * Relaunches this activity with the same intent, with enter and exit animations suppressed,
     * and finishes the current instance. The old Hira extra is removed first. A new one is added
     * only when CURRENT_PAGE is non-zero and CURRENT_NAMELIST is non-empty; for example, page 12
     * in a set name list is looked up, encoded with Gson and read back by getBundleArg. A zero
     * page or an empty list relaunches with no Hira.
     */
    public void refreshActivityMode(){
        Intent intent=getIntent();
        intent.removeExtra(FihiranaUtils.EXTRA_HIRA);

        if (customApplication.getCurrentHira()!=null){
            Log.e("","Hira page= "+customApplication.getCurrentHira().getPage()+", hira title= "+customApplication.getCurrentHira().getTitle());
        }
        Log.e("","CURRENT_PAGE= "+CURRENT_PAGE+", CURRENT_NAMELIST= "+CURRENT_NAMELIST);

        Hira hira_tobe_saved=(CURRENT_PAGE!=0&&(!CURRENT_NAMELIST.isEmpty()))?db.getHiraByPage(CURRENT_PAGE, CURRENT_NAMELIST):null;
        if (hira_tobe_saved!=null){
            Gson gson=new Gson();
            String str_hira_json=gson.toJson(hira_tobe_saved);
            intent.putExtra(FihiranaUtils.EXTRA_HIRA, str_hira_json);
        }
        overridePendingTransition(0,0);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * hidden=true makes the button invisible but keeps its space, and leaves isFullWidth
     * unchanged. fullWidth=true hides the left toolbar and the list frame and stretches the detail
     * toolbar and detail frame to full width. fullWidth=false restores them at width 0, the
     * LinearLayout convention for weight-based sizing. The casts require these views' parents to
     * be LinearLayouts.
     */
    public void setFullWidthTabletScreen(boolean fullWidth, boolean hidden){ //fullwidth si true alors left_toolbar est fermé_mais le btn full width est encore réconnaissable
        if (!hidden){
            isFullWidth=fullWidth;
            imgBtnFullWidth.setVisibility(View.VISIBLE);
        }else{
            imgBtnFullWidth.setVisibility(View.INVISIBLE);
        }
        if (fullWidth){
            layoutTabletToolbarLeft.setVisibility(View.GONE);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) layoutTabletToolbarDetail.getLayoutParams();
            params.width= LinearLayout.LayoutParams.MATCH_PARENT;
            layoutTabletToolbarDetail.setLayoutParams(params);
            frameContentList.setVisibility(View.GONE);
            LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams) frameContentDetails.getLayoutParams();
            params1.width= LinearLayout.LayoutParams.MATCH_PARENT;
            params1.height= LinearLayout.LayoutParams.MATCH_PARENT;
            frameContentDetails.setLayoutParams(params1);
            // The icon shows the action the next tap will take: restore the menu, or go full
            // width.
            imgBtnFullWidth.setImageResource(R.drawable.ic_menu_tablet);
        }else{
            layoutTabletToolbarLeft.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) layoutTabletToolbarDetail.getLayoutParams();
            params.width= 0;
            layoutTabletToolbarDetail.setLayoutParams(params);
            frameContentList.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams) frameContentDetails.getLayoutParams();
            params1.width= 0;
            params1.height=LinearLayout.LayoutParams.MATCH_PARENT;
            frameContentDetails.setLayoutParams(params1);
            imgBtnFullWidth.setImageResource(R.drawable.ic_fullwidth);
        }
    }


    @SuppressLint("ResourceAsColor")
    public PopupWindow getPopupSort(){
        PopupWindow popupWindow = new PopupWindow(HomeActivity.this);
        final int popupWidth;
        if (!customApplication.isTablet()){
            popupWidth= RadioGroup.LayoutParams.MATCH_PARENT;
        }else{
            int toolbarLeft=(layoutTabletToolbarLeft!=null)?layoutTabletToolbarLeft.getWidth():0;
            popupWidth=getResources().getDimensionPixelOffset(R.dimen.sortpopup_add_width)+ toolbarLeft;
            POPUP_WIDTH=popupWidth;
        }
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER_VERTICAL;
        final LinearLayout layout = new LinearLayout(HomeActivity.this);
        layout.setLayoutParams(params);
        final ImageView icone_sort=new ImageView(HomeActivity.this);

        layout.setOrientation(LinearLayout.VERTICAL);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        // Captured when the popup is built, so each popup switches once, relative to the order at
        // that moment.
        final DatabaseHandler.ORDER_BY order=customApplication.getSortList();

        try{
            // The icon shows the order a tap will switch to: the letter icon while sorted by
            // number, and the number icon otherwise.
            if(order== DatabaseHandler.ORDER_BY.NUMERO) {
                icone_sort.setImageDrawable(AppCompatResources.getDrawable(HomeActivity.this,R.drawable.ic_filter_letter));
            }else{
                icone_sort.setImageDrawable(AppCompatResources.getDrawable(HomeActivity.this,R.drawable.ic_filter_number));
            }
        }catch(Exception e){}

        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(order== DatabaseHandler.ORDER_BY.NUMERO){
                    //SORT BY ALPHABET NOW
                    customApplication.setSortList(DatabaseHandler.ORDER_BY.ALPHABET);
                    try{icone_sort.setImageDrawable(AppCompatResources.getDrawable(getApplication(),R.drawable.ic_filter_letter));}catch(Exception e){}
                }else{
                    //SORT BY NUMBER NOW
                    customApplication.setSortList(DatabaseHandler.ORDER_BY.NUMERO);
                    try{icone_sort.setImageDrawable(AppCompatResources.getDrawable(getApplication(),R.drawable.ic_filter_number));}catch(Exception e){}
                }

                if (homeFragment!=null){
                    homeFragment.callOrderBy(customApplication.getSortList(), CURRENT_TAB_POSITION);
                }
                popupWindow.dismiss();
            }
        });

        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity=Gravity.CENTER_HORIZONTAL;
        // Layout params take pixels, so this is a 5 px gap above the icon.
        params2.topMargin=5;
        layout.addView(icone_sort, params2);
        popupWindow.setContentView(layout);

        return popupWindow;
    }
}
