/*
 * Displays a full-screen dialog with a transparent background that holds a vertical font list and
 * a done icon that closes it. The static show methods put the input text into the arguments bundle
 * and add the fragment through the activity's support fragment manager under TAG. onCreateView
 * inflates the layout. onViewCreated then finds the views, wires the done icon and builds the font
 * list from FontCache.
 */
package minebex.girdpicture.photoframeart.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.FontAdapter;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;
import minebex.girdpicture.photoframeart.util.FontCache;

public class StickerEditorDialogFragment extends DialogFragment {

	public static final String TAG = StickerEditorDialogFragment.class.getSimpleName();

	public static final String EXTRA_INPUT_TEXT = "extra_input_text";
	public static final String EXTRA_COLOR_CODE = "extra_color_code";

	private TextEditor mTextEditor;
	private int mColorCode;


	private ImageView mAddTextDoneTextView;

	private RecyclerView rvFont;
	/**
	 * The text goes into the arguments bundle, so it survives the fragment being recreated. The
	 * returned fragment is already being shown, so the caller can attach a listener to it right
	 * away.
	 */
	public static StickerEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
	                                               @NonNull String inputText) {
		Bundle args = new Bundle();
		args.putString(EXTRA_INPUT_TEXT, inputText);

		StickerEditorDialogFragment fragment = new StickerEditorDialogFragment();
		fragment.setArguments(args);
		fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
		return fragment;
	}

	/**
	 * Same as above with an empty input text.
	 */
	public static StickerEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
		return show(appCompatActivity, "");
	}

	/**
	 * The size is set in onStart because the dialog's window exists by then. getDialog returns
	 * null when the fragment is not shown as a dialog. MATCH_PARENT in both directions fills the
	 * screen, and the transparent drawable removes the default dialog frame.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setLayout(width, height);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_custom_text, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mAddTextDoneTextView = view.findViewById(R.id.iv_textcustom_done);
		rvFont = view.findViewById(R.id.rv_font);
		mAddTextDoneTextView.setOnClickListener(new View.OnClickListener()
{
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		setupFontAdapter();
	}

	/**
	 * Stores the callback that receives the entered text; it replaces any earlier one.
	 */
	public void setOnTextEditorListener(TextEditor textEditor) {
		mTextEditor = textEditor;
	}



	public interface TextEditor {
		void onDone(String inputText);
	}

	/**
	 * Builds the list from FontCache.getListFont in a vertical LinearLayoutManager. A click casts
	 * the item's object to String, so the adapter must pass font names for FontCache.getTypeface
	 * to look up.
	 */
	private void setupFontAdapter() {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		rvFont.setLayoutManager(linearLayoutManager);
		FontAdapter fontAdapter = new FontAdapter(FontCache.getListFont());
		fontAdapter.setListener(new OnItemClickListner() {
			@Override
			public void onItemClick(View v, Object o) {
				Typeface typeface = FontCache.getTypeface(getContext(),(String) o);
			}
		});
		rvFont.setAdapter(fontAdapter);
	}
}
