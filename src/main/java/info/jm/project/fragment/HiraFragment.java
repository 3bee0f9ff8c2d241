/*
 * Shows one Hira's title and HTML content in a scrolling view, and lets the user pick a cle value
 * from a grid shown inside a Snackbar, storing the pick in the database. The Hira comes from
 * newInstance and is held only in a plain field, so it must be set before onCreateView runs.
 * onCreateView binds the views and opens a DatabaseHandler, then initializeUI fills them.
 * initializeUI reads the stored cle through getCleValue and draws the button with displayCle. A
 * pick from the grid is written with db.updateCleHira, and the button is then redrawn from that
 * same value.
 */
package info.jm.project.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.jm.project.HomeActivity;
import info.jm.project.R;
import info.jm.project.adapter.AdapterCle;
import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.model.Hira;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HiraFragment extends Fragment{

    View rootView;

    @BindView(R.id.idTvHiraTitre)
    TextView hiraTitleTv;
    @BindView(R.id.idTvHiraContent)
    TextView hiraContentTv;
    @BindView(R.id.idTextBtnCle)
    TextView cleBtnText;
    @BindView(R.id.idScrollHira)
    ScrollView scrollView;
    @BindView(R.id.idCoordinatorLayoutHira)
    CoordinatorLayout coordinatorLayout;

    /**
     * While this is null, initializeUI fills no text and attaches no click listener, so the layout
     * stays as inflated.
     */
    private Hira currentHira = null;

    private DatabaseHandler db;
    private FihiranaApplication customApplication;
    /**
     * Holds the value read when the view was built; later picks pass their value to displayCle
     * directly and do not update this field.
     */
    private String cle ="";

    public HiraFragment() {
        // Required empty public constructor
    }

    /**
     * The Hira goes into a field, not into the fragment arguments, so an instance that the system
     * re-creates with the empty constructor starts with currentHira null.
     */
    public static HiraFragment newInstance( Hira hira) {
        HiraFragment fragment = new HiraFragment();
        fragment.setCurrentHira(hira);
        return fragment;
    }

    public void setCurrentHira(Hira hiraCurrent){
        this.currentHira = hiraCurrent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_hira, container, false);
        // The application object supplies the tablet flag and the font size that initializeUI
        // reads.
        customApplication = (FihiranaApplication) getContext().getApplicationContext();
        // Binding must come before initializeUI, which reads every bound view.
        ButterKnife.bind(this, rootView);
        // The handler must exist before initializeUI, because getCleValue queries it.
        this.db = new DatabaseHandler(getContext());
        initializeUI();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).customizeToolbar(false);
        ((HomeActivity)getActivity()).showFloatingButton(true);
    }

    public void initializeUI(){
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        if (currentHira != null){
            // On tablets the title view is hidden and its text is left unset.
            if(customApplication.isTablet()){
                hiraTitleTv.setVisibility(View.GONE);
            }else{
                hiraTitleTv.setVisibility(View.VISIBLE);
                hiraTitleTv.setText(currentHira.getTitle());
            }
            // The stored content is parsed as HTML, so its markup shows as formatting rather than
            // as raw tags.
            Spanned spanned = Html.fromHtml(currentHira.getContent());
            hiraContentTv.setText(spanned);
            // The one-argument setTextSize treats the application's font size as scaled pixels
            // (sp).
            hiraContentTv.setTextSize(customApplication.getFontsize());
            // The listener is attached only when a Hira is present, which keeps getCleValue from
            // running with currentHira null.
            cleBtnText.setOnClickListener(cleBtnListener);
            cle = getCleValue();
            displayCle(cle);
        }

    }

    public void displayCle(String cle){
        // An empty string means no value is stored, because getCleValue returns "" both when there
        // is no row and when its cle is null.
        if(cle.isEmpty()) {
            this.cleBtnText.setText(getText(R.string.texte_ajout_cle));
            this.cleBtnText.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.cleBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.snackbar_cleBtn_textsize));
        }else{
            String TEXT = getText(R.string.texte_cle) + " " + cle;
            SpannableString ss = new SpannableString(TEXT);

            // The value span starts right after the label, so it also covers the space. With a
            // 4-character label and cle "C", TEXT has length 6, the label span covers 0..4 and the
            // value span covers 4..6.
            int start = getText(R.string.texte_cle).length(), end = TEXT.length();

            // FONT
            Typeface fonts = ResourcesCompat.getFont(getActivity(), R.font.robotomedium);

            // COLOR
            ForegroundColorSpan fcsLabel = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorDarkGray));
            ForegroundColorSpan fcsCle = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary));

            // Set the text color for the label
            ss.setSpan(fcsLabel, 0, start, 0);

            // Set the text color for the key value
            ss.setSpan(fcsCle, start, end, 0);

            // Only the value part is italic; the label keeps its normal style.
            ss.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);

            this.cleBtnText.setText(ss);
            // This case uses the smaller dimension, while the empty case uses the regular one, so
            // the two texts differ in size.
            this.cleBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.snackbar_cleBtn_textsize_min));
        }
    }

    View.OnClickListener cleBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The Snackbar gets empty text because a custom grid view is added to its layout
            // further down.
            Snackbar snackbar = Snackbar.make(coordinatorLayout,"", Snackbar.LENGTH_LONG);
            // The grid is inflated with no parent; it is only attached to the Snackbar's layout
            // later.
            View snackbarView =  getLayoutInflater().inflate(R.layout.view_grid_cle, null);
            GridView gridCle = snackbarView.findViewById(R.id.idGridCle);
            final String[] listeCleArray = getResources().getStringArray(R.array.liste_cle);
            // The adapter gets the index of the stored cle. When nothing matches, getPositionCle
            // returns the array length, which is past the last entry.
            final AdapterCle adapter = new AdapterCle(getActivity(), listeCleArray, getPositionCle(getCleValue()));
            gridCle.setAdapter(adapter);
            // The floating button is hidden while the Snackbar shows and brought back when it is
            // dismissed, however the dismissal happens.
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    ((HomeActivity)getActivity()).showFloatingButton(true);
                    super.onDismissed(transientBottomBar, event);
                }

                @Override
                public void onShown(Snackbar sb) {
                    ((HomeActivity)getActivity()).showFloatingButton(false);
                    super.onShown(sb);
                }
            });
            gridCle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pick is stored under the Hira's page and list name. currentHira itself
                    // is not changed, so later reads go through getCleValue.
                    db.updateCleHira(currentHira.getPage(), currentHira.getName_list(), listeCleArray[position]);
                    displayCle(listeCleArray[position]);
                    adapter.setCleSelected(position);
                    adapter.notifyDataSetChanged();
                    snackbar.dismiss();
                }
            });

            // add the custom view to the SnackBar's layout
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // Index 0 puts the grid before the Snackbar's own children.
            snackbarLayout.addView(snackbarView, 0);
            // Remove padding and stretch to full width
            snackbar.getView().setPadding(0,0,0,0);
            snackbar.getView().getLayoutParams().width =
                    ViewGroup.LayoutParams.MATCH_PARENT;

            snackbar.show();
        }
    };

    /**
     * Linear scan that stops at the first equal entry. For entries {"A","B","C"}, "B" gives 1 and
     * "" gives 3, the array length.
     */
    public int getPositionCle(String cle){
        int position = 0;
        String[] rCle = getResources().getStringArray(R.array.liste_cle);
        for (String str : rCle){
            if(str.equals(cle)){
                break;
            }
            position++;
        }
        return position;
    }

    /**
     * The value is re-read from the database rather than taken from currentHira, because the click
     * handler writes picks only to the database.
     */
    public String getCleValue(){
        Hira hira = db.getHiraByPage(currentHira.getPage(),  currentHira.getName_list());
        if(hira != null){
            return hira.getCle() != null ? hira.getCle() : "";
        }else{
            return "";
        }
    }
}
