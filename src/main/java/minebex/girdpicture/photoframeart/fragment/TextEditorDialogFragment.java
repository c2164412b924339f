/*
 * Full-screen dialog with one text field. The static show helper opens it and passes the starting
 * text in the arguments bundle. The field is filled from those arguments only on first creation,
 * so after a rotation the EditText keeps what was typed. onStart stretches the window and raises
 * the keyboard. The done button hides the keyboard, dismisses the dialog and passes any non-empty
 * text to the listener attached after show.
 */
package minebex.girdpicture.photoframeart.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import minebex.girdpicture.photoframeart.R;

/**
 * Full-screen dialog for typing a text; the done button hands the text to a {@link TextEditor}.
 */
public class TextEditorDialogFragment extends DialogFragment {

    /**
     * Fragment manager tag, so a caller can find a shown instance with findFragmentByTag.
     */
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";

    private EditText mAddTextEditText;
    private TextView mAddTextDoneTextView;
    /**
     * A plain field, not saved in the arguments. After the fragment is recreated it stays null
     * until set again, and onDoneClicked then drops the typed text.
     */
    private TextEditor mTextEditor;

    /** Receives the text when the done button is tapped. */
    public interface TextEditor {
        void onDone(String inputText);
    }

    /**
     * Shows the dialog with the given text under {@link #TAG} and returns it so a listener can
     * be attached.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity activity,
                                                @NonNull String inputText) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        // show commits the transaction asynchronously, so the views do not exist yet when this
        // returns. Callers should only attach the listener to the returned fragment.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /** Sets the listener told of the entered text. */
    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        mAddTextDoneTextView = view.findViewById(R.id.add_text_done_tv);
        // Skipped on restore so the EditText's own restored text is not overwritten with the
        // original argument.
        if (savedInstanceState == null) {
            mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
            // Puts the cursor after the last character so typing continues the existing text.
            mAddTextEditText.setSelection(mAddTextEditText.getText().length());
        }
        mAddTextDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked();
            }
        });
    }

    /**
     * Makes the window full-screen with a transparent background and shows the soft keyboard.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog, so window settings are
        // applied only when a window exists.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Asks for the keyboard when the window gains focus. The requestFocus and
            // showSoftInput calls below ask for it directly as well.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mAddTextEditText.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(mAddTextEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onDoneClicked() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(mAddTextEditText.getWindowToken(), 0);
        }
        // The text is read after dismiss from the EditText still held in the field, so dismissing
        // does not lose it.
        dismiss();
        String inputText = mAddTextEditText.getText().toString();
        // Empty text is not passed on, so onDone always gets at least one character.
        // Whitespace-only text still passes, because isEmpty checks only for null or length 0.
        if (mTextEditor != null && !TextUtils.isEmpty(inputText)) {
            mTextEditor.onDone(inputText);
        }
    }

    @Nullable
    private InputMethodManager inputMethodManager() {
        Context context = getContext();
        // getContext is null once the fragment is detached. Both keyboard calls then skip their
        // work.
        if (context == null) {
            return null;
        }
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
