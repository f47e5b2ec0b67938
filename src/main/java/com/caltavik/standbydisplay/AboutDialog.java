/*
 * Shows an untitled dialog that displays the app's version and has a close button. A tap on a text
 * view opens the agreement dialog as a child of this one. onCreateView inflates the layout, wires
 * the listeners in InitView, and then fills in the version in InitData.
 */
package com.caltavik.standbydisplay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class AboutDialog extends DialogFragment {

    private TextView mTextVersion;

    public AboutDialog(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.zDialog_windowBackground);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_dialog, container, false);
        // InitView must run before InitData, because InitData writes into mTextVersion and that
        // field is only assigned in InitView.
        InitView(view);
        InitData();
        return view;
    }

    private void InitView(View view){
        mTextVersion = view.findViewById(R.id.about_text2);
        Button btnClose = view.findViewById(R.id.about_button1);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            dismiss();
            }
        });
        TextView TextAgreement = view.findViewById(R.id.about_text14);
        TextAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arguments are passed, so the agreement dialog's isFirst flag stays false and
                // it shows only a close button that needs no listener.
                AgreementDialog dialog = new AgreementDialog();
                dialog.show(getChildFragmentManager(),"Agreement_Dialog");

            }
            });
    }

    private void InitData(){
        String strVersion = getResources().getString(R.string.version);
        try{
            Context context = requireContext();
            // The label becomes the resource text, a colon and the installed version name, e.g.
            // "Version" and "2.2" give "Version: 2.2". If the lookup throws, the exception is
            // swallowed and the plain resource text is shown.
            strVersion = strVersion+": " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch ( Exception e){

        }
        mTextVersion.setText(strVersion);

    }
}
