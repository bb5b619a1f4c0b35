/*
 * Drives the soft keyboard through an invisible EditText that is attached to the activity's
 * content view while typing and removed when hidden. showKeyboard attaches and focuses the field,
 * loads starting text and forces the keyboard up, and hideKeyboard reverses both steps. Each text
 * change is sent to the AIR side as a CHANGE_TEXT status event.
 */
package org.obsatra.extensions.keyboard.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class KeyboardManager {
	
	private final Activity mActivity;
	private final InputMethodManager mInputMethodManager;
	private final MyEditText mEditText;
	
	public KeyboardManager(KeyboardContext keyboardContext,final Activity activity) {
		mActivity = activity;
		mInputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		mEditText = new MyEditText(keyboardContext,activity);
    	// The no-extract flag stops the IME from covering the screen with its full-screen editor,
    	// for example in landscape.
    	mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    	mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}
	
	public void hideKeyboard() {
		if (mActivity != null) {
			if (mInputMethodManager != null) {
				mInputMethodManager.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            }
			if (mEditText != null) {
				mEditText.clearFocus();
                ViewGroup vg = ((ViewGroup)mEditText.getParent());
				if (vg != null) {
				    // Detaching lets showKeyboard add the same view again, since adding a view
				    // that still has a parent throws IllegalStateException.
				    vg.removeView(mEditText);
				}
            }
		}
	}
	
	public void showKeyboard(String oldText) {
		hideKeyboard();
		if (mActivity != null && mInputMethodManager != null && mEditText != null) {
    		// A zero-by-zero layout keeps the field invisible while it still takes focus and
    		// input.
    		mActivity.addContentView(mEditText, new FrameLayout.LayoutParams(0, 0));
			mEditText.requestFocus();
			// setText fires onTextChanged, so the AIR side gets CHANGE_TEXT with the starting
			// text; the selection then puts the cursor after it, e.g. index 3 for abc.
			mEditText.setText(oldText);
			mEditText.setSelection(mEditText.length());
			// force the soft keyboard open for the hidden edit field
			mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Still readable after hideKeyboard, because the field is only detached, not discarded.
	 */
	public String getText() {
		String result = null;
		if (mEditText != null) {
			result = mEditText.getText().toString();
		}
		return result;
	}
	
	private static class MyEditText extends EditText {

		private final FREContext mFreContext;

		public MyEditText(FREContext freContext, Activity activity) {
			super(activity);
			mFreContext = freContext;
		}
		
		@Override
		protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
			// mFreContext is assigned only after super(activity) returns, so any callback during
			// construction sees null and sends nothing.
			if (mFreContext != null) {
				mFreContext.dispatchStatusEventAsync("CHANGE_TEXT", text.toString());
			}
		}
	}
}
