/*
 * Displays the bundled agreement.html asset in a WebView inside an untitled dialog, in one of two
 * modes chosen by an "isFirst" boolean argument. In first mode, OK and Cancel report true or false
 * to the registered listener and then dismiss. In the other mode, Cancel is hidden and OK is
 * relabelled to close without reporting. A first-mode caller must supply the listener through
 * SetOnClickListener before the user can tap either button.
 */
package com.caltavik.standbydisplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

public class AgreementDialog extends DialogFragment {

    /**
     * Receives true when the user accepts and false when they cancel, and is called only in first
     * mode.
     */
    public static interface OnClickListener {
        void OnClick(boolean bResult) ;
    }
    private OnClickListener mOnClickListener;
    /**
     * Read from the arguments in onCreateView before InitView branches on it. A missing bundle or
     * key leaves it false.
     */
    private boolean mIsFirst = false;
    public void SetOnClickListener(OnClickListener clickListener){
        mOnClickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.zDialog_windowBackground);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            mIsFirst = bundle.getBoolean("isFirst");
        }
        View view = inflater.inflate(R.layout.agreement_dialog, container, false);
        InitView(view);
        return view;
    }

    private void InitView(View view){
        WebView webView = view.findViewById(R.id.Agreement_webView);
        webView.loadUrl("file:///android_asset/agreement.html");
        Button OK = view.findViewById(R.id.agreement_dialog_btn_ok);
        Button Cancel = view.findViewById(R.id.agreement_dialog_btn_cancel);
        if(mIsFirst) {
            OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss, so it sees the dialog still attached.
                    mOnClickListener.OnClick(true);
                    dismiss();
                }
            });
            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickListener.OnClick(false);
                    dismiss();
                }
            });
        }else{
            // Removing Cancel with GONE also frees its space in the layout, leaving only the close
            // button.
            Cancel.setVisibility(View.GONE);
            OK.setText(R.string.close);
            OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }
}
