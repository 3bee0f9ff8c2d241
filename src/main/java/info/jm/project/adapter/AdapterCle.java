/*
 * Feeds a list view with one row per string in the array and highlights the row whose index equals
 * a stored selection. The selection is set at construction and moved with setCleSelected. getView
 * reads that stored index each time it builds a row to choose the row's color.
 */
package info.jm.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jm.project.R;

public class AdapterCle extends BaseAdapter {
    String[] cles;
    Context context;
    LayoutInflater inflater;
    int position;

    public AdapterCle(Context context, String[] cles,int position) {
        this.context = context;
        this.cles = cles;
        this.position=position;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cles.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not use convertView. The parameter position
        // shadows the field, so this.position is the selected index and position is the row being
        // drawn.
        View view = inflater.inflate(R.layout.item_cle, null);
        TextView textCle = view.findViewById(R.id.idtextCleItem);
        textCle.setText(cles[position]);
        // The selected key is shown in white, the others as disabled
        if (this.position==position){
            textCle.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }else {
            textCle.setTextColor(context.getResources().getColor(R.color.colorDisabledCle));
        }

        // Makes each row as wide as the list and 70 pixels high; AbsListView.LayoutParams sizes
        // are raw pixels.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , 70);
        view.setLayoutParams(layoutParams);
        return view;
    }
    public void  setCleSelected(int position){
        // Only stores the index and does not notify the list, so rows already on screen keep their
        // colors until getView runs again.
        this.position=position;
    }
}
