/*
 * Builds an alert dialog from a layout and fills it with one advert's title, message and optional
 * image, then lets the user either close it or follow the store link. The caller shows dialog.
 * Each button dismisses it first and then reports to the listener, if one was given.
 */
package com.talbeto.chatbot;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class PromoDialog {
    public interface PromoDialogListener {
        void onDownload(String storeUrl);
        void onClose();
    }

    public final View view;

    public AlertDialog dialog;

    public PromoDialog(Activity activity, final AutoPromoteManager.PromoAdvert promo, final PromoDialog.PromoDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside touches leave it open; only the two buttons
        // close it.
        builder.setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.contentdialog_autopromote, null);
        builder.setView(view);
        dialog = builder.create();

        // Now fill all the elements of the dialog
        TextView lblTitle = view.findViewById(R.id.lblTitolo);
        lblTitle.setText(promo.title);

        TextView lblMessage = view.findViewById(R.id.lblDescrizione);
        lblMessage.setText(promo.message);

        ImageView imgAdvert = view.findViewById(R.id.imgAdvert);
        // With no downloaded bitmap, the image view keeps its layout size and content.
        if (promo.bitmap != null) {
            float originalWidth = promo.bitmap.getWidth();
            float originalHeight = promo.bitmap.getHeight();

            // Height-to-width ratio, used to fit the image inside the layout's box. An 800x400
            // bitmap in a 600x400 box gets height 300. A 400x800 bitmap would need height 1200, so
            // it is capped at 400 and narrowed to 200.
            float ar = originalHeight / originalWidth;

            float dmaxWidth = imgAdvert.getLayoutParams().width;
            float dmaxHeight = imgAdvert.getLayoutParams().height;

            imgAdvert.getLayoutParams().height = (int) (dmaxWidth * ar);
            if (imgAdvert.getLayoutParams().height > dmaxHeight) {
                imgAdvert.getLayoutParams().height = (int) dmaxHeight;
                imgAdvert.getLayoutParams().width= (int) (dmaxHeight / ar);
            }

            imgAdvert.setImageBitmap(promo.bitmap);
        }

        // Add the event listeners of the dialog
        Button buttonNo = view.findViewById(R.id.bttnNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss comes before the callback, so the listener runs with the dialog already
                // closing.
                dialog.dismiss();
                if (listener != null) listener.onClose();
            }
        });

        Button buttonDownload = view.findViewById(R.id.bttnDownload);
        buttonDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onDownload(promo.storeUrl);
            }
        });
    }
}
