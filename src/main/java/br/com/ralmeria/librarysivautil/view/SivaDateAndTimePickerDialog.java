/*
 * Lets the user pick a date and then a time in one non-cancelable dialog, keeping the result as a
 * text value. show clears the step flag and calls criarTela, which inflates the layout, looks up
 * the widgets, loads the current value into the pickers and wires the buttons, and only then
 * builds and shows the dialog. The OK button moves from the date step to the time step and finally
 * writes the combined value. mDateAndTimeString is shared by both directions: it seeds the pickers
 * on each showing and is read back through getDateAndTimeString after the dialog closes.
 */
package br.com.ralmeria.librarysivautil.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.ralmeria.librarysivautil.DataUtil;
import br.com.ralmeria.librarysivautil.R;
import br.com.ralmeria.librarysivautil.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class SivaDateAndTimePickerDialog {


    private Context mContext                                                    = null;
    private AlertDialog mDialog                                                 = null;
    private View mSivaDateAndTimePickerDialogLayout                             = null;

    private TextView mTvTitle                                                   = null;

    private DatePicker mDatePicker                                              = null;
    private TimePicker mTimePicker                                              = null;

    private Button mBtOk                                                        = null;
    private Button mBtCancel                                                    = null;

    /**
     * Starts as the constructor value in yyyy-MM-dd HH:mm:ss form and is replaced only when the
     * second OK click completes; Cancel leaves it unchanged.
     */
    private String mDateAndTimeString                                           = null;
    /**
     * Records which step the OK button is on; show clears it so each reopening starts at the date
     * step.
     */
    private boolean mIsDateSelected                                             = false;

    public SivaDateAndTimePickerDialog(Context pContext, String pDateAndTimeString)
    {
        mContext                = pContext;
        mDateAndTimeString      = pDateAndTimeString;
    }

    public void criarTela()
    {

        LayoutInflater layoutInflaterAndroid                        = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new layout is inflated on every call, so widget references from an earlier showing are
        // replaced and the pickers start over from mDateAndTimeString.
        mSivaDateAndTimePickerDialogLayout                          = layoutInflaterAndroid.inflate(R.layout.siva_date_and_time_picker_dialog, null);

        setWidgets();

        setFields();

        setEvents();

        AlertDialog.Builder dialogBuilder                           = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(mSivaDateAndTimePickerDialogLayout);

        mDialog                                                     = dialogBuilder.create();

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Copying the current window attributes keeps the existing width and height so that only
        // the gravity changes.
        layoutParams.copyFrom(mDialog.getWindow().getAttributes());

        Log.d("SivaProgDlg", "height= " + layoutParams.height + " width= " + layoutParams.width);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mDialog.getWindow().setAttributes(layoutParams);

    }

    private void setWidgets()
    {
        mTvTitle        = (TextView)    mSivaDateAndTimePickerDialogLayout.findViewById(R.id.SivaDateAndTimePickerDialog_txtTitle);

        mDatePicker     = (DatePicker)  mSivaDateAndTimePickerDialogLayout.findViewById(R.id.SivaDateAndTimePickerDialog_datePicker);
        mTimePicker     = (TimePicker)  mSivaDateAndTimePickerDialogLayout.findViewById(R.id.SivaDateAndTimePickerDialog_timePicker);

        mBtCancel       = (Button)      mSivaDateAndTimePickerDialogLayout.findViewById(R.id.SivaDateAndTimePickerDialog_btCancel);
        mBtOk           = (Button)      mSivaDateAndTimePickerDialogLayout.findViewById(R.id.SivaDateAndTimePickerDialog_btOk);
    }

    private void setFields()
    {
        // Overwrites any title set earlier, because criarTela runs this each time the dialog
        // opens; call setTitle after show to change it.
        mTvTitle.setText(mContext.getResources().getString(R.string.escolhaData));

        // When StringUtil.isEmpty reports the string empty, the pickers keep whatever values they
        // start with.
        if (!StringUtil.isEmpty(mDateAndTimeString)) {
            Calendar calendar = Calendar.getInstance();

            Date date = DataUtil.toDate(mDateAndTimeString, "yyyy-MM-dd HH:mm:ss");
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based like DatePicker, so it is passed through unchanged;
            // HOUR_OF_DAY gives the 0 to 23 hour that setCurrentHour takes.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            mDatePicker.updateDate(year, month, day);

            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
        }
    }

    private void setEvents()
    {
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // First click confirms the date and switches to the time picker; second click saves and closes
        mBtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsDateSelected)
                {
                    mIsDateSelected = true;

                    mDatePicker.setVisibility(View.GONE);

                    mTvTitle.setText(mContext.getResources().getString(R.string.escolhaHora));

                    mTimePicker.setVisibility(View.VISIBLE);
                }
                else
                {
                    setDateAndTimeFromPickers();
                    hide();
                }
            }
        });
    }

    private void setDateAndTimeFromPickers()
    {
        int year        = mDatePicker.getYear();
        // DatePicker months are zero-based; the string format uses 1-based months
        int month       = mDatePicker.getMonth() + 1;
        int dayOfMonth  = mDatePicker.getDayOfMonth();

        int currentHour     = mTimePicker.getCurrentHour();
        int currentMinute   = mTimePicker.getCurrentMinute();

        // Fields are written without zero padding and seconds are always 0: month index 2, day 7,
        // hour 9 and minute 5 give a date part ending in -3-7 and a time of 9:5:0.
        mDateAndTimeString  = String.format("%d-%d-%d %d:%d:%d", year, month, dayOfMonth, currentHour, currentMinute, 0);
    }

    public void setTitle(String pTitle)
    {
        // mTvTitle is assigned only in criarTela, so this must be called after show.
        mTvTitle.setText(pTitle);
    }

    public void show() {
        mIsDateSelected = false;
        this.criarTela();
    }

    public void hide() {
        // Requires an earlier show, because mDialog is created in criarTela.
        mDialog.dismiss();
    }

    public Dialog getDialog()
    {
        return mDialog;
    }

    public String getDateAndTimeString()
    {
        return mDateAndTimeString;
    }
}
