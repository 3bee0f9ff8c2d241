/*
 * Binds a list of Hira items to RecyclerView rows and draws each row as a styled "page.  title"
 * string. The caller supplies rows through updateData and a search string through setSearchText.
 * onBindViewHolder reads both, builds a SpannableString and colors any case-insensitive match of
 * the search. The page part is large, light and gray, and the title part is bold and enlarged.
 * setSearchText does not redraw anything by itself.
 */
package info.jm.project.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jm.project.R;
import info.jm.project.app.FihiranaApplication;
import info.jm.project.extended.CustomTypefaceSpan;
import info.jm.project.model.Hira;

import java.util.Collections;
import java.util.List;

public class AdapterHira extends RecyclerView.Adapter<AdapterHira.MyHolder> {
    private LayoutInflater inflater;
    List<Hira> data= Collections.emptyList();
    /**
     * Empty means no highlighting; it is matched against the whole row text, page number included.
     */
    String searchtext="";
    private FihiranaApplication customApplication;
    private Context context=null;

    public AdapterHira(Context context) {

        this.context=context;
        customApplication =(FihiranaApplication)context.getApplicationContext();
        inflater= LayoutInflater.from(context);
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old highlight until they are
     * bound again, for example after updateData.
     */
    public void setSearchText(String searchtext){
        this.searchtext=searchtext;
    }

    public String getSearchText() {
        return searchtext;
    }

    /**
     * Replaces the whole list and redraws every row; a null list is allowed, because getItemCount
     * then reports zero.
     */
    public void updateData(List<Hira> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_hira, parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Builds the row text. For page 12 and title "Jesosy" the text is "12.  Jesosy": length is
        // 11, lengthPage is 2, the period sits at index 2, and lengthPage+2 = 4 marks the second
        // space where title styling begins.
        Hira current= data.get(position);
        String text = current.getPage()+".  "+current.getTitle();
        SpannableString spannableString = new SpannableString(text);
        int length = text.length();
        int lengthPage=(""+current.getPage()).length();
        int lengthTitle=current.getTitle().length();
        // Both fonts are looked up again on every bind.
        Typeface faceLight = ResourcesCompat.getFont(context, R.font.robotolight);
        Typeface faceBold = ResourcesCompat.getFont(context, R.font.robotobold);

        RelativeSizeSpan sizeSpanPage =new RelativeSizeSpan(2.2f);
        spannableString.setSpan(sizeSpanPage,0,lengthPage,0);

        ForegroundColorSpan foregroundPage = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGray));
        spannableString.setSpan(foregroundPage,0,lengthPage,0);
        spannableString.setSpan(new CustomTypefaceSpan("", faceLight), 0,lengthPage,0);

        ForegroundColorSpan separator = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGray));
        // Covers only the single character after the number, which is the period.
        spannableString.setSpan(separator,lengthPage,lengthPage+1,0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), // Span to add
                lengthPage,lengthPage+1,0);


        ForegroundColorSpan foregroundTitle = new ForegroundColorSpan(context.getResources().getColor(R.color.textContentColor));

        // Highlight the part of the text matching the search
        int startOfMatch = text.toLowerCase().indexOf(searchtext.toLowerCase());
        // The match ends at startOfMatch+lengthOfMatch.
        int lengthOfMatch=searchtext.length();
        // The isEmpty test is needed because indexOf of an empty string returns 0, which would
        // otherwise count as a match at the start.
        if (!this.searchtext.isEmpty() && startOfMatch !=-1){
            if (startOfMatch==0){
                // Match at the start: primary color over [0, lengthOfMatch), content color from
                // there to the end, and bold only on the match.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.colorPrimary)),0,lengthOfMatch,0);
                 spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.textContentColor)),lengthOfMatch,length,0);
                spannableString.setSpan(new CustomTypefaceSpan("", faceBold), 0,lengthOfMatch,0);

            }else if (startOfMatch>0){
                // Match further in: the match gets bold and primary color, and the text before and
                // after it gets the content color.
                spannableString.setSpan(new CustomTypefaceSpan("", faceBold), startOfMatch,startOfMatch+lengthOfMatch,0);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.textContentColor)),0,startOfMatch,0);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.colorPrimary)),startOfMatch,startOfMatch+lengthOfMatch,0);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.textContentColor)),startOfMatch+lengthOfMatch,length,0);
            }
        }
        else {
            // With no search or no match, only the title part, from lengthPage+2 on, gets the
            // content color; the number keeps its dark gray.
            spannableString.setSpan(foregroundTitle,lengthPage+2,length,0);
        }

        CustomTypefaceSpan faceSpanTitle = new CustomTypefaceSpan("", faceBold);
        // Applied in every case, so the title is always bold and 1.3 times larger, whatever
        // highlight was set above.
        spannableString.setSpan(faceSpanTitle,lengthPage+2,length,0);

        RelativeSizeSpan sizeSpanTitle =new RelativeSizeSpan(1.3f);
        spannableString.setSpan(sizeSpanTitle,lengthPage+2,length,0);

        try {
            // Any exception from setText is logged under an empty tag instead of propagating, and
            // the row then keeps its previous text.
            holder.textItemTitle.setText(spannableString);
        }catch (Exception e){
            Log.d("","Exception textTitle: "+e);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Guards against updateData having been given null.
        if (data!=null){
            return data.size();
        }
        else return 0;
    }
    /**
     * Looks up the title text view and the item layout once per inflated item_hira row, so binding
     * does not search the view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textItemTitle;
        LinearLayout layoutItem;

        public MyHolder(View itemView) {
            super(itemView);
            textItemTitle =itemView.findViewById(R.id.idTvHiraTitleItem);
            layoutItem =itemView.findViewById(R.id.idLayoutItem);
        }
    }
}
