/*
 * Shows the hymns of one named list in a RecyclerView, read from DatabaseHandler in the sort order
 * stored on the application, and opens a tapped hymn in a ContentHiraFragment. onAttach stores the
 * HomeActivity host, onCreateView binds the views and builds the database handler, and every
 * onResume rebuilds the adapter, reloads the list through updateListOrderBy and replaces the touch
 * and scroll listeners. The scroll listener and the click handler share isScrolling, so taps are
 * ignored from the start of a drag until scrolling stops. The nested UpdateListHiraAuto task
 * refills the current tab's records from a bundled JSON asset, then reloads the list the same way.
 */
package info.jm.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.jm.project.HomeActivity;
import info.jm.project.R;
import info.jm.project.adapter.AdapterHiraSection;
import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.extended.RecyclerSectionItemDecoration;
import info.jm.project.listener.RecyclerTouchListener;
import info.jm.project.model.Hira;
import info.jm.project.utils.FihiranaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects a HomeActivity host and a HomeFragment parent, because onAttach and onCreateView cast to
 * these types.
 */
public class ListeHiraFragment extends Fragment {

    private String title;

    private HomeFragment parentFragment;
    private HomeActivity _mActivity;
    private FihiranaApplication customApplication = null;

    private Context context = null;
    private DatabaseHandler db = null;
    /**
     * Set when the user starts dragging the list and cleared only when scrolling comes to rest;
     * while it is set, item clicks do nothing.
     */
    private boolean isScrolling = false;
    private AdapterHiraSection adapterHiraSection;
    /**
     * The hymns shown now; click positions and the section callback index into it, and
     * updateListOrderBy replaces it on each load.
     */
    private ArrayList<Hira> mListHira = null;
    private RecyclerTouchListener touchListener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Title and context are kept in fields, not in an arguments bundle, so an instance the
     * framework recreates starts with both null.
     */
    public static ListeHiraFragment newInstance(Context context, String title) {
        ListeHiraFragment listeHiraFragment = new ListeHiraFragment();
        listeHiraFragment.setTitle(title);
        listeHiraFragment.setContext(context);
        return listeHiraFragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A null argument is stored as an empty list.
     */
    public void setListHira(ArrayList<Hira> listHira) {
        if (listHira == null)
            this.mListHira = new ArrayList<>();
        else
            this.mListHira = listHira;
    }

    public ArrayList<Hira> getListHira() {
        return this.mListHira;
    }

    /**
     * Kept after the first inflation, so a later onCreateView returns the same view tree with the
     * state initializeUI put on it.
     */
    View rootView;
    @BindView(R.id.idRecyclerListeHira)
    RecyclerView recyclerViewList;
    @BindView(R.id.idTvListeHiraResult)
    TextView tvResult;

    @BindView(R.id.idImSearchEmpty)
    ImageView imgSearchEmpty;

    @BindView(R.id.masqueRecyclerView)
    View viewMask;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Prefers the context given to newInstance, or else the host that onAttach set. Otherwise it
     * falls back to the attached activity's application context, and returns null if that lookup
     * throws, for example before onAttach.
     */
    @Override
    public Context getContext() {
        if (this.context != null)
            return this.context;

        try {
            return _mActivity.getApplicationContext();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listehira, container, false);
        }

        // onAttach runs before this, so the host is normally set; the application object is cast
        // to FihiranaApplication for the sort order, tablet flag and current title.
        if (_mActivity != null) {
            customApplication = (FihiranaApplication) _mActivity.getApplicationContext();

            //init liste hira database
            db = new DatabaseHandler(_mActivity);
        }

        // The parent HomeFragment shows and hides the loading indicator for UpdateListHiraAuto.
        this.parentFragment = (HomeFragment) getParentFragment();

        // Binding has to happen here, before onResume, because initializeUI uses the bound views.
        ButterKnife.bind(this, rootView);

        _mActivity.initializeCurrentHira();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on each resume makes the list follow the application's current sort order
        // every time the fragment returns to the foreground.
        initializeUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this._mActivity = (HomeActivity) activity;
        // An instance the framework recreates has no context given: it takes the host's.
        if (context == null)
            context = activity;
    }

    public void checkSizeList() {
        HashMap<String, Integer> mapSizeHira = customApplication.getSizeHira();
        if (mapSizeHira != null) {
            String newNameTab = FihiranaUtils.getNameListByPosition(_mActivity, HomeActivity.CURRENT_TAB_POSITION);
            mapSizeHira.get(newNameTab).intValue();
        }
    }

