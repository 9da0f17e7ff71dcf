package com.teldenex.unified.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortaro.mylime.android.R;

public class CustomDialogFragment extends DialogFragment implements DialogInterface.OnClickListener{

    /** Call back for when the dialog has been presented and an item has been selected */
    public interface CustomDialogFragmentListener{
        void onResult(int requestTag, int buttonPressed);
    }

    /** Call back for when the dialog has been dismissed */
    public interface CustomDialogDismissListener{
        /** call back for when the dialog has been dismissed */
        void onDismiss();
    }

    private CustomDialogFragmentListener listener;
    private CustomDialogDismissListener dismissListener;
    private Bundle arguments;
    private int layoutResId = -1;

    /**
     * A resource id under resourceKey wins over plain text under textKey; -1 means absent. Null
     * arguments or neither key give "".
     */
    private String resolveText(String resourceKey, String textKey){

        if(arguments == null){
            return "";
        }
        int textResId = arguments.getInt(resourceKey, -1);

        if(textResId != -1){
            return getResources().getString(textResId);
        }
        else {
            String tempString = arguments.getString(textKey);

            if (tempString != null) {
                return tempString;
            }
        }
        return "";
    }


    private String title = "";
    private String message = "";
    private String button1Text = "";
    private String button2Text = "";
    private String button3Text = "";
    private int requestTag;


    private void readRequestTag(){
        if(arguments == null){
            return;
        }
        // Stays 0 when there are no arguments, and is -1 when the key is absent.
        requestTag = arguments.getInt("requesttag", -1);
    }


    /**
     * Called when a dialog should be created. Title, message and up to three buttons are read
     * from the fragment arguments, each either as a string resource id or as plain text.
     *
     * @param icicle The saved state; not used.
     * @return Returns the dialog created.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle icicle) {

        arguments = getArguments();
        readRequestTag();
        title = resolveText("titleid", "titletext");
        message = resolveText("messageid", "messageText");
        button1Text = resolveText("button1id", "button1Text");
        button2Text = resolveText("button2id", "button2Text");
        button3Text = resolveText("button3id", "button3Text");

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        // Only a positive id inflates a custom view; the default -1 skips it.
        if(layoutResId > 0) {
            View rootView = getActivity().getLayoutInflater().inflate(layoutResId, null);
            adb.setView(rootView);
        }

        // Empty texts leave that element out, so a dialog with no button texts has no buttons.
        if(!title.isEmpty()) {
            adb.setTitle(title);
        }

        if(!message.isEmpty()){
            adb.setMessage(message);
        }

        if(!button1Text.isEmpty()){
            adb.setPositiveButton(button1Text, this);
        }

        if(!button2Text.isEmpty()){
            adb.setNegativeButton(button2Text, this);
        }

        if(!button3Text.isEmpty()){
            adb.setNeutralButton(button3Text, this);
        }

        return adb.create();
    }


    /**
     * Call back for when the dialog has been presented and an item has been selected
     * @param dialog The dialog whose button was clicked.
     * @param which The identity of the selected button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, the result goes to the host activity if it implements the
        // listener; the fragment is dismissed directly only when nobody receives the result.
        if(listener == null){
            if(getActivity() instanceof CustomDialogFragmentListener){
                ((CustomDialogFragmentListener) getActivity()).onResult(requestTag, which);
            }
            else{
                dismiss();
            }
        }
        else{
            listener.onResult(requestTag, which);
            dismissAllowingStateLoss();
        }
    }

    /** Call back when the dialog has been dismissed */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener runs on every dismissal, whether or not a button was pressed.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
        // Dismisses the fragment only while it is added, resumed and has a manager.
        if(isAdded() && isResumed() && getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /** Set the call back for when the dialog has been presented and an item has been selected */
    public void setListener(CustomDialogFragmentListener listener) {
        this.listener = listener;
    }

    /** Set the call back for when the dialog has been dismissed */
    public void setDismissListener(CustomDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
