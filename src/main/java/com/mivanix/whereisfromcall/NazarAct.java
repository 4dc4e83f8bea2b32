/*
 * Collects a user message from a form and sends it in the background with AsyncSendComment.
 * onCreate sets up the window and then runs FindViews, Prepare and SetListeners in that order,
 * because the later two use the view fields that FindViews assigns. The send button checks the
 * required fields, fills a Comment with the form values, device info and the package name, and
 * runs the task. onDestroy cancels any running task.
 */
package com.mivanix.whereisfromcall;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.farsi.TFace;
import com.mivanix.hamiapi.AsyncSendComment;
import com.mivanix.hamiapi.GetDeviceInfo;
import com.mivanix.hamiapi.object.Comment;

public class NazarAct extends Activity {
    EditText edt_email, edt_mobile, edt_name, edt_text, edt_adres;
    AutoCompleteTextView subject;
    Button btn_send;
    TextView txt_title;

    /**
     * Holds only the most recent task. Each valid tap replaces it, so only that one is cancelled
     * in onDestroy.
     */
    AsyncSendComment send_coment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_nazar);
        FindViews();
        Prepare();
        SetListeners();

    }

    private void SetListeners() {
        // Opens the suggestion list as soon as the field gains focus, so the user does not need to
        // type first.
        subject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    subject.showDropDown();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks subject, then text, then name. Only the first empty one gets a toast and
                // focus. A value made only of spaces is not "" and passes.
                if (subject.getText().toString().equals("")) {
                    Toast.makeText(NazarAct.this, "لطفا موضوع پیام را وارد کنید", Toast.LENGTH_SHORT).show();
                    subject.requestFocus();
                } else if (edt_text.getText().toString().equals("")) {
                    Toast.makeText(NazarAct.this, "لطفا متن پبام را وارد کنید", Toast.LENGTH_SHORT).show();
                    edt_text.requestFocus();
                } else if (edt_name.getText().toString().equals("")) {
                    Toast.makeText(NazarAct.this, "لطفا نام خود را وارد کنید", Toast.LENGTH_SHORT).show();
                    edt_name.requestFocus();
                } else {
                    Comment com = new Comment();
                    com.setComment(edt_text.getText().toString());
                    com.setName(edt_name.getText().toString());
                    com.setSubject(subject.getText().toString());
                    // Empty optional fields are sent as the literal string "Null" rather than as
                    // an empty value.
                    if (edt_email.getText().toString().equals(""))
                        com.setEmail("Null");
                    else
                        com.setEmail(edt_email.getText().toString());
                    if (edt_adres.getText().toString().equals(""))
                        com.setAdress("Null");
                    else
                        com.setAdress(edt_adres.getText().toString());
                    if (edt_mobile.getText().toString().equals(""))
                        com.setTell("Null");
                    else
                        com.setTell(edt_mobile.getText().toString());
                    com.setInfo(GetDeviceInfo.getInfo());
                    // Tags the comment with the application's package name, for example
                    // com.mivanix.whereisfromcall.
                    com.setTitle(getApplicationContext().getPackageName());
                    send_coment = new AsyncSendComment(NazarAct.this, com);
                    send_coment.execute();
                }


            }
        });
    }

    private void FindViews() {
        edt_email = (EditText) findViewById(R.id.nazar_email);
        edt_mobile = (EditText) findViewById(R.id.nazar_tell);
        edt_name = (EditText) findViewById(R.id.nazar_name);
        edt_text = (EditText) findViewById(R.id.nazar_nazar);
        edt_adres = (EditText) findViewById(R.id.nazar_adres);
        subject = (AutoCompleteTextView) findViewById(R.id.nazar_subject);
        btn_send = (Button) findViewById(R.id.nazar_send);

        txt_title = (TextView) findViewById(R.id.nazar_title);
    }

    private void Prepare() {
        // Supplies the subject suggestions from the nazar_subject string array, with each row
        // drawn by cell_nazar_subject.
        String[] mavared = getResources().getStringArray(R.array.nazar_subject);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.cell_nazar_subject, mavared);
        subject.setAdapter(adp);

        // The eight form views are passed together to TFace.set_tface with its nazanin_b value.
        View[] views = new View[8];
        views[0] = edt_email;
        views[1] = edt_mobile;
        views[2] = edt_name;
        views[3] = edt_text;
        views[4] = txt_title;
        views[5] = btn_send;
        views[6] = edt_adres;
        views[7] = subject;
        TFace tf = new TFace(this);
        tf.set_tface(views, tf.nazanin_b);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing true lets the task's thread be interrupted if it is already running.
        if (send_coment != null)
            send_coment.cancel(true);
        super.onDestroy();
    }
}
