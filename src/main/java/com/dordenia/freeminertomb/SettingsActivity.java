package com.dordenia.freeminertomb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Lets the user enter and save the wallet e-mail that the withdraw button checks. Opened with the
 * boolean extra "wallet", the e-mail field takes the focus.
 */
public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";

    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        emailEditText = findViewById(R.id.email_edit_text);
        emailEditText.setText(SettingsPreferences.getEmail());
        if (getIntent().getBooleanExtra("wallet", false)) {
            emailEditText.requestFocus();
        }

        Button save = findViewById(R.id.save_button);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsPreferences.setEmail(emailEditText.getText().toString().trim());
                Log.d(TAG, "email saved");
                finish();
            }
        });
    }
}
