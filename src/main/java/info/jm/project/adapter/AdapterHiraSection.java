/*
 * Binds Hira items to RecyclerView rows whose layout is given by the caller and formats each row
 * according to the application's current sort order. When the list is sorted by number, each row
 * reads "page.  title" with a large gray number and search highlighting. Otherwise it reads "title
 * page" with the title first and no highlighting. Data comes through updateData, and the search
 * string through setSearchText, which does not trigger a redraw. Holders are reused across both
 * formats, so each branch sets its own padding.
 */
package info.jm.project.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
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
import android.widget.TextView;

import info.jm.project.R;
import info.jm.project.app.FihiranaApplication;
import info.jm.project.database.DatabaseHandler;
import info.jm.project.extended.CustomTypefaceSpan;
import info.jm.project.model.Hira;

import java.util.Collections;
import java.util.List;

public class AdapterHiraSection extends RecyclerView.Adapter<AdapterHiraSection.ViewHolder> {
    private final LayoutInflater layoutInflater;
    /**
     * Inflated for every row, so this layout must contain a TextView with id idTvHiraTitleItem for
     * ViewHolder to find.
     */
    private final int rowLayout;
    List<Hira> data= Collections.emptyList();
    String searchtext="";
    private Context context;
    private FihiranaApplication customApplication;

    /**
     * Uses the inflater passed in, not one derived from context. The cast requires the application
     * context to be a FihiranaApplication, which supplies the sort order read on each bind.
     */
    public AdapterHiraSection(Context context,LayoutInflater layoutInflater,@LayoutRes int rowLayout) {
        this.layoutInflater = layoutInflater;
        this.rowLayout = rowLayout;
        this.context=context;
        this.customApplication =(FihiranaApplication)context.getApplicationContext();
    }

    /**
     * Replaces the list and redraws every row. getItemCount calls size() on it, so the list passed
     * here needs to be non-null.
     */
    public void updateData(List<Hira> data){
        this.data=data;
        notifyDataSetChanged();
    }

    /**
     * Only stores the text; it is read at the next bind and only in the sort-by-number layout.
     */
    public void setSearchText(String searchtext){
        this.searchtext=searchtext;
    }

