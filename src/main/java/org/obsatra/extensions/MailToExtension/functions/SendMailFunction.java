/*
 * Takes a subject, a body, comma-separated recipients, an HTML flag and an AIR BitmapData from
 * ActionScript, saves the bitmap as a PNG in external storage, and opens a chooser to send a mail
 * with that file attached. Each argument is read in its own try, so a missing or unreadable one is
 * logged and its default is kept. A bitmap and a paint are cached on the instance and rebuilt only
 * when the image size changes. The call always returns null, so the user sees the outcome only
 * through the chooser or a toast.
 */
package org.obsatra.extensions.MailToExtension.functions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.widget.Toast;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.obsatra.extensions.MailToExtension.MailToExtension;

public class SendMailFunction extends BaseFunction {

    /**
     * Recreated whenever the width or height differs from the incoming image, because
     * copyPixelsFromBuffer fills it directly from the AIR pixel buffer.
     */
    private Bitmap m_encodingBitmap = null;
    private Paint  m_paint          = null;

    /**
     * A 4x5 color matrix whose rows give output R, G, B and A. The first row takes input blue and
     * the third takes input red, so red and blue trade places while green and alpha pass through
     * unchanged.
     */
    private final float[] m_bgrToRgbColorTransform = new float[] {
            0,  0,  1,  0,  0,
            0,  1,  0,  0,  0,
            1,  0,  0,  0,  0,
            0,  0,  0,  1,  0
    };

    private final ColorMatrix m_colorMatrix = new ColorMatrix(m_bgrToRgbColorTransform);
    private final ColorMatrixColorFilter m_colorFilter = new ColorMatrixColorFilter(m_colorMatrix);


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        MailToExtension.log("Try to send mail ");
        String email_subject   = "";
        String email_body      = "";
        String email_to        = "";
        Boolean email_html     = false;

        try {
            email_subject = args[0].getAsString();
        } catch (Exception e) {
            MailToExtension.log("[ERROR]" + e.getMessage());
        }

        try {
            email_body = args[1].getAsString();
        } catch (Exception e) {
            MailToExtension.log("[ERROR]" + e.getMessage());
        }

        try {
            email_to = args[2].getAsString();
        } catch (Exception e) {
            MailToExtension.log("[ERROR]" + e.getMessage());
        }

        try {
            email_html = args[3].getAsBool();
        } catch (Exception e) {
            MailToExtension.log("[ERROR]" + e.getMessage());
        }
        // For example, "a,b" gives two entries, and any spaces after the commas are kept. An empty
        // string gives a one-element array holding "".
        final String[] recipients = email_to.split(",");

        File saveFile = null;
        try {
            FREBitmapData im = (FREBitmapData) args[4];
            // getBits is valid only between acquire and release, so release comes right after the
            // pixel copy, before the drawing and the file write.
            im.acquire();

            ByteBuffer byteBuffer = im.getBits();
            int width = im.getWidth();
            int height = im.getHeight();

            if(m_encodingBitmap == null ||
                    m_encodingBitmap.getWidth() != width ||
                    m_encodingBitmap.getHeight() != height) {
                m_encodingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                m_paint = new Paint();
                m_paint.setColorFilter(m_colorFilter);
                m_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }

            m_encodingBitmap.copyPixelsFromBuffer(byteBuffer);
            im.release();
            // AIR's B, G, R, A bytes land in the bitmap with red and blue swapped, so the bitmap is
            // drawn onto itself through the swapping paint (SRC keeps alpha from blending).
            new Canvas(m_encodingBitmap).drawBitmap(m_encodingBitmap, 0, 0, m_paint);

            // The file name is fixed, so each call overwrites the image written by the previous
            // call.
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            saveFile = new File(sdCardDirectory, "image.png");
            // try-with-resources closes the stream even if compress throws. PNG is lossless, so
            // the quality value of 100 is ignored.
            try (OutputStream outputStream = new FileOutputStream(saveFile)) {
                m_encodingBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                outputStream.flush();
            }
            MailToExtension.log("Image saved: " + Uri.fromFile(saveFile));
        }catch (Exception e)
        {
            // Image errors are only logged, and the mail is still composed, without the image.
            saveFile = null;
            MailToExtension.log("[ERROR]" + e.getMessage());
        }

        MailToExtension.log("Send mail"
                + " with subject = " + email_subject
                + " with body = " + email_body
                + " to recipients = " + email_to);

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL,  recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, email_body);

        // Either branch replaces the EXTRA_TEXT set above. HTML bodies are first turned into
        // styled text by Html.fromHtml.
        if(email_html)
        {
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(email_body));
        }
        else
        {
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_TEXT, email_body);
        }

        if(saveFile!=null) emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveFile));
        // This later setType replaces the text/html or text/plain type, so the intent is sent as
        // message/rfc822.
        emailIntent.setType("message/rfc822");

        // The chooser wraps the intent. If no activity can take it, a short toast is shown
        // instead.
        try {
            context.getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

        return null;
    }

}
