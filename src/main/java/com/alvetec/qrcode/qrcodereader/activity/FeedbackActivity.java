/*
 * Collects feedback text and, when the send button is pressed, hands it to a mail app addressed to
 * the feedback_email string, with the feedback_subject string as subject. feedbackText is looked
 * up in onCreate after the superclass call, so sendFeedback must not run before onCreate has
 * finished.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvetec.qrcode.qrcodereader.R;

/**
 * Hands the feedback text to a mail app.
 */
public class FeedbackActivity extends KeyboardDismissActivity {
    EditText feedbackText;

    @Override
    public int getLayoutResId() {
        return R.layout.feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackText = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    public void sendFeedback() {
        // The text is trimmed first, so text made only of spaces counts as empty and shows a toast
        // instead of opening a mail app.
        String text = feedbackText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
    }
}
