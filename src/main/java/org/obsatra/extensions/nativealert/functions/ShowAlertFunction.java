/*
 * Shows a non-cancelable Android alert built from four string arguments: title, message, cancel
 * label and a comma-separated list of other labels. Each non-empty label becomes a button, and
 * pressing one sends an ALERT_CLOSED status event with a button code before the dialog closes.
 * Errors while reading arguments or building the dialog are caught and logged, and the call
 * returns null.
 */
package org.obsatra.extensions.nativealert.functions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowAlertFunction implements FREFunction {

    public static final String KEY = "showAlertWithTitleAndMessage";

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity());
        try {
            String title = objects[0].getAsString();
            String message = objects[1].getAsString();
            String cancelTitle = objects[2].getAsString();
            String buttonTitles = objects[3].getAsString();
			String yesTitle = "";
			String maybeTitle = "";
			// Only the first two labels are used: OK,Later gives positive OK and neutral Later, OK
			// alone gives one positive button, and ,Later leaves the first label empty so only the
			// neutral button appears.
			if (!"".equals(buttonTitles)) {
				String[] buttons = buttonTitles.split(",");
				if (buttons.length == 1) {
					yesTitle = buttons[0];
				} else {
					yesTitle = buttons[0];
					maybeTitle = buttons[1];
				}
			}
            // Back presses and outside taps cannot close the dialog, so each dismissal comes from
            // a button and sends an event.
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(message);
            if (!"".equals(cancelTitle))
                builder.setNegativeButton(cancelTitle, new AlertListener(context));
            if (!"".equals(yesTitle))
                builder.setPositiveButton(yesTitle, new AlertListener(context));
            if (!"".equals(maybeTitle))
                builder.setNeutralButton(maybeTitle, new AlertListener(context));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            // Also reached when fewer than four arguments are passed, because indexing objects
            // throws; no dialog is shown then.
            Log.e("AIR_AndroidDialog", e.getMessage());
        }

        return null;
    }

    private class AlertListener implements DialogInterface.OnClickListener {
        private FREContext context;

        AlertListener(FREContext context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // map dialog button ids to 1 = positive, 0 = negative, 2 = neutral
            if (which == DialogInterface.BUTTON_POSITIVE) {
                which = 1;
            }
            else if (which == DialogInterface.BUTTON_NEGATIVE) {
                which = 0;
            }
            else if (which == DialogInterface.BUTTON_NEUTRAL) {
                which = 2;
            }
            context.dispatchStatusEventAsync("ALERT_CLOSED", String.valueOf(which));
            dialog.cancel();
        }
    }

}
