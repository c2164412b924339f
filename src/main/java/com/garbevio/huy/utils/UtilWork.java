/*
 * Runs loading dialogs and background work through one shared Handler, so the actions run in send
 * order on that handler's thread. showLoading, hideLoading and doBackGround wrap their action in
 * an IHandler and pass it to handlerDoWork. handlerDoWork posts it as a message that mHandler's
 * callback unpacks and runs. The current dialog and the latest background loader sit in public
 * static fields shared by all callers, while handlerDelay posts a Runnable on a new Handler of the
 * calling thread.
 */
package com.garbevio.huy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.garbevio.huy.baseads.asyntask.AsyncCallBack;
import com.garbevio.huy.baseads.asyntask.AsyncTaskLoader;
import com.garbevio.huy.baseads.asyntask.IDoBackGround;
import com.garbevio.huy.baseads.asyntask.IHandler;
import com.garbevio.huy.baseads.asyntask.IHandlerDelay;
import com.garbevio.huy.baseads.asyntask.IOnBackLoading;

public class UtilWork {

	public interface IAdmob {
		void onAdOpened();

		void onAdLoaded();

		void onAdLeftApplication();

		void onAdFailedToLoad();

		void onAdClosed();
	}

	/**
	 * This ad callback finishes the given activity when the ad is closed and ignores every other
	 * event.
	 */
	static class AdloadListener implements IAdmob {

		private final Activity mActivity;

		AdloadListener(Activity pActivity) {
			mActivity = pActivity;
		}

		@Override
		public void onAdOpened() {

		}

		@Override
		public void onAdLoaded() {

		}

		@Override
		public void onAdLeftApplication() {

		}

		@Override
		public void onAdFailedToLoad() {

		}

		@Override
		public void onAdClosed() {
			mActivity.finish();
		}
	}

	class AdmobListener extends AdListener {

		private final LinearLayout admob;

		private final Activity mActivity;

		AdmobListener(Activity pActivity, LinearLayout pAdmob) {
			mActivity = pActivity;
			admob = pAdmob;
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// On load failure the container's height is set to 0 on the UI thread, so the empty
			// banner takes no space.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					admob.getLayoutParams().height = 0;
				}

			});

		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	}

	public static void doBackGround(final IDoBackGround mIDoBackGround) {
		handlerDoWork(new RunnableBackground(mIDoBackGround));
	}

	public static ProgressDialog mProgressDialog;

	public static void showLoading(final Activity mActivity) {
		showLoading(mActivity, null);
	}

	public static void showLoading(final Activity mActivity, final IOnBackLoading mOnBackLoading) {
		handlerDoWork(new RunnableLoading(mActivity, mOnBackLoading));
	}

	public static void hideLoading() {
		handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			}
		});
	}

	/**
	 * Runs doWork after pTime milliseconds (500 gives about half a second) on the calling thread's
	 * Looper, which must exist for new Handler() to succeed.
	 */
	public static void handlerDelay(final int pTime, final IHandlerDelay mIHandlerDelay) {
		Handler pHandler = new Handler();
		pHandler.postDelayed(new RunnableDelay(mIHandlerDelay), pTime);
	}

	/**
	 * The handler is built when the class is initialized, so it is bound to the Looper of the
	 * thread that first loads UtilWork; messages are handled there.
	 */
	@SuppressLint("HandlerLeak")
	static final Handler mHandler = new Handler(new Handler.Callback() {

		// Every message on this handler must carry an IHandler in obj; returning true marks it as
		// handled.
		@Override
		public boolean handleMessage(Message msg) {
			((IHandler) msg.obj).doWork();
			return true;
		}
	});

	public static void handlerDoWork(IHandler mIHandler) {
		mHandler.sendMessage(mHandler.obtainMessage(0, mIHandler));
	}

	static class RunnableBackground implements IHandler {

		private final IDoBackGround mIDoBackGround;

		RunnableBackground(IDoBackGround pIDoBackGround) {
			mIDoBackGround = pIDoBackGround;
		}

		@Override
		public void doWork() {
			// Each call replaces the shared static loader; the work reads the cancel flag of its own.
			final AsyncTaskLoader loader = new AsyncTaskLoader();
			asyncTaskLoader = loader;
			asyncTaskLoader.execute(new AsyncCallBack(null) {
				@Override
				public void workToDo() {
					super.workToDo();
					// The flag is read once, when the work starts, so a cancel issued later does
					// not reach onDoBackGround through this argument.
					mIDoBackGround.onDoBackGround(loader.isCancelled());
				}

				@Override
				public void onComplete() {
					super.onComplete();
					mIDoBackGround.onCompleted();

				}

				@Override
				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onCancelled(boolean result) {
					super.onCancelled(result);
				}
			});
		}
	}

	public static AsyncTaskLoader asyncTaskLoader;

	static class RunnableLoading implements IHandler {
		private final Activity mActivity;

		private final IOnBackLoading mOnBackLoading;

		RunnableLoading(Activity pActivity, IOnBackLoading pOnBackLoading) {
			mActivity = pActivity;
			mOnBackLoading = pOnBackLoading;
		}

		@Override
		public void doWork() {
			// A dialog still open from an earlier call is dismissed before the field is replaced,
			// so it is not left showing without a reference.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = new ProgressDialog(mActivity) {
				@Override
				public void onBackPressed() {
					super.onBackPressed();
					// Because the dialog is not cancelable, the base back handling leaves it open;
					// onBack is the caller's only hook for the back key.
					if (mOnBackLoading != null)
						mOnBackLoading.onBack();
				}

			};
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	static class RunnableDelay implements Runnable {
		private final IHandlerDelay mIHandlerDelay;

		RunnableDelay(IHandlerDelay pIHandlerDelay) {
			mIHandlerDelay = pIHandlerDelay;
		}

		@Override
		public void run() {
			mIHandlerDelay.doWork();
		}

	}
}