    public void initializeUI() {
        tvResult.setVisibility(View.GONE);
        imgSearchEmpty.setVisibility(View.GONE);

        // The adapter is rebuilt from the context given, or from the host that onAttach set.
        if (context != null)
            adapterHiraSection = new AdapterHiraSection(context, getLayoutInflater(), R.layout.item_hira);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerViewList.setLayoutManager(manager);
        recyclerViewList.setHasFixedSize(true);

        // NUMERO is the default when there is no application; the mask view is shown only for
        // other orders, the same orders that get section headers in updateListOrderBy.
        DatabaseHandler.ORDER_BY order_by = DatabaseHandler.ORDER_BY.NUMERO;
            if (customApplication != null)
                order_by = customApplication.getSortList();

        if (order_by == DatabaseHandler.ORDER_BY.NUMERO)
            viewMask.setVisibility(View.GONE);
        else
            viewMask.setVisibility(View.VISIBLE);

        updateListOrderBy(order_by);

        // Set after updateListOrderBy, which has already filled the new adapter with the loaded
        // list.
        recyclerViewList.setAdapter(adapterHiraSection);

        // The view is kept across resumes, so the listeners of the last resume are replaced.
        recyclerViewList.removeOnItemTouchListener(touchListener);
        touchListener = new RecyclerTouchListener(context, recyclerViewList, new HomeActivity.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A tap that ends a drag, or comes while the list is still settling, is dropped
                // here.
                if (!isScrolling) {
                    Hira hira = null;
                    // A position outside the current list is caught and leaves hira null, so the
                    // click is ignored.
                    try {
                        hira = mListHira.get(position);
                    } catch (Exception e) {
                    }

                    if (hira != null) {

                        ContentHiraFragment contentHiraFragment = ContentHiraFragment.newInstance(hira);
                        if (_mActivity != null) {
                            // On a phone the detail replaces the whole content frame; on a tablet
                            // it goes into the detail pane, and only when the tablet detail
                            // fragment exists, after that fragment and the application are given
                            // the new current hymn and its list name.
                            if (!customApplication.isTablet()) {
                                _mActivity.replaceFragment(contentHiraFragment, R.id.content_frame);
                            } else {
                                //updateList current hira
                                if (_mActivity.contentHiraFragmentTablet != null) {
                                    _mActivity.contentHiraFragmentTablet.setCurrentHira(hira);
                                    customApplication.setCurrentHira(hira);
                                    _mActivity.contentHiraFragmentTablet.setNameListe(hira.getName_list());
                                    _mActivity.replaceFragment(contentHiraFragment, R.id.frame_contentDetails);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        recyclerViewList.addOnItemTouchListener(touchListener);

        recyclerViewList.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // SETTLING matches neither case, so after a fling isScrolling stays true until the
                // list is idle.
                boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                boolean dragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;

                if (dragging) {
                    isScrolling = true;
                } else if (idle) {
                    isScrolling = false;
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerViewList.addOnScrollListener(scrollListener);
    }

    /**
     * A section starts at position 0 or where the title's first character differs from the
     * previous one. For titles "Aza", "Any", "Bo" sections start at 0 and 2, with headers "A" and
     * "B". The comparison is case-sensitive, and titles must be non-empty for charAt and
     * subSequence. It reads the list shown now, which a reload replaces.
     */
    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback() {
        return new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                return position == 0
                        || mListHira.get(position).getTitle().charAt(0)
                        != mListHira.get(position - 1).getTitle().charAt(0);
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                return mListHira.get(position)
                        .getTitle()
                        .subSequence(0, 1);
            }
        };
    }

    RecyclerSectionItemDecoration sectionItemDecoration;

    /**
     * Reloads mListHira for a list name and sort order, switches the section headers to match, and
     * pushes the list to the adapter. The database handler is created here if onCreateView could
     * not build it.
     */
    public void updateListOrderBy(DatabaseHandler.ORDER_BY orderBy) {
        if (db == null) {
            if (_mActivity != null) {
                //init liste hira database
                db = new DatabaseHandler(_mActivity);
            }
        }

        String nameList = null;
        // The list name is the fragment's title; when that is empty, as on a recreated instance,
        // the application's current title is used, and with no application the current tab's list
        // name, or the string "null" if that lookup throws.
        if (title == null || title.isEmpty()) {
            if (customApplication != null)
                nameList = customApplication.getCurrentTitle();
            else {
                nameList = "null";
                try {
                    nameList = FihiranaUtils.getNameListByPosition(_mActivity, HomeActivity.CURRENT_TAB_POSITION);
                } catch (Exception e) {
                }
            }
        } else {
            nameList = title;
        }

        if (db != null) {
            // If the query throws, mListHira keeps the previous list.
            try {
                mListHira = db.getAllHiraByNameList(nameList, orderBy);
            } catch (Exception e) {
            }
        } else {
            Log.d("", "database null not called");
        }

        // Number order has no letter sections, so the decoration is removed; every other order
        // groups by the first character of the title.
        if (orderBy == DatabaseHandler.ORDER_BY.NUMERO) {
            if (sectionItemDecoration != null)
                recyclerViewList.removeItemDecoration(sectionItemDecoration);
        } else {
            // The decoration is built once, and only while attached, because it reads a dimension
            // through getResources.
            if (sectionItemDecoration == null && _mActivity != null && this.isAdded()) {
                sectionItemDecoration =
                        new RecyclerSectionItemDecoration(getResources().getDimensionPixelSize(R.dimen.itemhira_section_header_height),
                                true, // true for sticky, false for not
                                getSectionCallback());

            }

            // Removing before adding keeps a single copy attached across repeated reloads, since
            // addItemDecoration would otherwise stack another one.
            try {
                recyclerViewList.removeItemDecoration(sectionItemDecoration);
            } catch (Exception e) {
            }

            try {
                recyclerViewList.addItemDecoration(sectionItemDecoration);
            } catch (Exception e) {
            }
        }

        // An exception from the adapter, including a missing adapter, is swallowed and leaves the
        // shown data unchanged.
        try {
            adapterHiraSection.updateData(mListHira);
        } catch (Exception e) {

        }
    }

    /**
     * onPreExecute shows the parent's loading indicator on the UI thread, doInBackground rewrites
     * the current tab's records off it, and onPostExecute hides the indicator and reloads the list
     * on the UI thread again.
     */
    public class UpdateListHiraAuto extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            parentFragment.showOrHideLoading(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //getJson nameTab
            String nameTab = FihiranaUtils.getNameListByPosition(_mActivity, HomeActivity.CURRENT_TAB_POSITION);

            // The asset is chosen by the tab's list name; a null result skips the whole rewrite,
            // so the existing records stay.
            String strJsonArray = FihiranaUtils.loadJSONFromAsset(getContext(), nameTab);
            if (strJsonArray != null) {
                try {
                    JSONObject obj = new JSONObject(strJsonArray);
                    // The JSON keys come from string resources: the top object holds an array
                    // under one key, and each element holds id, title, category and content.
                    JSONArray hiras = obj.getJSONArray(getResources().getString(R.string.utils_hira));

                    ArrayList<Hira> listHira = new ArrayList<>();

                    //deleteAllListHiraByName
                    db.deleteAllRecordsByName(nameTab);

                    for (int i = 0; i < hiras.length(); i++) {
                        JSONObject object = hiras.getJSONObject(i);

                        int page = 0;
                        try {
                            // A missing or non-numeric id leaves page at 0 instead of dropping the
                            // hymn.
                            page = Integer.parseInt(object.getString(getResources().getString(R.string.utils_json_id)));
                        } catch (Exception e) {
                        }
                        String title, category, content;

                        title = object.getString(getResources().getString(R.string.utils_json_title));
                        category = object.getString(getResources().getString(R.string.utils_json_category));
                        content = object.getString(getResources().getString(R.string.utils_json_content));

                        Hira hira = new Hira();
                        hira.setName_list(nameTab);
                        hira.setPage(page);
                        hira.setTitle(title);
                        hira.setCategory(category);
                        hira.setContent(content);

                        listHira.add(hira);
                        db.addHira(hira);
                    }

                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            parentFragment.showOrHideLoading(false);

            // Same default and source for the sort order as initializeUI.
            DatabaseHandler.ORDER_BY orderBy = DatabaseHandler.ORDER_BY.NUMERO;
            if (customApplication != null)
                orderBy = customApplication.getSortList();

            updateListOrderBy(orderBy);
        }
    }
}
