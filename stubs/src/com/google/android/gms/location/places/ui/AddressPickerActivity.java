// Stand-in for the Play Services place picker screen (not served by any registry): one address
// field and an OK button that returns it as RESULT_OK with the extra "address".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AddressPickerActivity extends Activity {
    public static final String EXTRA_ADDRESS = "address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText addressEditText = new EditText(this);
        addressEditText.setHint("Address");
        Button okButton = new Button(this);
        okButton.setText("OK");
        layout.addView(addressEditText);
        layout.addView(okButton);
        setContentView(layout);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ADDRESS, addressEditText.getText().toString()));
                finish();
            }
        });
    }
}
