/*
 * Edits the display settings in a dialog. onCreateView binds the radio buttons, switches and
 * spinners. When arguments are supplied, it preloads them from named bundle keys and matches each
 * spinner by its displayed text through SelectSpinnerForData. OK turns the screen-mode radio
 * choice into 0, 1 or 2, parses the numeric spinner text, and passes all 22 values to the listener
 * given to SetClickListener before dismissing. Cancel dismisses without reporting, and About opens
 * an AboutDialog as a child fragment.
 */
package com.caltavik.standbydisplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

public class SetDialog extends DialogFragment {

    private RadioButton mFullScreen;
    private RadioButton mImmersive;
    /**
     * Screen-mode code: 1 is full screen, 2 is immersive and 0 is default. It is seeded from the
     * "ScreenStatus" argument and recomputed from the radio buttons when OK is tapped.
     */
    private int mScreenStatus = 0;
    /**
     * Receives every setting in one call. The argument order in the OK handler must match this
     * list exactly, because many neighbouring parameters are booleans and a swap would still
     * compile.
     */
    public static interface OnDialogButtonClickListener{
        void OnOKClick(int ScreenStatus, boolean ShowDate, boolean ShowTime,
                       boolean ShowSeconds, int TimeFontSize,boolean ShowWeek,
                       String DateTimeFont, boolean ShowDirection, float DirectionSize,
                       boolean ShowDirectionDegrees, int Speedofupdatingdirection, boolean SensorDirection,
                       boolean ShowSpeed, String SpeedFont, boolean GPSNoSignalHoldSpeed,
                       boolean ShowGPSSNR,int GPSSNRShowCount, boolean ShowGPSTime, boolean ShowGPSInfo,
                       boolean TouchClose,int TouchCloseTime, boolean KeepScreenOn);
    }
    /**
     * The OK handler calls this directly, so it must be assigned through SetClickListener before
     * the user confirms.
     */
    private OnDialogButtonClickListener ClickListener;
    private Switch mShowDate;
    private Switch mShowTime;
    private Switch mShowSeconds;
    private Spinner mTimeFontSize;
    private Switch mShowWeek;
    private Spinner mDateTimeFont;
    private Switch mShowDirection;
    private Spinner mDirectionSize;
    private Switch mShowDirectionDegrees;
    private Spinner mSpeedofupdatingdirection;
    private Switch mSensorDirection;
    private Switch mShowSpeed;
    private Spinner mSpeedDirectionFont;
    private Switch mGPSNoSignalHoldSpeed;
    private Switch mShowGPSSNR;
    private Spinner mShowGPSSNRCount;
    private Switch mShowGPSTime;
    private Switch mShowGPSStatus;
    private Switch mTouchClose;
    private Spinner mTouchCloseTime;
    private Switch mKeepScreenOn;
    public SetDialog(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.zDialog_windowBackground);
    }

    public void SetClickListener(OnDialogButtonClickListener cl){
        ClickListener = cl;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.set_dialog, container, false);
        mFullScreen = v.findViewById(R.id.ID_FullScreenradioButton);
        mImmersive = v.findViewById(R.id.ID_ImmersiveradioButton);
        // The default radio button stays local because it is only needed when restoring a mode. On
        // OK, any state other than full screen or immersive maps to 0 anyway.
        RadioButton DefaultRadioButton = v.findViewById(R.id.ID_DefaultScreenradioButton);

        mShowDate = v.findViewById(R.id.ID_Dateswitch);
        mShowTime = v.findViewById(R.id.ID_Timeswitch);
        mShowSeconds = v.findViewById(R.id.ID_Secondsswitch);
        mTimeFontSize = v.findViewById(R.id.ID_TimeFontSizespinner);
        mShowWeek = v.findViewById(R.id.ID_Weekswitch);
        mDateTimeFont = v.findViewById(R.id.ID_DateTimeFontspinner);
        mShowDirection = v.findViewById(R.id.ID_Directionswitch);
        mDirectionSize = v.findViewById(R.id.ID_DirectionSizespinner);
        mShowDirectionDegrees = v.findViewById(R.id.ID_DirectionDirectionDegreesswitch);
        mSpeedofupdatingdirection = v.findViewById(R.id.ID_Speedofupdatingdirectionspinner);
        mSensorDirection = v.findViewById(R.id.ID_SensorDirectionswitch);
        mShowSpeed = v.findViewById(R.id.ID_Speedswitch);
        mSpeedDirectionFont = v.findViewById(R.id.ID_SpeedDirectionFontspinner);
        mGPSNoSignalHoldSpeed = v.findViewById(R.id.ID_GPSNoSignalHoldSpeedswitch);
        mShowGPSSNR = v.findViewById(R.id.ID_GPSSnrswitch);
        mShowGPSSNRCount = v.findViewById(R.id.ID_GPSSnrShowCountspinner);
        mShowGPSTime = v.findViewById(R.id.ID_GPSTimeswitch);
        mShowGPSStatus = v.findViewById(R.id.ID_GPSStatusswitch);
        mTouchClose = v.findViewById(R.id.ID_TouchCloseswitch);
        mTouchCloseTime = v.findViewById(R.id.ID_TouchCloseTimespinner);
        mKeepScreenOn = v.findViewById(R.id.ID_KeepScreenOnswitch);

        Button About = v.findViewById(R.id.ID_Aboutbutton);
        Button OK = v.findViewById(R.id.ID_OKbutton);
        Button Cancel = v.findViewById(R.id.ID_Cancelbutton);

        About.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutDialog dialog = new AboutDialog();
                dialog.show(getChildFragmentManager(),"About_Dialog");

            }
        });
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full screen is tested before immersive, and anything else, including neither
                // being checked, yields 0.
                if(mFullScreen.isChecked()){
                    mScreenStatus = 1;
                }else if(mImmersive.isChecked()){
                    mScreenStatus = 2;
                }else{
                    mScreenStatus = 0;
                }
                // Numeric spinners hold text, so their selected items are parsed here. For
                // example, a time size item "72" becomes int 72 and a direction size "72" becomes
                // float 72.0. Font spinners pass their text unchanged. An item that is not a
                // number would throw NumberFormatException before the listener is reached.
                ClickListener.OnOKClick(mScreenStatus, mShowDate.isChecked(), mShowTime.isChecked(),
                        mShowSeconds.isChecked(),Integer.parseInt(mTimeFontSize.getSelectedItem().toString()),mShowWeek.isChecked(),
                        mDateTimeFont.getSelectedItem().toString(),mShowDirection.isChecked(),Float.parseFloat(mDirectionSize.getSelectedItem().toString()),
                        mShowDirectionDegrees.isChecked(),Integer.parseInt(mSpeedofupdatingdirection.getSelectedItem().toString()), mSensorDirection.isChecked(),
                        mShowSpeed.isChecked(), mSpeedDirectionFont.getSelectedItem().toString(),mGPSNoSignalHoldSpeed.isChecked(),
                        mShowGPSSNR.isChecked(),Integer.parseInt(mShowGPSSNRCount.getSelectedItem().toString()),mShowGPSTime.isChecked(),mShowGPSStatus.isChecked(),
                        mTouchClose.isChecked(), Integer.parseInt(mTouchCloseTime.getSelectedItem().toString()),mKeepScreenOn.isChecked());
                // Dismissal comes after the callback, so the dialog closes only once the listener
                // has returned normally.
                getDialog().dismiss();

            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without calling the listener, so the caller's settings stay as
                // they were.
                getDialog().dismiss();
            }
        });
        // Without arguments every widget keeps the state set in the layout.
        Bundle bundle = getArguments();
        if(bundle != null){
            // getInt returns 0 for a missing key, which selects the default radio button in the
            // switch below.
            mScreenStatus = bundle.getInt("ScreenStatus");
            switch (mScreenStatus){
                case 1:
                    mFullScreen.setChecked(true);
                    break;
                case 2:
                    mImmersive.setChecked(true);
                    break;
                default:
                    DefaultRadioButton.setChecked(true);
                    break;
            }
            // Missing boolean keys read as false, so those switches end up unchecked.
            mShowDate.setChecked(bundle.getBoolean("ShowDate"));
            mShowTime.setChecked(bundle.getBoolean("ShowTime"));
            mShowSeconds.setChecked(bundle.getBoolean("ShowSeconds"));
            // Spinner settings are stored as strings, and the second argument is the fallback used
            // when the key is missing or null, e.g. "72" for the time size. If the text matches no
            // item, the spinner keeps its current selection.
            SelectSpinnerForData(mTimeFontSize,bundle.getString("TimeSize","72"));
            mShowWeek.setChecked(bundle.getBoolean("ShowWeek"));
            SelectSpinnerForData(mDateTimeFont,bundle.getString("DateTimeFont","Default"));
            mShowDirection.setChecked(bundle.getBoolean("ShowDirection"));
            SelectSpinnerForData(mDirectionSize,bundle.getString("DirectionSize","72"));
            mShowDirectionDegrees.setChecked(bundle.getBoolean("ShowDirectionDegrees"));
            SelectSpinnerForData(mSpeedofupdatingdirection,bundle.getString("Speedofupdatingdirection","5"));
            mSensorDirection.setChecked(bundle.getBoolean("SensorDirection"));
            mShowSpeed.setChecked(bundle.getBoolean("ShowSpeed"));
            SelectSpinnerForData(mSpeedDirectionFont,bundle.getString("SpeedDirectionFont","Default"));
            mGPSNoSignalHoldSpeed.setChecked(bundle.getBoolean("GPSNoSignalHoldSpeed"));
            mShowGPSSNR.setChecked(bundle.getBoolean("ShowGPSSNR"));
            SelectSpinnerForData(mShowGPSSNRCount,bundle.getString("ShowGPSSNRCount","20"));
            mShowGPSTime.setChecked(bundle.getBoolean("ShowGPSTime"));
            mShowGPSStatus.setChecked(bundle.getBoolean("ShowGPSStatus"));
            mTouchClose.setChecked(bundle.getBoolean("TouchClose"));
            SelectSpinnerForData(mTouchCloseTime,bundle.getString("TouchCloseTime","100"));
            mKeepScreenOn.setChecked(bundle.getBoolean("KeepScreenOn"));


        }
        return v;
    }

    /**
     * Scans the adapter in order and compares each item's toString with strData. It selects the
     * first match and stops, so with items "5", "10", "20" and strData "20" index 2 is chosen.
     * When nothing matches, the selection is left unchanged. The true argument asks the spinner to
     * animate the change, and strData must be non-null because equals is called on it.
     */
    public void SelectSpinnerForData(Spinner spinner, String strData) {
        SpinnerAdapter adapter =spinner.getAdapter();
        for(int i = 0; i< adapter.getCount(); i++){
            if (strData.equals(adapter.getItem(i).toString())){
                spinner.setSelection(i,true);
                break;
            }
        }
    }
}
