/*
 * Shows an incoming doorbell call as a bottom-anchored dialog that loops a ring sound while
 * visible and closes itself after one minute. Builder inflates the call layout and wires the
 * accept and decline buttons; both listeners must be set before a button is tapped, since they are
 * invoked directly. Every exit path, whether a button press or the timer running out, goes through
 * dismiss(), which closes the media player created in show().
 */
package cc.dorrelix.cik.layout;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.dorrelix.cik.R;
import cc.dorrelix.cik.helper.MediaHelper;

public class CallDialog extends Dialog {
	/**
	 * Kept so the accept toast and the media player can use the context passed at construction.
	 */
	Context mContext;
	MediaPlayer mediaPlayer;

	public CallDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
	}

	public CallDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	protected CallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		CallDialog mDialog;
		private View mLayout;
		private LinearLayout btnAccept;
		private LinearLayout btnDecline;
		private android.view.View.OnClickListener mDeclineClickListener;
		private android.view.View.OnClickListener mAcceptClickListener;

		public Builder(Context context) {
			mDialog = new CallDialog(context, R.style.dialog);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mLayout = inflater.inflate(R.layout.view_ring_the_bell, null, false);
			mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			btnAccept = mLayout.findViewById(R.id.btnAccept);
			btnDecline = mLayout.findViewById(R.id.btnDecline);
		}

		public Builder setDeclineClickListener(View.OnClickListener listener) {
			mDeclineClickListener = listener;
			return this;
		}

		public Builder setAcceptClickListener(View.OnClickListener listener) {
			mAcceptClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CallDialog create() {
			// Accept shows a long toast, dismisses the dialog (stopping the ring) and only then
			// hands the click to the caller's listener.
			btnAccept.setOnClickListener(view -> {
				Toast.makeText(mDialog.mContext,
						"Connecting the doorbell now, please wait ...",
						Toast.LENGTH_LONG).show();
				mDialog.dismiss();
				mAcceptClickListener.onClick(view);
			});

			btnDecline.setOnClickListener(view -> {
				mDialog.dismiss();
				mDeclineClickListener.onClick(view);
			});

			mDialog.setContentView(mLayout);

			// The back key may cancel the call, but a tap outside the dialog does not.
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);

			return mDialog;
		}
	}

	@Override
	public void show() {
		//Set the attributes for Dialog style
		super.show();
		// Window attributes are adjusted after super.show(), then the ring starts looping and the
		// countdown begins.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		CallDialog.this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		CallDialog.this.getWindow().setAttributes(lp);

		mediaPlayer = MediaHelper.createMedia(mContext, R.raw.cik_doorbell);
		mediaPlayer.setLooping(true);

		MediaHelper.play(mediaPlayer);
		timer.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Releases the player started in show(), so the ring stops on every dismissal path.
		MediaHelper.closeMedia(mediaPlayer);
	}

	// Dismisses the ringing dialog after one minute
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long l) {

		}

		@Override
		public void onFinish() {
			CallDialog.this.dismiss();
		}
	};
}
