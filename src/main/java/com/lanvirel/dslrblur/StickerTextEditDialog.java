/*
 * Full-screen translucent dialog for editing the text of a StickerTextView. The constructor
 * inflates the layout and wires the buttons through setupViews. editSticker then binds a sticker,
 * loads its text into the field and forces the soft keyboard up, and saveText writes the trimmed
 * input back to that sticker and closes the dialog. Cancel, back and onStop each hide the keyboard
 * and dismiss the dialog, and cancel also clears the field. editSticker must run before save is
 * pressed, because saveText writes to stickerView.
 */
package com.lanvirel.dslrblur;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class StickerTextEditDialog extends Dialog {

    ImageButton saveButton;
    ImageButton cancelButton;
    EditText editText;
    public StickerTextView stickerView;
    InputMethodManager inputMethodManager;

    public StickerTextEditDialog(Context context) {
        // The translucent theme leaves the screen behind the dialog visible around the edit field.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ADJUST_PAN shifts the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setupViews();
        editText.setHint("Comment.........");
    }

    public void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public void setupViews() {
        setContentView(R.layout.dialog);
        cancelButton = findViewById(R.id.cancel_dialog);
        saveButton = findViewById(R.id.setText_inStickerView);
        editText = findViewById(R.id.textEdit_update);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard does
        // on each exit path.
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();

        // Every focus change, gained or lost, posts a step that refocuses the field and forces the
        // keyboard open again; editSticker later replaces this listener.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                        editText.requestFocus();
                        editText.setPressed(true);
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        });
        editText.requestFocus();
        editText.setPressed(true);
        // Puts the caret at the end of whatever text is in the field.
        editText.setSelection(editText.getText().length());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveText();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel discards the typed text without touching the sticker.
                StickerTextEditDialog.this.editText.setText(null);
                hideKeyboard();
                dismiss();
            }
        });
    }

    public void editSticker(StickerTextView sticker) {
        stickerView = sticker;

        System.out.println("############ stickerTextView .getText "+sticker.getText());
        editText.setText(sticker.getText());
        // A new sticker's placeholder label is not offered for editing, so the field opens empty;
        // any other text is loaded with the caret at its end, e.g. "Hello" opens with the caret at
        // position 5.
        if(sticker.getText().equals("Double tap to Edit")){
            editText.setText("");
        }else {
            editText.setText(sticker.getText());
            editText.setSelection(sticker.getText().length());
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
        // isAcceptingText reports only whether an input connection is active, and the result is
        // only logged.
        if(inputMethodManager.isAcceptingText()){
            System.out.println("Software Keyboard was shown");
        } else {
            System.out.println("Software Keyboard was not shown");
        }
        editText.setPressed(true);
        editText.setSelection(editText.getText().length());

        // Replaces the listener set in setupViews; this one also calls showSoftInput before
        // forcing the keyboard.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                        editText.requestFocus();
                        editText.setPressed(true);
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        });

    }


    public void saveText() {

        // Trimming makes input of only spaces count as empty, e.g. "   " shows the toast and
        // leaves the dialog open.
        String text = editText.getText().toString().trim();
        if (text.equals("")) {

            Toast.makeText(getContext(), "Please write something to save text!!", Toast.LENGTH_SHORT).show();
        } else {

            // The sticker receives the trimmed text, so leading and trailing spaces are dropped.
            stickerView.setText(text);

            // The keyboard is hidden while the dialog still holds the focused view, then the
            // dialog closes and the field is cleared for the next use.
            hideKeyboard();
            dismiss();
            editText.setText(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog.dismiss returns early when the dialog is not showing, so the repeated calls have
        // no further effect.
        super.onBackPressed();
        if(this.isShowing()){
            dismiss();
        }
        hideKeyboard();
        dismiss();
    }
    @Override
    protected void onStop() {
        // Leaving the screen also closes the dialog and its forced keyboard.
        super.onStop();
        hideKeyboard();
        dismiss();
    }

}
