/*
 * Checks an email and a password typed into two input layouts, both as the user types and again
 * when signup is pressed, and sends a signup request only when both checks pass. The text watchers
 * installed in onCreate set or clear each layout's error text. signup_click recomputes both errors
 * and then reads them back to decide whether to send. The request runs on the io scheduler and its
 * result is delivered on the main thread to a pair of callbacks. signup_click does nothing while
 * progressShown is true, and it calls setProgressVisible(true) just before sending.
 */
package com.telvero.colosseum2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleObserveOn;
import app.base.EmptyTextWatcher;
import app.base.GameActivity;
import app.base.GameUtils;
import app.listeners.ClickRouter;
import app.listeners.MultiActionCallback;
import app.listeners.OpenLinkOnCheckListener;
import app.listeners.ResponseHandler2;

import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.telvero.colosseum2.util.MyApplication;



import java.util.HashMap;

public class SignupActivity extends GameActivity {
    /**
     * Both layouts are assigned in onCreate, and their error text serves as the validation state
     * that signup_click reads.
     */
    public TextInputLayout emailLayout, passwordLayout;
    public Button signupButton;

    /**
     * The else further down pairs with the inner null check, not with the progressShown check, so
     * the "null" toast appears only when a layout has no EditText.
     */
    public void signup_click(View view){
        if(!progressShown)
            if(emailLayout.getEditText() != null && passwordLayout.getEditText() != null) {
                final String email = emailLayout.getEditText().getText().toString();
                String pass = passwordLayout.getEditText().getText().toString();

                if (Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches())
                    emailLayout.setError(null);
                else emailLayout.setError(getString(R.string.type_valid_email));

                passwordLayout.setError(GameUtils.isValidPassword(pass.trim())? null : getString(R.string.type_valid_password));

                // This gate depends on both checks above having just run, because any error text
                // left set blocks the request.
                if(emailLayout.getError() == null && passwordLayout.getError() == null) {
                    setProgressVisible(true);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("email", email.trim());
                    // The password is never put in the map as typed; GameUtils.sha256Hex is
                    // applied to the trimmed text first.
                    data.put("password", GameUtils.sha256Hex(pass.trim()));
                    data.put("token", MyApplication.userToken);

                    // subscribeOn sends the network call to the io scheduler, and SingleObserveOn
                    // moves its result back to the main thread so the callbacks can touch views.
                    Single request = MyApplication.getApiService().signup(data)
                            .subscribeOn(Schedulers.io());
                    Scheduler mainScheduler = AndroidSchedulers.mainThread();
                    Single observable = new SingleObserveOn<>(request, mainScheduler);
                    ResponseHandler2 successCallback = new ResponseHandler2(this, 2);
                    MultiActionCallback failCallback = new MultiActionCallback(2, this);
                    // ConsumerSingleObserver passes a success value to the first consumer and an
                    // error to the second, and only one of the two runs.
                    ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver<>(
                            successCallback,
                            failCallback
                    );
                    observable.subscribe(callbackObserver2);
                    // The observer is kept in the application's message buffer so that it can be
                    // disposed together with other pending requests.
                    MyApplication.getMessageBuffer().add(callbackObserver2);
                }
            }else{
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickRouter(1,this));

        emailLayout = findViewById(R.id.til_email);
        passwordLayout = findViewById(R.id.til_password);
        signupButton = findViewById(R.id.btn_signup);


        // Each watcher is attached only when the layout actually holds an EditText, which is the
        // same guard that signup_click uses.
        if(emailLayout.getEditText() != null)
            emailLayout.getEditText().addTextChangedListener(new EmptyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing re-runs the same trimmed email check that signup_click uses, so the
                    // error text already reflects the current input when the button is pressed.
                    String email = editable.toString().trim();
                    if(Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                        emailLayout.setError(null);
                    }else emailLayout.setError(getString(R.string.type_valid_email));
                }
            });

        if(passwordLayout.getEditText() != null)
            passwordLayout.getEditText().addTextChangedListener(new EmptyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // The password rule is the same GameUtils.isValidPassword check on trimmed
                    // text, so live and on-submit results always agree.
                    String pass = editable.toString().trim();
                    if(GameUtils.isValidPassword(pass)){
                        passwordLayout.setError(null);
                    }else passwordLayout.setError(getString(R.string.type_valid_password));
                }
            });

        ((CheckBox) findViewById(R.id.cb_privacy)).setOnCheckedChangeListener(new OpenLinkOnCheckListener(
                this
        ));

    }

}
