/*
 * Shows one Hira at a time in a PinchViewPager whose pages are HiraFragment instances for every
 * Hira with the same list name. newInstance stores the Hira and its list name. onCreateView binds
 * the views and, when a Hira was given, initializeUI wires the activity's toolbar buttons, loads
 * the list from the database ordered by number and builds the adapter at the matching position.
 * The font size lives in the application object: the seek bar popup, its plus and minus buttons,
 * and pinching the pager each write it and then call notifyDataSetChanged. The popup closes itself
 * 5 seconds after it opens or after the last drag ends, unless a drag is in progress.
 */
package info.jm.project.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.jm.project.HomeActivity;
import info.jm.project.R;
import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.extended.PinchViewPager;
import info.jm.project.extended.ZoomOutPageTransformer;
import info.jm.project.model.Hira;
import info.jm.project.utils.FihiranaUtils;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ContentHiraFragment extends Fragment {


    /**
     * Kept across onCreateView calls, so the layout is inflated once per fragment instance and
     * later calls rebind the same view.
     */
    View rootView;

    /**
     * Bound optionally. initializeUI shows these buttons on tablets and hides them otherwise.
     */
    @Nullable
    @BindView(R.id.idImbContentHiraPrev)
    ImageButton imgBtnPrev;
    @Nullable
    @BindView(R.id.idImbContentHiraNext)
    ImageButton imgBtnNext;



    @BindView(R.id.idContentViewPager)
    PinchViewPager viewPager;

    TextView hira_titre;
    /**
     * hira_prev and hira_next are looked up only on phones. On tablets they stay null, so their
     * listeners are skipped.
     */
    ImageButton hira_prev, hira_next, hira_setting, back_home;


     /**
      * Index of currentHira within list_Hira, used as the pager's first item.
      */
     int current_position;
    /**
     * The seek bar snapping and the plus and minus buttons both move in steps of this size.
     */
    int step = 5;

    public static final int MIN_FONTSIZE = 20;
    /**
     * Progress 0 to 25 plus MIN_FONTSIZE gives font sizes 20 to 45.
     */
    public static final int MAX_SEEKBAR = 25;
    int current_Fontsize;
    ImageButton typo_min, typo_max;
    /**
     * Static, so it is shared by every instance. The delayed dismiss runnable reads it to tell
     * whether a drag is in progress.
     */
    public static boolean isPopupAction = false;

    public static Handler handlerPopup = new Handler();

    /**
     * Delay in milliseconds before the popup closes itself.
     */
    private static final int TIME_TO_WAIT = 5000;
    private DatabaseHandler db;
    private FihiranaApplication customApplication;
    ArrayList<Hira> list_Hira = new ArrayList<>();
    /**
     * List name used for the database query. It stays empty unless newInstance received a Hira.
     */
    String name_liste = "";



    Hira currentHira;
    ContentAdapterPager contentAdapterPager;
    /**
     * The most recently opened popup, which the delayed dismiss runnable closes.
     */
    PopupWindow popupWindow = null;


    public void setNameListe(String name) {
        this.name_liste = name;
    }

    public Hira getCurrentHira() {
        return currentHira;
    }

    public void setCurrentHira(Hira hira) {
        currentHira = hira;
    }

    /**
     * With a null hira the fragment has no current item, so onCreateView skips initializeUI and
     * the pager gets no adapter.
     */
    public static ContentHiraFragment newInstance(Hira hira) {
        ContentHiraFragment contentHiraFragment = new ContentHiraFragment();

        if (hira != null) {
            contentHiraFragment.setCurrentHira(hira);
            contentHiraFragment.setNameListe(hira.getName_list());
        }
        return contentHiraFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Insérer la vue de fragment_contenthira.xml
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contenthira, container, false);
        }

        setHasOptionsMenu(true);
        //Bind Views and resulting view to initialize
        customApplication = (FihiranaApplication) getContext().getApplicationContext();
        db = new DatabaseHandler(getContext());
        // Must run before initializeUI, which uses viewPager and the tablet buttons.
        // customApplication and db are set just above for the same reason.
        ButterKnife.bind(this, rootView);
        viewPager.invalidate();


        if (currentHira != null) {
            initializeUI();
        }



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).customizeToolbar(false);
    }

    public PopupWindow getPopup() {

        View popupView = getActivity().getLayoutInflater().inflate(R.layout.view_typosetting, null);

        typo_min = popupView.findViewById(R.id.typo_min);
        typo_max = popupView.findViewById(R.id.typo_max);

        SeekBar seekBar = popupView.findViewById(R.id.seekBar);

        current_Fontsize = customApplication.getFontsize();

        // Maps the stored font size to progress, for example 35 becomes 15. The listener is not
        // attached yet, so this does not trigger a refresh.
        seekBar.setProgress(current_Fontsize - MIN_FONTSIZE);

        //mampitombo font
        setupSeekbar(seekBar);
        setupBtnClikSeekbar(seekBar);


        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //tablette
        if (customApplication.isTablet()) {
            // On tablets the popup is as wide as the detail toolbar plus a dimension offset,
            // unless the activity is in full-width mode.
            int bodywidth = ((HomeActivity)getActivity()).layoutTabletToolbarDetail.getWidth();

            if (! HomeActivity.isFullWidth) {
                width = bodywidth + getActivity().getResources().getDimensionPixelOffset(R.dimen.typosetting_add_width);
            }
        }


        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        //outer popup
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        RelativeLayout relativeLayout = popupView.findViewById(R.id.typo_container);

        // Touches that reach the container itself, rather than the seek bar or buttons, close the
        // popup.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });


        return popupWindow;
    }

    public void setupSeekbar(final SeekBar seekBar) {
        seekBar.setMax(MAX_SEEKBAR);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps progress down to a multiple of step (5). Example: 13 becomes 10, giving
                // font size 30. This matches the buttons, which move by step.
                progress = progress - (progress % step);
                // For example, progress 25 stays 25 after snapping and gives font size 45.
                current_Fontsize = progress + MIN_FONTSIZE;

                customApplication.setFontsize(current_Fontsize);
                contentAdapterPager.notifyDataSetChanged();

                // True only for a drag, so the delayed runnable will not close the popup mid-drag.
                // A tap on the plus or minus button leaves it false.
                isPopupAction = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Commits the size once more when the drag ends, clears the drag flag and restarts
                // the 5-second timer.
                customApplication.setFontsize(current_Fontsize);
                contentAdapterPager.notifyDataSetChanged();

                isPopupAction = false;
                dismissPopupTypoSetting();
            }
        });
    }

    //InitializeUI
    public void initializeUI() {


        // These views come from the activity's toolbar, not from this fragment's layout.
        hira_titre = getActivity().findViewById(R.id.hira_titre);
        hira_setting = getActivity().findViewById(R.id.hira_setting);
        back_home = getActivity().findViewById(R.id.back_home);

        if (!customApplication.isTablet()) {
            hira_prev = getActivity().findViewById(R.id.hira_prev);
            hira_next = getActivity().findViewById(R.id.hira_next);

            hira_titre.setText(String.valueOf(currentHira.getPage()));

        } else {
            // Tablets show the page and title, for example "12. Title"; phones show only the page
            // number.
            hira_titre.setText(String.valueOf(currentHira.getPage()) + ". " + currentHira.getTitle());
        }



        if (hira_next != null) {
            hira_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });
        }

        if (hira_prev != null) {
            hira_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            });
        }


        hira_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears any leftover drag flag so the new popup's timer can close it.
                isPopupAction = false;

                // Each tap builds a fresh popup and shows it below the settings button. The field
                // then points to it, so the runnable dismisses this one.
                popupWindow = getPopup();
                popupWindow.showAsDropDown(hira_setting);
                dismissPopupTypoSetting();
            }
        });

        if (back_home != null) {
            back_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        //Tablet specific
        if (customApplication.isTablet()) {
            imgBtnPrev.setVisibility(View.VISIBLE);
            imgBtnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            });

            imgBtnNext.setVisibility(View.VISIBLE);
            imgBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });

        } else {
            imgBtnPrev.setVisibility(View.GONE);
            imgBtnNext.setVisibility(View.GONE);
        }

        OverScrollDecoratorHelper.setUpOverScroll(viewPager);



        //Liste hira by liste_name
        list_Hira = db.getAllHiraByNameList(name_liste, DatabaseHandler.ORDER_BY.NUMERO);

        // Finds where the opening Hira sits in the loaded list, so the pager starts on it.
        current_position = FihiranaUtils.getPositionByHira(list_Hira, currentHira);


        setupViewPager(viewPager);
    }


    //Delay
    Runnable dismissPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (ContentHiraFragment.isPopupAction == false && popupWindow != null)
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };

    public void dismissPopupTypoSetting() {
        // Removing any pending run first keeps at most one queued, so each call restarts the full
        // 5-second wait.
        handlerPopup.removeCallbacks(dismissPopupRunnable);
        handlerPopup.postDelayed(dismissPopupRunnable, TIME_TO_WAIT);
    }


    //btnHandler for smooth fontsize
    public void setupBtnClikSeekbar(final SeekBar seekBar) {

        typo_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_value = seekBar.getProgress() - step;
                // Example: progress 3 minus 5 gives -2, which is clamped to 0, so the font size is
                // 20. setProgress then fires onProgressChanged with fromUser false.
                current_value = current_value < 0 ? 0 : current_value;
                seekBar.setProgress(current_value);
            }
        });

        typo_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_value = seekBar.getProgress() + step;
                // Example: progress 23 plus 5 gives 28, which is clamped to 25, so the font size
                // is 45.
                current_value = current_value > MAX_SEEKBAR ? MAX_SEEKBAR : current_value;
                seekBar.setProgress(current_value);
            }
        });

    }



    //View Pager
    private void setupViewPager(PinchViewPager viewPager) {

        contentAdapterPager = new ContentAdapterPager(getChildFragmentManager(), list_Hira);
        viewPager.setAdapter(contentAdapterPager);

        // The pager keeps the adapter so a pinch can refresh the pages.
        viewPager.setRefreshAdapterPager(contentAdapterPager);


        contentAdapterPager.notifyDataSetChanged();
        viewPager.invalidate();

        //current value
        viewPager.setCurrentItem(current_position);
        // This set custom animation
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Records the page and list name of the Hira at the left edge of the scroll in
                // HomeActivity's static fields.
                Hira hira = list_Hira.get(position);

                HomeActivity.CURRENT_PAGE = hira.getPage();
                HomeActivity.CURRENT_NAMELIST = hira.getName_list();
            }

            @Override
            public void onPageSelected(int position) {

                // Updates the toolbar title with the same phone and tablet formats that
                // initializeUI uses.
                Hira hira = list_Hira.get(position);
                int page = hira.getPage();

                String titre = String.valueOf(page);

                if (customApplication.isTablet()) {
                    titre = page + ". " + hira.getTitle();
                }

                hira_titre.setText(titre);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        viewPager.invalidate();

    }

    //ADAPTER

    public class ContentAdapterPager extends FragmentStatePagerAdapter {


        /**
         * Shadows the fragment's list_Hira. The constructor stores the same list object the
         * fragment loaded.
         */
        List<Hira> list_Hira = new ArrayList<>();

        public ContentAdapterPager(FragmentManager manager, List<Hira> list_Hira) {
            super(manager);

            this.list_Hira = list_Hira;

        }

        @Override
        public Fragment getItem(int position) {

            return HiraFragment.newInstance(list_Hira.get(position));

        }

        @Override
        public int getCount() {
            return list_Hira.size();
        }

        // los datos siempre estan cambiando...
        @Override
        public int getItemPosition(Object object) {
            // Every notifyDataSetChanged discards and recreates all page fragments, so they pick
            // up the new font size.
            return POSITION_NONE;
        }


    }

}