    public String getSearchText() {
        return searchtext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =layoutInflater.inflate(rowLayout,  parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hira current= data.get(position);
        // Both fonts are looked up on every bind and shared by the two layouts below.
        Typeface faceLight = ResourcesCompat.getFont(context, R.font.robotolight);
        Typeface faceBold = ResourcesCompat.getFont(context, R.font.robotobold);

        // Sorted by number: page first, then title; otherwise title first, then page
        if(customApplication != null && customApplication.getSortList()== DatabaseHandler.ORDER_BY.NUMERO) {

            // Sort-by-number layout, the same as AdapterHira's rows. For page 7 and title "Fanahy"
            // the text is "7.  Fanahy": lengthPage is 1, the period is at index 1, and title
            // styling starts at index 3.
            String text = current.getPage() + ".  " + current.getTitle();
            SpannableString spannableString = new SpannableString(text);
            int length = text.length();
            int lengthPage = ("" + current.getPage()).length();
            int lengthTitle = current.getTitle().length();

            RelativeSizeSpan sizeSpanPage = new RelativeSizeSpan(2.2f);
            spannableString.setSpan(sizeSpanPage, 0, lengthPage, 0);

            ForegroundColorSpan foregroundPage = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGray));
            spannableString.setSpan(foregroundPage, 0, lengthPage, 0);
            spannableString.setSpan(new CustomTypefaceSpan("", faceLight), 0, lengthPage, 0);

            ForegroundColorSpan separator = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGray));
            // Colors and bolds only the period that follows the number.
            spannableString.setSpan(separator, lengthPage, lengthPage + 1, 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), // Span to add
                    lengthPage, lengthPage + 1, 0);

            // Highlight the part of the text matching the search
            int startOfMatch = text.toLowerCase().indexOf(searchtext.toLowerCase());
            int lengthOfMatch = searchtext.length();
            // indexOf returns 0 for an empty search, so the isEmpty check is what keeps an empty
            // search from being treated as a match at index 0. The search runs on the whole text,
            // so a match can begin in the page number.
            if (!this.searchtext.isEmpty() && startOfMatch != -1) {
                // Match at the start: primary color and bold on the match, content color on the
                // rest.
                if (startOfMatch == 0) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.colorPrimary)), 0, lengthOfMatch, 0);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.textContentColor)), lengthOfMatch, length, 0);
                    spannableString.setSpan(new CustomTypefaceSpan("", faceBold), 0, lengthOfMatch, 0);

                } else if (startOfMatch > 0) {
                    // Match further in: bold and primary color on the match, content color on both
                    // sides of it.
                    spannableString.setSpan(new CustomTypefaceSpan("", faceBold), startOfMatch, startOfMatch + lengthOfMatch, 0);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.textContentColor)), 0, startOfMatch, 0);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.colorPrimary)), startOfMatch, startOfMatch + lengthOfMatch, 0);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.textContentColor)), startOfMatch + lengthOfMatch, length, 0);
                }
            } else {
                // With no match the number keeps its dark gray and only the title part gets the
                // content color.
                ForegroundColorSpan foregroundTitle = new ForegroundColorSpan(context.getResources().getColor(R.color.textContentColor));
                spannableString.setSpan(foregroundTitle, lengthPage + 2, length, 0);
            }

            CustomTypefaceSpan faceSpanTitle = new CustomTypefaceSpan("", faceBold);
            // Set after the highlight, so the title part is always bold and 1.3 times larger.
            spannableString.setSpan(faceSpanTitle, lengthPage + 2, length, 0);

            RelativeSizeSpan sizeSpanTitle = new RelativeSizeSpan(1.3f);
            spannableString.setSpan(sizeSpanTitle, lengthPage + 2, length, 0);

            // Clears any padding left by the other layout, because a holder can be rebound after
            // the sort order changes.
            holder.textItemTitle.setPadding(0, 0, 0, 0);

            try {
                holder.textItemTitle.setText(spannableString);
            } catch (Exception e) {
                Log.d("", "Exception textTitle: " + e);
            }


        }else {
            // Title-first layout with no search highlighting. For title "Fanahy" and page 7 the
            // text is "Fanahy  7": lengthTitle is 6, length is 9, and the page spans cover indices
            // 7 to 9, which is the second space and the number.
            String text = current.getTitle()+"  "+current.getPage();
            SpannableString spannableString = new SpannableString(text);
            int length = text.length();
            int lengthTitle = current.getTitle().length();

            ForegroundColorSpan foregroundTitle = new ForegroundColorSpan(context.getResources().getColor(R.color.textContentColor));
            // The title gets the same content color, bold face and 1.3 size that the title part
            // gets in the numbered layout.
            spannableString.setSpan(foregroundTitle, 0, lengthTitle,0);
            CustomTypefaceSpan faceSpanTitle = new CustomTypefaceSpan("", faceBold);
            spannableString.setSpan(faceSpanTitle, 0, lengthTitle, 0);
            RelativeSizeSpan sizeSpanTitle = new RelativeSizeSpan(1.3f);
            spannableString.setSpan(sizeSpanTitle, 0, lengthTitle, 0);

            RelativeSizeSpan sizeSpanPage = new RelativeSizeSpan(1.3f);
            // Unlike the numbered layout, the page here uses the same 1.3 size as the title, so
            // the number is not enlarged.
            spannableString.setSpan(sizeSpanPage, lengthTitle + 1, length, 0);

            ForegroundColorSpan foregroundPage = new ForegroundColorSpan(context.getResources().getColor(R.color.colorDarkGray));
            spannableString.setSpan(foregroundPage, lengthTitle + 1, length,0);
            spannableString.setSpan(new CustomTypefaceSpan("", faceLight), lengthTitle + 1, length, 0);

            // Adds 15 pixels above and 10 below. The numbered branch resets this to zero.
            holder.textItemTitle.setPadding(0,15,0,10);
            try {
                holder.textItemTitle.setText(spannableString);
            }catch (Exception e){
                Log.d("","Exception textTitle: "+e);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Reads the list stored by updateData without a null check.
        return data.size();
    }

    /**
     * Holds the title TextView looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textItemTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            textItemTitle =itemView.findViewById(R.id.idTvHiraTitleItem);
        }
    }
}
