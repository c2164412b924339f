/*
 * Shows a full-width confirmation dialog with no title bar, plus an ad call-to-action that opens a
 * web page. The text and the buttons shown depend on whether the caller is exiting or closing. The
 * constructor builds the whole view and routes the yes, cancel and discard buttons to this
 * dialog's own OnCustomClick. That handler dismisses the dialog and reports the choice to the
 * IConfirm set through setmIConfirm, so the callback must be set before the dialog is shown.
 */
package minebex.girdpicture.photoframeart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garbevio.huy.utils.UtilTouch;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.util.AppUtilityMethods;

public class ConfirmDialogAds extends Dialog implements UtilTouch.OnCustomClickListener {
	private Activity context;
	private IConfirm mIConfirm;

	public ConfirmDialogAds(final Activity context, boolean exit) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm_ads);
		// Copying the current attributes first keeps the window's other settings, so only width,
		// height and gravity change.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		Button btnYes = findViewById(R.id.btnYes);
		Button btnNo = findViewById(R.id.btnCancel);
		Button btnDiscard=findViewById(R.id.btnDiscard);
		TextView tvContent = findViewById(R.id.tv_content);
		// The page is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
		// set. When no activity can handle the view intent, the store listing opens instead.
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.native_ad_call_to_action), new UtilTouch.OnCustomClickListener() {
			@Override
			public void OnCustomClick(View v, MotionEvent event) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/app"));
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					// No browser available: fall back to the store page
					AppUtilityMethods.getInstance().openAppInStore(getContext(), "reverse.videomaker.effect");
				}
			}
		});
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btnYes, this);
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btnNo, this);
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btnDiscard, this);
		// In exit mode the discard button is removed, leaving yes and cancel, and the exit warning
		// replaces the close warning.
		if (exit) {
			btnDiscard.setVisibility(View.GONE);
			tvContent.setText(context.getString(R.string.exit_warning));
		} else {
			tvContent.setText(context.getString(R.string.close_warning));
		}
	}

	public ConfirmDialogAds setmIConfirm(IConfirm mIConfirm) {
		this.mIConfirm = mIConfirm;
		return this;
	}

	/**
	 * Cancel and discard dismiss the dialog before notifying the callback. Yes notifies first and
	 * then dismisses, so onYes runs while the dialog is still showing.
	 */
	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.btnCancel:
				dismiss();
				mIConfirm.onCancel();
				break;
			case R.id.btnDiscard:
				dismiss();
				mIConfirm.onDiscard();
				break;
			case R.id.btnYes:

				mIConfirm.onYes();
				dismiss();
				break;
		}
	}

	public interface IConfirm {
		void onYes();

		void onDiscard();
		void onCancel();
	}
}
