/*
 * Shows the place behind a call (ostan, shahr and code, read from static fields that must be set
 * before launch) in an untitled dialog, or an upgrade prompt when ostan holds "expire". onCreate
 * picks the path; both dialogs finish the activity when dismissed their own way.
 */
package com.mivanix.whereisfromcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.buy.BuyProduct;
import com.mivanix.farsi.TFace;
import com.mivanix.whereisfromcall.db.objects.Codes;

public class ActShowDetail extends Activity {
    public static String ostan;
    public static String shahr;
    public static String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Requires ostan to be non-null before the activity starts, or this throws
        // NullPointerException; the literal "expire" is the only value that switches to the
        // upgrade prompt.
        if (!ostan.equals("expire")) {
            Codes client = new Codes(0, ostan, shahr, code);
            showCallFrom(client);
        } else {
            back();
        }
    }

    /**
     * Offers two choices: the negative button opens BuyProduct and hides the dialog while this
     * activity stays alive, and the neutral button finishes the activity.
     */
    void back() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("ارتقا به نسخه طلایی");
        ad.setMessage("در نسخه کامل محدودیت تعداد نمایش مکان تماس گیرنده در هنگام تماس حذف میشود و مکان تمام تماس های دریافتی را مشاهده میکنید");
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "ارتقا به نسخه طلایی", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intetn = new Intent(ActShowDetail.this, BuyProduct.class);
                startActivity(intetn);
                ad.hide();
            }
        });
        ad.setButton(DialogInterface.BUTTON_NEUTRAL, "بیخیال", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.show();
    }

    /**
     * Fills the three dialog TextViews from the Codes getters, styles them through TFace, and ends
     * the activity when the dialog is cancelled by back or an outside touch.
     */
    public void showCallFrom(Codes code) {
        Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dlg_show_from_call);
        dlg.setCancelable(true);

        TextView txt_ostan = (TextView) dlg.findViewById(R.id.dlg_call_txt_ostan);
        TextView txt_cit = (TextView) dlg.findViewById(R.id.dlg_call_txt_cit);
        TextView txt_code = (TextView) dlg.findViewById(R.id.dlg_call_code);
        txt_cit.setText(code.getShahr());
        txt_code.setText(code.getCodes());
        txt_ostan.setText(code.getOstan());
        TFace tf = new TFace(this);
        View[] view = {txt_cit, txt_ostan};
        tf.set_tface(view, tf.nazanin_b);
        txt_code.setTypeface(tf.titr);
        dlg.show();
        // Registered after show(), but cancel events arrive later on the same UI thread, so none
        // are missed.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
}
