/*
 * A dialog showing the about layout, with a button that closes it. onCreate applies the custom
 * dialog style, onCreateView inflates the layout and finds the button, and initialize wires that
 * button to dismiss.
 */
package info.jm.project.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import info.jm.project.R;

public class AproposFragment extends DialogFragment {

    View rootView;
    ImageButton btnClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog and its view are created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Insérer la vue de fragment_apropos.xml
        rootView = inflater.inflate(R.layout.fragment_apropos, container, false);
        btnClose = rootView.findViewById(R.id.btnClose);
        // Must run after findViewById, because initialize uses btnClose.
        initialize();

        return rootView;
    }

    public void initialize() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AproposFragment.this.dismiss();
            }
        });
    }

}
