/*
 * Activity that inflates the registration layout. Its view fields are filled by a separate binding
 * class.
 */
package cn.com.jalnenor.azdome.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.jalnenor.azdome.R;
import cn.com.library.base.activity.BaseCompatActivity;

/**
 * Registration form (phone, SMS code, password twice) bound by RegisterActivity_ViewBinding.
 * Nothing in the app opens it.
 */
public class RegisterActivity extends BaseCompatActivity {

    /**
     * The fields are package-private so the binding class in this package can assign them
     * directly.
     */
    EditText mPhoneView;
    EditText mCodeView;
    EditText mPasswordView1;
    EditText mPasswordView2;
    CountdownView mCountdownView;
    Button mCommitView;

    @Override
    protected int getLayoutId() {
        // The base activity inflates this layout. The form fields and commit button come from it.
        return R.layout.activity_register;
    }

    public void onClick(View view) {
    }
}
