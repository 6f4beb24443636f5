/*
 * Shows a message with one button, taking the text, an optional button colour and an optional id
 * from the arguments that the three newInstance overloads build. A tap dismisses the dialog and
 * then calls the listener passed to setAlertActionListener, if any. The listener is a plain field
 * outside the arguments, so a dialog the system recreates comes back without one. An alert built
 * with an id reports it through a second callback after the plain one.
 */
package weddings.momento.momentoweddings.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;

public class SingleButtonAlert extends DialogFragment {

    protected ButtonRoundedCorner btnAlert;
    protected TextView tvAlert;
    private AlertActionListener alertActionListener;
    /**
     * -1 means no id was given. An id of -1 passed to newInstance is treated the same as none and
     * never reaches onActionDone(int).
     */
    private int alertId =-1;

    /**
     * color goes to setBackgroundColor, so it must be a colour value such as 0xFFRRGGBB, not a
     * resource id.
     */
    public static SingleButtonAlert newInstance(String text, int color,String buttonText)
    {
        Bundle args = new Bundle();
        args.putString("description",text);
        args.putInt("alert_btn_color",color);
        args.putString("alert_btn_text",buttonText);
        SingleButtonAlert fragment = new SingleButtonAlert();
        fragment.setArguments(args);

        return fragment;
    }

    public static SingleButtonAlert newInstance(String text, String buttonText)
    {
        Bundle args = new Bundle();
        args.putString("description",text);
        args.putString("alert_btn_text",buttonText);
        SingleButtonAlert fragment = new SingleButtonAlert();
        fragment.setArguments(args);
        return fragment;
    }
    public static SingleButtonAlert newInstance(int id, String text,String buttonText)
    {
        Bundle args = new Bundle();
        args.putString("description",text);
        args.putString("alert_btn_text",buttonText);
        args.putInt("id",id);
        SingleButtonAlert fragment = new SingleButtonAlert();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_single_btn, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAlert = (ButtonRoundedCorner) view.findViewById( R.id.btnAlert );
        tvAlert = (TextView) view.findViewById( R.id.tvAlert );

        // The optional keys are checked with containsKey, so a missing text, colour or id leaves
        // the layout's default or alertId at -1.
        if(getArguments() != null)
        {
            tvAlert.setText(getArguments().getString("description"));
            if (getArguments().containsKey("alert_btn_text")){
                String buttonText =getArguments().getString("alert_btn_text");
                btnAlert.setText(buttonText);
            }
            if (getArguments().containsKey("alert_btn_color")){
                int buttonColor =getArguments().getInt("alert_btn_color");
                btnAlert.setBackgroundColor(buttonColor);
            }

            if (getArguments().containsKey("id")){
                alertId=getArguments().getInt("id");
            }
        }

        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDone();
            }
        });

    }



    @Override
    public void onStart() {


        super.onStart();
    }

    /**
     * The dialog is dismissed first. The no-argument callback then always runs, and the id
     * callback follows only when an id was set. For example, newInstance(5, …) leads to
     * onActionDone() and then onActionDone(5). With no listener set, a tap only dismisses.
     */
    public void onClickDone()
    {
        dismiss();
        if(alertActionListener != null) {
            alertActionListener.onActionDone();
            if(alertId!=-1){
                alertActionListener.onActionDone(alertId);
            }
        }
    }



    public AlertActionListener getAlertActionListener() {
        return alertActionListener;
    }

    public void setAlertActionListener(AlertActionListener alertActionListener) {
        this.alertActionListener = alertActionListener;
    }

    /**
     * Implementers must provide both methods, since a single tap can call both.
     */
    public interface  AlertActionListener {
        void onActionDone();
        void onActionDone(int id);
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

}
